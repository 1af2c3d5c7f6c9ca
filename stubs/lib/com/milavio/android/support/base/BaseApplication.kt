// Stand-in for the maker's support library (com.milavio.android.support): base Application.
package com.milavio.android.support.base

import android.app.Application
import com.milavio.android.support.utils.AppUtils

open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        initConfig()
    }

    /**
     * Set-up hook run from onCreate; subclasses add their own parts.
     */
    open fun initConfig() {
        AppUtils.appContext = this
    }
}
