// Stand-in for the Taobao login session: the signed-in account.
package com.ali.auth.third.core.model

class Session(val nick: String, val avatarUrl: String)
