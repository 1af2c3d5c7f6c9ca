// Stand-in for the maker's support library (com.milavio.android.support): nullable string checks.
package com.milavio.android.support.extensions

/**
 * True for null or "".
 */
fun String?.isEmpty(): Boolean = this == null || this.length == 0

fun String?.isNotEmpty(): Boolean = !isEmpty()
