// Stand-in for the Taobao login's logout callback.
package com.ali.auth.third.login.callback

interface LogoutCallback {
    fun onSuccess()
    fun onFailure(code: Int, msg: String)
}
