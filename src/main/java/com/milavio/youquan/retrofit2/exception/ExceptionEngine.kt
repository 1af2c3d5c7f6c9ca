/*
 * Converts any Throwable into an ApiException so callers handle a single error type. An
 * ApiException passes through unchanged, HTTP and server errors keep their own codes, and known
 * parse, connection and timeout failures map to the ApiException constants. Everything else
 * becomes UN_KNOWN_ERROR.
 */
package com.milavio.youquan.retrofit2.exception

import android.net.ParseException

import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException

object ExceptionEngine {
    fun handleException(e: Throwable): ApiException {
        return when (e) {
            is ApiException -> {
                e
            }
            is HttpException -> {
                 // The HTTP status becomes the code; for example, a 404 response yields code 404
                 // and the message 服务器异常：404.
                 ApiException(e.code(), "服务器异常："+e.code())
            }
            is ServerException -> {
                ApiException(e.code, e.msg)
            }
            is JsonIOException,
            is JsonParseException,
            is ParseException,
            is MalformedJsonException -> {
                ApiException(ApiException.ANALYTIC_SERVER_DATA_ERROR, "解析错误")
            }
            is ConnectException -> {
                ApiException(ApiException.CONNECT_ERROR, "连接失败，请确定网络可用")
            }
            is SocketTimeoutException -> {
                ApiException(ApiException.TIME_OUT_ERROR, "网络超时")
            }
            is UnknownHostException -> {
                // An unknown host shares CONNECT_ERROR with ConnectException; only the message
                // differs.
                ApiException(ApiException.CONNECT_ERROR, "连接失败，请确定网络已开启")
            }
            else -> {
                ApiException(ApiException.UN_KNOWN_ERROR, "未知错误")

            }
        }
    }
}
