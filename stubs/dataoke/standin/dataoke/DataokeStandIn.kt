// Stand-in for the Dataoke site (HTML pages parsed by DataokeJsoupHelper) and its JSON API: two JDK
// HttpServers on 127.0.0.1 that compute every answer from catalogue.tsv beside this file. Test code only.
package standin.dataoke

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

object DataokeStandIn {
    /** Goods per list page; the first home page is full, a shorter page ends the app's paging. */
    const val PAGE_SIZE = 60

    /** While true every answer of both servers is HTTP 500. */
    @Volatile
    var failing = false

    private class Goods(val id: String, val goodsId: String, val title: String, val cid: String, val price: String,
                        val orgPrice: String, val quanId: String, val quanPrice: String, val sales: Int,
                        val tmall: String, val intro: String, val pic: String, val time: String)

    private class Answer(val code: Int, val type: String, val body: ByteArray)

    // Rows in id order, which is the site's own order.
    private val goods = javaClass.getResourceAsStream("/catalogue.tsv")!!.bufferedReader().readLines().drop(1)
            .filter { it.isNotBlank() }.map { it.split('\t') }
            .map { Goods(it[0], it[1], it[2], it[3], it[4], it[5], it[6], it[7], it[8].toInt(), it[9], it[10], it[11], it[12]) }
    private val png = javaClass.getResourceAsStream("/goods.png")!!.readBytes()
    private val notFound = Answer(404, "text/plain", "not found".toByteArray())

    private val site = server(::sitePage)
    private val api = server(::apiAnswer)
    val siteUrl = "http://127.0.0.1:${site.address.port}"
    val apiUrl = "http://127.0.0.1:${api.address.port}"
    private var started = false

    /** Starts both servers once and points the app's setting at them. */
    @Synchronized
    fun start() {
        if (started) return
        site.start()
        api.start()
        System.setProperty("dataoke.site.url", siteUrl)
        System.setProperty("dataoke.api.url", apiUrl)
        started = true
    }

