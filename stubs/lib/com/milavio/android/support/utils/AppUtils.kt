// Stand-in for the maker's support library (com.milavio.android.support): app-wide context.
package com.milavio.android.support.utils

import android.content.Context

object AppUtils {
    lateinit var appContext: Context
}
