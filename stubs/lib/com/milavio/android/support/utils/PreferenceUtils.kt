// Stand-in for the maker's support library (com.milavio.android.support): named SharedPreferences access.
package com.milavio.android.support.utils

import android.content.Context

object PreferenceUtils {

    fun getString(context: Context, fileName: String, key: String, default: String): String {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, default) ?: default
    }

    fun putString(context: Context, fileName: String, key: String, value: String) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }
}
