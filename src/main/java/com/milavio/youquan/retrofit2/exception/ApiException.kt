/*
 * Exception carrying a mutable numeric code and message; the companion's codes 1000 to 1004 label
 * client-side failures such as unknown, parsing, connection and timeout errors.
 */
package com.milavio.youquan.retrofit2.exception

class ApiException(var  code: Int, var msg: String) : Exception() {
    companion object {
        /**
         * 未知错误
         */
        val UN_KNOWN_ERROR = 1000
        /**
         * 解析数据错误
         */
        val ANALYTIC_SERVER_DATA_ERROR = 1001
        /**
         * 解析数据错误
         */
        val ANALYTIC_CLIENT_DATA_ERROR = 1002
        /**
         * 链接错误
         */
        val CONNECT_ERROR = 1003
        /**
         * 超时错误
         */
        val TIME_OUT_ERROR = 1004
    }
}
