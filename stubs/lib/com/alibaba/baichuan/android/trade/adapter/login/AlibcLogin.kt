// Stand-in for the Taobao login: signs a local account in and out.
package com.alibaba.baichuan.android.trade.adapter.login

import android.app.Activity
import com.ali.auth.third.core.model.Session
import com.ali.auth.third.login.callback.LogoutCallback
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback

class AlibcLogin private constructor() {

    var session: Session? = null
        private set

    val isLogin: Boolean
        get() = session != null

    fun showLogin(activity: Activity?, callback: AlibcLoginCallback) {
        // a grey 1x1 picture as the avatar, nothing remote
        session = Session("本机用户", "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOYN28eAAO4AdvqohIbAAAAAElFTkSuQmCC")
        callback.onSuccess()
    }

    fun logout(activity: Activity?, callback: LogoutCallback) {
        session = null
        callback.onSuccess()
    }

    companion object {
        private val instance = AlibcLogin()

        @JvmStatic
        fun getInstance() = instance
    }
}
