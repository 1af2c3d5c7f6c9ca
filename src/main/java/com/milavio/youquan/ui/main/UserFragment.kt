/*
 * Shows the current Alibaba Baichuan login state on a user page and routes taps to login, logout,
 * an upgrade check and the Taobao cart and orders pages. initViews makes the fragment the click
 * listener for five views, reads the SDK session only if logged in, then calls setUserData.
 * setUserData switches between a logged-in layout (nickname, avatar image, logout button) and a
 * logged-out layout (animated avatar placeholder, login text). userSession is the shared state:
 * the login and logout success callbacks change it and then re-render through setUserData.
 */
package com.milavio.youquan.ui.main

import android.view.View
import com.ali.auth.third.core.model.Session
import com.ali.auth.third.login.callback.LogoutCallback
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.TradeResult
import com.milavio.android.support.base.BaseFragment
import com.milavio.android.support.utils.LogUtils
import com.milavio.youquan.R
import com.milavio.youquan.utils.TaobaoUtils
import com.tencent.bugly.beta.Beta
import kotlinx.android.synthetic.main.fragment_user.*

class UserFragment : BaseFragment() {

    // Null means logged out, and setUserData reads it to choose which layout to show.
    private var userSession: Session? = null

    // The cart and orders launches share this callback. A failure shows a toast and logs the code
    // and message, while a success is only logged.
    private val alibcTradeCallback = object : AlibcTradeCallback {
        override fun onFailure(code: Int, msg: String?) {
            toast("打开失败")
            LogUtils.d("阿里百川", "淘宝打开失败，code：$code，msg：$msg")
        }

        override fun onTradeSuccess(result: TradeResult?) {
            LogUtils.d("阿里百川", "淘宝打开成功")
        }
    }

    override fun initViews() {
        lottieUserAvatar.setOnClickListener(this)
        btnCollect.setOnClickListener(this)
        btnCart.setOnClickListener(this)
        btnUpdate.setOnClickListener(this)
        btnLogout.setOnClickListener(this)
        // The session is taken only when the SDK reports a login. Otherwise it is cleared so the
        // logged-out layout shows.
        if (AlibcLogin.getInstance().isLogin) {
            userSession = AlibcLogin.getInstance().session
        } else {
            userSession = null
        }
        setUserData()
    }

    // Builds the layout from userSession alone, so it must run after every change to that field.
    fun setUserData() {
        if (userSession != null) {
            btnLogout.visibility = View.VISIBLE
            tvUserNick.text = userSession!!.nick
            ivUserAvatar.loadImage(userSession!!.avatarUrl)
            // In each branch exactly one of the Lottie view and the avatar image is visible.
            lottieUserAvatar.visibility = View.GONE
            ivUserAvatar.visibility = View.VISIBLE
        } else {
            btnLogout.visibility = View.GONE
            ivUserAvatar.setImageResource(R.drawable.ic_default_avatar)
            tvUserNick.text = "登录"
            ivUserAvatar.visibility = View.GONE
            lottieUserAvatar.visibility = View.VISIBLE
        }
    }

    fun login() {
        AlibcLogin.getInstance().showLogin(activity, object : AlibcLoginCallback {
            override fun onSuccess() {
                userSession = AlibcLogin.getInstance().session
                setUserData()
                toast("登录成功")
            }

            // A failure still re-renders, which rebuilds the layout from the unchanged
            // userSession.
            override fun onFailure(code: Int, msg: String) {
                toast("登录失败")
                setUserData()
            }
        })
    }

    fun logout() {
        AlibcLogin.getInstance().logout(activity, object : LogoutCallback {
            override fun onSuccess() {
                userSession = null
                setUserData()
                toast("退出成功")
            }

            // On failure, userSession and the layout stay as they were.
            override fun onFailure(code: Int, msg: String) {
                toast("退出失败")
            }
        })
    }

    override fun onClick(v: View?) {
        // Picks the action by comparing the clicked view with the synthetic view properties.
        when (v) {
            btnUpdate -> {
                Beta.checkUpgrade(true, false)
            }
            lottieUserAvatar -> login()
            btnLogout -> logout()
            btnCart -> {
                // activity!! throws if the fragment is detached when the tap is handled.
                TaobaoUtils.openMyCarts(activity!!, alibcTradeCallback)
            }
            btnCollect -> {
                // btnCollect opens the orders page, not a favourites page.
                TaobaoUtils.openMyOrders(activity!!, alibcTradeCallback)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user
    }

    // Nothing is loaded lazily. All content comes from the session read in initViews.
    override fun lazyLoadData() {}

}
