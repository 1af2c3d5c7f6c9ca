/*
 * Sets up app-wide services at startup. It publishes itself as AppUtils.appContext and sets the
 * Glide-backed image loader. It then starts the Alibc trade SDK asynchronously, installs default
 * SmartRefreshLayout header and footer creators, and starts Bugly with a delayed upgrade check.
 * MultiDex is installed in attachBaseContext, which runs before onCreate.
 */
package com.milavio.youquan.app

import android.content.Context
import android.os.Handler
import android.support.multidex.MultiDex
import com.alibaba.baichuan.android.trade.AlibcTradeSDK
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback
import com.milavio.android.support.base.BaseApplication
import com.milavio.android.support.imageLoader.ImageLoaderManager
import com.milavio.android.support.utils.AppUtils
import com.milavio.youquan.glide.GlideImageLoader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta

class AppApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
    }

    override fun initConfig() {
        super.initConfig()
        // Set first so that helpers such as ListOrderManager, which write preferences through
        // AppUtils.appContext, have a context.
        AppUtils.appContext = this
        ImageLoaderManager.instance.init(this, GlideImageLoader())
        //淘宝百川SDK
        AlibcTradeSDK.asyncInit(applicationContext, object : AlibcTradeInitCallback {
            // The Alipay, sync and H5 settings below are applied only after the asynchronous init
            // reports success.
            override fun onSuccess() {
                //使用支付宝支付打开
                AlibcTradeSDK.setShouldUseAlipay(true)

                /**
                 * 淘客同步
                  */
                AlibcTradeSDK.setSyncForTaoke(true)
                /**
                 * 不强制使用H5页面
                 */
                AlibcTradeSDK.setForceH5(false)
            }

            override fun onFailure(code: Int, msg: String?) {
            }
        })
        initSmartRefreshLayoutConfig()
        initBugly()
    }

    /**
     * Initializes Bugly, then posts the upgrade check to run 5000 ms (5 seconds) later on the
     * looper of the calling thread.
     */
    fun initBugly() {
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", false)
        //延迟检查更新
        Handler().postDelayed({ Beta.checkUpgrade(false, true) }, 5000)
    }

    /**
     * 注意：
     * 1.SmartRefreshLayout.setDefaultRefreshHeaderCreator(): 静态方法，必须在setContentView之前调用。<p></p>
     * 2.SmartRefreshLayout.setDefaultRefreshFooterCreator(): 同上
     */
    fun initSmartRefreshLayoutConfig() {
        // Every refresh layout gets a ClassicsHeader here and a ClassicsFooter below, both with
        // the Translate spinner style.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate)
        }

        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate)
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

}
