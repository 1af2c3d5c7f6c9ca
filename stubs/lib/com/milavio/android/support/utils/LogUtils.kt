// Stand-in for the maker's support library (com.milavio.android.support): logging to android.util.Log.
package com.milavio.android.support.utils

import android.util.Log

object LogUtils {
    private const val TAG = "LogUtils"

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
