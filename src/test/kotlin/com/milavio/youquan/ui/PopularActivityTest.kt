/*
 * Runs PopularActivity and SaleListActivity against DataokeStandIn. It checks the filled lists and
 * the toasts for a bad answer and a server error. answering swaps in a temporary /index.php
 * handler on one of DataokeStandIn's servers, found by reflection on the named static field. list
 * builds an activity and waits until a row or a toast appears.
 */
package com.milavio.youquan.ui

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.milavio.youquan.R
import com.milavio.youquan.waitUntil
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.dataoke.DataokeStandIn

/** Runs [block] while the stand-in's [server] ("site" or "api") answers every /index.php with [code] and [body]. */
fun <T> answering(server: String, code: Int, body: String, block: () -> T): T {
    // get(null) reads a static field. The name must match a DataokeStandIn field holding an
    // HttpServer, or the lookup or the cast throws.
    val http = DataokeStandIn::class.java.getDeclaredField(server).apply { isAccessible = true }.get(null) as HttpServer
    // HttpServer routes to the longest matching context, so this beats a shorter path. Registering
    // the same path twice throws, so calls must not nest on one server.
    http.createContext("/index.php") { ex ->
        val bytes = body.toByteArray()
        // -1 sends no body, whereas 0 would mean a chunked body of unknown length.
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
    try {
        return block()
    } finally {
        // Runs even when block throws, so later requests reach the server's own handling again.
        http.removeContext("/index.php")
    }
}

@RunWith(RobolectricTestRunner::class)
class PopularActivityTest {

    @Before
    fun start() = DataokeStandIn.start()

    private fun list(c: Class<out Activity>): RecyclerView {
        val rv = Robolectric.buildActivity(c).setup().get().findViewById<RecyclerView>(R.id.rvContent)
        // A toast also ends the wait, so the error cases finish instead of timing out.
        waitUntil { rv.childCount > 0 || ShadowToast.getTextOfLatestToast() != null }
        return rv
    }

    private fun RecyclerView.first() = getChildAt(0).findViewById<TextView>(R.id.tvTitle).text

    @Test
    fun popularAndSaleListsFill() {
        val popular = list(PopularActivity::class.java)
        assertEquals(100, popular.adapter!!.itemCount)
        assertEquals("升级款面霜", popular.first())
        val sale = list(SaleListActivity::class.java)
        assertEquals(100, sale.adapter!!.itemCount)
        assertEquals("纯棉鼠标", sale.first())
    }

    @Test
    fun errorsShowTheirMessage() {
        // Status 1 with a null result must produce the data-failure toast.
        answering("api", 200, "{\"status\":1,\"result\":null}") { list(PopularActivity::class.java) }
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        // Set and cleared around one call so later tests do not get errors. The expected toast
        // carries code 500.
        DataokeStandIn.failing = true
        try {
            list(SaleListActivity::class.java)
        } finally {
            DataokeStandIn.failing = false
        }
        assertEquals("服务器异常：500", ShadowToast.getTextOfLatestToast())
    }
}
