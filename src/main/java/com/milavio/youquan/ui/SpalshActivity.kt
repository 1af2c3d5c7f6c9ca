/*
 * Splash screen that first checks storage, network and phone permissions, then shows a splash ad
 * before moving on to MainActivity. With permissions in place, the ad reports back through the
 * listener methods here, and dismissal opens the main screen at once. A missing ad or a
 * construction error instead posts a delayed handler message that opens it after SPLASH_TIME.
 * onDestroy clears any pending message.
 */
package com.milavio.youquan.ui

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View

import com.milavio.android.support.base.BaseActivity
import com.milavio.youquan.R
import com.milavio.youquan.ui.main.MainActivity
import com.milavio.youquan.utils.StatusBarUtil
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import kotlinx.android.synthetic.main.activity_spalsh.*

import pub.devrel.easypermissions.EasyPermissions

class SpalshActivity : BaseActivity(), SplashADListener {

    //权限请求码
    private val REQUEST_CODE_ASK_PERMISSIONS = 1
    //需要的权限
    private val permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET
    )
    /**
     * 3000 ms, used both as the ad's time argument, converted to Int, and as the fallback delay
     * when no ad is shown.
     */
    private val SPLASH_TIME = 3000L

    /**
     * Any message, whatever its what value, opens the main screen; onNoAD posts it.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)

            jump2Main()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 不是任务栈的根Activity时直接结束自己，避免重复启动
        if (!isTaskRoot) {
            finish()
            return
        }

        setContentView(R.layout.activity_spalsh)

        initViews()
    }

    override fun initViews() {
        if (EasyPermissions.hasPermissions(activity, *permissions)) {
            try {
                // The instance is not kept; further progress arrives only through this activity's
                // SplashADListener callbacks.
                SplashAD(
                        activity,
                        layoutSplash,
                        layoutSkip,
                        "YOUR_AD_APP_ID",
                        "YOUR_AD_POS_ID",
                        this,
                        SPLASH_TIME.toInt()
                )
                StatusBarUtil.immersive(this)
            } catch (e: Exception) {
                // Any failure falls back to the same delayed jump as an ad that has none to show.
                onNoAD(null)
            }
        } else {
            //请求权限
            EasyPermissions.requestPermissions(this, "为了保证成功程序正常运行，需要存储、网络等权限", REQUEST_CODE_ASK_PERMISSIONS, *permissions)
        }
    }


    private fun jump2Main() {
        startActivity(Intent(activity, MainActivity::class.java))
        // Finishing removes the splash, so Back from MainActivity does not return here.
        finish()
    }

    override fun onADDismissed() {
        jump2Main()
    }

    override fun onADPresent() {
        layoutSkip.visibility = View.VISIBLE
    }

    override fun onADClicked() {
    }

    override fun onADTick(millisUntilFinished: Long) {
        // For example, 2400 ms remaining gives 2.4, which rounds to 2.
        tvSkipView.text = String.format("点击跳过(%d)", Math.round(millisUntilFinished / 1000f))
    }

    override fun onNoAD(adError: AdError?) {
        handler.sendEmptyMessageDelayed(1, SPLASH_TIME)
    }


    override fun onDestroy() {
        // Drops a pending delayed jump, so a destroyed activity does not start MainActivity.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>?) {
        super.onPermissionsGranted(requestCode, perms)

        // After a grant, the ad is skipped and the main screen opens directly.
        jump2Main()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Back and Home presses are consumed, so they cannot dismiss the splash.
            KeyEvent.KEYCODE_BACK -> return true
            KeyEvent.KEYCODE_HOME -> return true
        }
        return super.onKeyDown(keyCode, event)

    }

}
