/*
 * Parses pages served by DataokeStandIn with Jsoup and checks what DataokeJsoupHelper extracts:
 * banner ids and image links, the index list, recommendations and search results. A second,
 * hand-built page checks that items with no image are dropped. It also checks that missing fields
 * in the kept item become empty strings or "0".
 */
package com.milavio.youquan.api

import com.milavio.youquan.bean.GoodsBean
import org.jsoup.Jsoup
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.dataoke.DataokeStandIn
import java.net.URL
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class DataokeJsoupHelperTest {

    private val site = DataokeStandIn.siteUrl

    /**
     * q is appended straight after index.php, so it must be empty or begin with "?".
     */
    private fun page(q: String) = Jsoup.parse(URL("$site/index.php$q").readText())

    private fun fields(b: GoodsBean) = listOf(b.id, b.title, b.price, b.orgPrice, b.quanPrice, b.salesNum, b.pic)

    @Before
    fun setUp() = DataokeStandIn.start()

    @Test
    fun parsesIndexPage() {
        val doc = page("")
        val banner = DataokeJsoupHelper.getIndexBannerData(doc)
        assertEquals(listOf("1083", "1104", "1095", "1029", "1061"), banner.map { it.id })
        assertEquals("$site/pic/1083.png", banner[0].pic)
        val list = DataokeJsoupHelper.getData(doc)
        assertEquals(60, list.size)
        // getIndexData yields the same ids in the same order as getData on the index page.
        assertEquals(list.map { it.id }, DataokeJsoupHelper.getIndexData(doc).map { it.id })
        assertEquals(listOf("1001", "韩版碎花连衣裙", "14.9", "19.9", "5", "52656", "$site/pic/1001.png"), fields(list[0]))
        // A missing coupon value gives an empty string, not "0".
        assertEquals("", list[3].quanPrice)
    }

    @Test
    fun parsesRecommendAndSearchPagesAndSkipsBrokenItems() {
        val rec = DataokeJsoupHelper.getRecommendList(page("?r=l/d&id=1001"))
        assertEquals(82, rec.size)
        assertEquals(listOf("1011", "新款雪纺连衣裙", "126.0", "129.0", "3", "50294", "$site/pic/1011.png"), fields(rec[0]))
        val found = DataokeJsoupHelper.getSearchList(page("?r=l&kw=" + URLEncoder.encode("连衣裙", "UTF-8")))
        // The keyword search returns six ids, in the served order.
        assertEquals(listOf("1001", "1011", "1021", "1031", "1041", "1042"), found.map { it.id })

        val li = "<li class=theme-hover-border-color-1>"
        // Minimal markup with only the nesting the helper walks: one banner slide and two list
        // items. The slide and the first item have no img.
        val doc = Jsoup.parse("<div id=dtk_mian><div id=banner><div class=banner_con><div class=swiper-slide><a data-gid=1></a></div></div></div>" +
                "<div id=content><div class=live><div class=goods-list><ul>$li<a data-gid=1></a></li>$li<a data-gid=2><img src=//h/2.png></a>" +
                "<div class=goods-padding><div class=coupon-wrap><span class=price>到手价￥9.9</span></div></div></li></ul></div></div></div></div>")
        assertEquals(0, DataokeJsoupHelper.getIndexBannerData(doc).size)
        // The three list parsers agree, each keeping only item 2.
        listOf(DataokeJsoupHelper::getData, DataokeJsoupHelper::getIndexData, DataokeJsoupHelper::getRecommendList)
                .forEach { assertEquals(listOf("2"), it(doc).map { b -> b.id }) }
        // Search parsing keeps item 2. Its price is the number after the currency sign, its sales
        // become "0", and its protocol-relative src gains http:.
        assertEquals(listOf("2", "", "9.9", "", "", "0", "http://h/2.png"), fields(DataokeJsoupHelper.getSearchList(doc).single()))
    }
}
