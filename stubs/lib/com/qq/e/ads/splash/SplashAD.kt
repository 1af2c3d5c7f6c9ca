// Stand-in for the splash ad SDK (com.qq.e): no ad is served here, so it reports onNoAD.
package com.qq.e.ads.splash

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.qq.e.comm.util.AdError

class SplashAD(
    activity: Activity,
    adContainer: ViewGroup?,
    skipContainer: View?,
    appId: String,
    posId: String,
    listener: SplashADListener,
    fetchDelay: Int
) {
    init {
        Handler(Looper.getMainLooper()).post { listener.onNoAD(AdError(5004, "no ad")) }
    }
}
