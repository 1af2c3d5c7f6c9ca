/*
 * Checks GoodsBean's constructor: the first decimal in the price text, or else the raw text; "0"
 * for empty sales; http: added to a "//" picture.
 */
package com.milavio.youquan.bean

import org.junit.Assert.assertEquals
import org.junit.Test

class GoodsBeanTest {

    @Test
    fun takesFirstDecimalPriceElseRaw() {
        val b = GoodsBean("1", "t", "券后19.90元 原价29.90", "", "", "", "//h/p.png")
        assertEquals(listOf("19.90", "0", "http://h/p.png"), listOf(b.price, b.salesNum, b.pic))
        assertEquals("20", GoodsBean("1", "t", "20", "", "", "5", "p").price)
    }
}
