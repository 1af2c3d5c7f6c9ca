/*
 * Exception with a server code and message, which ExceptionEngine copies into an ApiException.
 */
package com.milavio.youquan.retrofit2.exception

class ServerException(var code: Int, var msg: String) : Exception()