    private fun server(answer: (String, Map<String, String>) -> Answer) =
            HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                createContext("/") { ex ->
                    val query = (ex.requestURI.rawQuery ?: "").split('&').filter { '=' in it }
                            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
                    val a = if (failing) Answer(500, "text/plain", "failing".toByteArray()) else answer(ex.requestURI.path, query)
                    ex.responseHeaders.add("Content-Type", a.type)
                    ex.sendResponseHeaders(a.code, a.body.size.toLong())
                    ex.responseBody.use { it.write(a.body) }
                }
            }

    private fun sitePage(path: String, q: Map<String, String>): Answer {
        if (path.startsWith("/pic/")) return if (goods.any { it.pic == path }) Answer(200, "image/png", png) else notFound
        if (path != "/index.php") return notFound
        val page = q["page"]?.toIntOrNull() ?: 1
        val cid = q["cid"].orEmpty()
        val inCid = { g: Goods -> cid == "" || cid == "0" || g.cid == cid }
        val body = when (q["r"]) {
            null -> banner(goods.sortedByDescending { it.sales }.take(5)) + list(paged(goods, 1), "goods-padding")
            "l" -> list(paged(sorted(goods.filter { inCid(it) && it.title.contains(q["kw"].orEmpty()) }, q["s"]), page), "goods-padding")
            "nine" -> list(paged(goods.filter { inCid(it) && it.price.toDouble() <= 9.9 }, page), "goods-padding")
            "l/d" -> {
                val g = goods.find { it.id == q["id"] }
                list(goods.filter { g != null && it !== g && it.cid == g.cid }, "padding")
            }
            else -> return notFound
        }
        val html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>大淘客</title></head><body><div id=\"dtk_mian\">$body</div></body></html>"
        return Answer(200, "text/html; charset=utf-8", html.toByteArray())
    }

    private fun sorted(list: List<Goods>, s: String?) = when (s) {
        "t" -> list.sortedByDescending { it.time }
        "price_h" -> list.sortedByDescending { it.price.toDouble() }
        "price" -> list.sortedBy { it.price.toDouble() }
        "sell" -> list.sortedByDescending { it.sales }
        else -> list
    }

    private fun paged(list: List<Goods>, page: Int) = list.drop((page - 1).coerceAtLeast(0) * PAGE_SIZE).take(PAGE_SIZE)

    // Protocol-relative, as the site writes them.
    private fun sitePic(g: Goods) = "//127.0.0.1:${site.address.port}${g.pic}"

    private fun link(g: Goods) = "<a href=\"/index.php?r=l/d&amp;id=${g.id}\" data-gid=\"${g.id}\" target=\"_blank\"><img src=\"${sitePic(g)}\"></a>"

    private fun banner(top: List<Goods>) = "<div id=\"banner\"><div class=\"banner_con\"><div class=\"swiper-wrapper\">" +
            top.joinToString("") { "<div class=\"swiper-slide\">${link(it)}</div>" } + "</div></div></div>"

    // box: div.goods-padding on list pages, div.padding for the recommendations of a detail page.
    private fun list(items: List<Goods>, box: String) = "<div id=\"content\"><div class=\"live\"><div class=\"goods-list\"><ul>" +
            items.joinToString("") { g ->
                val coupon = if (g.quanId.isEmpty()) "" else "<span class=\"coupon\">￥${g.quanPrice}券</span>"
                val tmall = if (g.tmall == "1") "<i class=\"tmall\"></i>" else ""
                "<li class=\"goods-item theme-hover-border-color-1\">${link(g)}<div class=\"$box\"><div class=\"title\">${g.title}</div>" +
                        "<div class=\"coupon-wrap\"><span class=\"price\">券后价￥${g.price}</span><span class=\"old-price\">￥${g.orgPrice}</span>$coupon</div>" +
                        "<div class=\"goods-num-type\"><span class=\"goods-num\">销量${g.sales}</span><div class=\"goods-type\">$tmall</div></div></div></li>"
            } + "</ul></div></div></div>"

    private fun apiAnswer(path: String, q: Map<String, String>): Answer {
        if (path != "/index.php" || !q["r"].equals("port/index", true)) return notFound
        if (q["appkey"].isNullOrEmpty() || q["v"].isNullOrEmpty()) return json(403, -1, "refused", null)
        val type = q["type"]
        val result: Any? = when (type) {
            null -> goods.find { it.id == q["id"] }?.let(::record)
            "top100" -> goods.sortedByDescending { it.sales }.take(100).map(::record)
            // Biggest coupons first (goods with a coupon only), then by sales.
            "paoliang" -> goods.filter { it.quanId.isNotEmpty() }
                    .sortedWith(compareByDescending<Goods> { it.quanPrice.toDouble() }.thenByDescending { it.sales })
                    .take(100).map(::record)
            else -> return notFound
        }
        return json(200, 1, type ?: "goods", result)
    }

    private fun json(code: Int, status: Int, apiType: String, result: Any?): Answer {
        val total = if (result is List<*>) result.size else if (result == null) 0 else 1
        val body = mapOf("data" to mapOf("api_type" to apiType, "total_num" to total), "status" to status, "result" to result)
        return Answer(code, "application/json; charset=utf-8", GsonBuilder().serializeNulls().create().toJson(body).toByteArray())
    }

    // GoodsBean's JSON names; pictures absolute.
    private fun record(g: Goods) = mapOf("id" to g.id, "goodsId" to g.goodsId, "title" to g.title, "pic" to siteUrl + g.pic,
            "cid" to g.cid, "Org_Price" to g.orgPrice, "price" to g.price, "IsTmall" to g.tmall, "Sales_num" to g.sales.toString(),
            "introduce" to g.intro, "Quan_id" to g.quanId, "Quan_price" to g.quanPrice)
}

/** Manual run: starts the stand-in and prints its URLs. */
fun main() {
    DataokeStandIn.start()
    println("site ${DataokeStandIn.siteUrl}")
    println("api  ${DataokeStandIn.apiUrl}")
}
