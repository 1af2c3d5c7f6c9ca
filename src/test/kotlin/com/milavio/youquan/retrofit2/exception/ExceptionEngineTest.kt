/*
 * Checks ExceptionEngine.handleException's code and message for each failure type. Also checks
 * that postApiError passes an ApiException's own pair and the unknown-error pair for anything
 * else.
 */
package com.milavio.youquan.retrofit2.exception

import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.milavio.youquan.api.postApiError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class ExceptionEngineTest {

    @Test
    fun mapsEachFailure() {
        val api = ApiException(7, "m")
        // An ApiException comes back as the same instance.
        assertSame(api, ExceptionEngine.handleException(api))
        // ConnectException and UnknownHostException share code 1003 but carry different messages.
        // An unlisted exception falls to 1000.
        mapOf(ServerException(-1, "获取数据失败") to (-1 to "获取数据失败"),
                JsonParseException("x") to (1001 to "解析错误"),
                MalformedJsonException("x") to (1001 to "解析错误"),
                ConnectException() to (1003 to "连接失败，请确定网络可用"),
                SocketTimeoutException() to (1004 to "网络超时"),
                UnknownHostException() to (1003 to "连接失败，请确定网络已开启"),
                IllegalStateException() to (1000 to "未知错误")
        ).forEach { (e, want) -> assertEquals(want, ExceptionEngine.handleException(e).let { it.code to it.msg }) }
    }

    @Test
    fun postApiErrorPassesApiExceptionsOnly() {
        val got = ArrayList<Pair<Int, String>>()
        // A null and a plain RuntimeException both give 1000 with the unknown-error text.
        listOf(ApiException(7, "m"), RuntimeException(), null).forEach { postApiError({ c, m -> got.add(c to m) }, it) }
        assertEquals(listOf(7 to "m", 1000 to "未知错误", 1000 to "未知错误"), got)
    }
}
