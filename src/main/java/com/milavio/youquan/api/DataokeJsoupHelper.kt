/*
 * Scrapes goods entries from HTML pages already parsed into Jsoup Documents, returning a fresh
 * ArrayList<GoodsBean> on each call. Every method follows one path: it narrows the page with a CSS
 * selector chain under #dtk_mian, then for each matched element reads the data-gid attribute and
 * the image src. It then strips label text and the currency sign from the price, coupon and sales
 * strings and builds a GoodsBean. Parsing is tolerant per item: a malformed entry has its
 * exception printed and is skipped while the rest are kept, and a page that matches nothing yields
 * an empty list. The object has no fields, so the methods can be called in any order.
 */
package com.milavio.youquan.api

import com.milavio.android.support.utils.LogUtils
import com.milavio.youquan.bean.GoodsBean

import org.jsoup.nodes.Document

object DataokeJsoupHelper{
    /**
     * Reads the banner carousel. Each swiper slide gives only the goods id from its first link and
     * the src of its first image anywhere in the slide, so the two-argument GoodsBean constructor
     * is used.
     */
    fun getIndexBannerData(doc: Document): ArrayList<GoodsBean>{
        val mList = ArrayList<GoodsBean>()
        try {
            // Each select applies to all matches of the previous step, so several banner
            // containers would all contribute slides. No match at any step leaves an empty list.
            val bannerHtml = doc.select("#dtk_mian").select("#banner").select("div.banner_con").select("div.swiper-slide")
            for (child in bannerHtml) {
                try {
                    // Jsoup's first() gives null when a slide has no link or image; the attr call
                    // then throws, and the inner catch drops just that slide.
                    val info = child.select("a").first()
                    val img = child.select("img").first()

                    // attr returns an empty string rather than null when the attribute is absent,
                    // so a slide without data-gid is still added with an empty id.
                    val aliId = info.attr("data-gid")// aliId
                    val imgUrl = img.attr("src")// 图片的URL

                    mList.add(GoodsBean(
                            aliId,
                            imgUrl
                    ))
                } catch (e: Exception) {
                    LogUtils.d("采集报错：" + e.localizedMessage)
                    e.printStackTrace()
                }

            }
        } catch (e: Exception) {
            LogUtils.d("采集报错：" + e.localizedMessage)
            e.printStackTrace()
        }
        return mList
    }

    /**
     * Parses the home page's live goods list, limited to #content div.live, so goods lists
     * elsewhere on the page are not read.
     */
    fun getIndexData(doc: Document): ArrayList<GoodsBean>{
        val mList = ArrayList<GoodsBean>()
        try {
            val html = doc.select("#dtk_mian").select("#content").select("div.live").select("div.goods-list").select("li.theme-hover-border-color-1")
            for (child in html) {
                try {
                    val info = child.select("a").first()
                    // The image is looked up inside the link, not anywhere in the item as in the
                    // banner parser; a link without an image throws and skips the item.
                    val img = info.select("img").first()
                    val aliId = info.attr("data-gid")// aliId
                    val imgUrl = img.attr("src")// 图片的URL
                    val details = child.select("div.goods-padding")
                    // text() joins the text of all matched spans with spaces, and gives an empty
                    // string when none match, so a missing price yields an empty price, not an
                    // error.
                    val priceText = details.select("div.coupon-wrap").select("span.price").text()
                    // Example: "券后价￥19.9" becomes "19.9"; replace removes every occurrence of each
                    // label, not only a leading one.
                    val price = priceText.replace("券后价", "").replace("￥", "")
                    // The old price only loses the currency sign, e.g. "￥39.9" becomes "39.9".
                    val oldPrice = details.select("div.coupon-wrap").select("span.old-price").text().replace("￥", "")
                    // Example: "券￥20" becomes "20".
                    val couponPrice = details.select("div.coupon-wrap").select("span.coupon").text()
                            .replace("券", "").replace("￥", "")
                    val goodsName = details.select("div.title").text()
                    // The sales text drops its label, e.g. "销量1.2万" becomes "1.2万"; the value
                    // stays a string and no number is parsed.
                    val goodsNum = details.select("div.goods-num-type").select("span.goods-num").text()
                            .replace("销量", "")
                    val goodsType = details.select("div.goods-num-type").select("div.goods-type").select("i")
                    var type = ""
                    // Each i badge is checked against four classes independently, so one badge
                    // with two classes adds two labels. Each label is prefixed by a space, e.g.
                    // tmall then miaosha gives " 天猫 秒杀".
                    for (child2 in goodsType) {
                        if (child2.hasClass("tmall")) {
                            type = "$type 天猫"
                        }
                        if (child2.hasClass("trans")) {
                            type = "$type 运费险"
                        }
                        if (child2.hasClass("miaosha")) {
                            type = "$type 秒杀"
                        }
                        if (child2.hasClass("you")) {
                            type = "$type 优品"
                        }
                    }
                    // Argument order is id, name, price, old price, coupon, sales, image URL. All
                    // are strings and may be empty when a selector found nothing.
                    mList.add(GoodsBean(
                            aliId,
                            goodsName,
                            price,
                            oldPrice,
                            couponPrice,
                            goodsNum,
                            imgUrl
                    ))

                } catch (e: Exception) {
                    LogUtils.d("采集报错：" + e.localizedMessage)
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            LogUtils.d("采集报错：" + e.localizedMessage)
            e.printStackTrace()
        }
        return mList
    }


    /**
     * Parses a listing page: it takes every theme-hover item in any goods-list under #dtk_mian,
     * with field extraction identical to getIndexData.
     */
    fun getData(doc: Document) : ArrayList<GoodsBean>{
        val mList = ArrayList<GoodsBean>()
        try {
            // There is no #content or div.live step here, so on a page holding several goods lists
            // the items of all of them are returned.
            val html = doc.select("#dtk_mian").select("div.goods-list").select("li.theme-hover-border-color-1")
            for (child in html) {
                try {
                    val info = child.select("a").first()
                    val img = info.select("img").first()
                    val aliId = info.attr("data-gid")// aliId
                    val imgUrl = img.attr("src")// 图片的URL
                    val details = child.select("div.goods-padding")
                    val priceText = details.select("div.coupon-wrap").select("span.price").text()
                    val price = priceText.replace("券后价", "").replace("￥", "")
                    val oldPrice = details.select("div.coupon-wrap").select("span.old-price").text().replace("￥", "")
                    val couponPrice = details.select("div.coupon-wrap").select("span.coupon").text()
                            .replace("券", "").replace("￥", "")
                    val goodsName = details.select("div.title").text()
                    val goodsNum = details.select("div.goods-num-type").select("span.goods-num").text()
                            .replace("销量", "")
                    val goodsType = details.select("div.goods-num-type").select("div.goods-type").select("i")
                    var type = ""
                    for (child2 in goodsType) {
                        if (child2.hasClass("tmall")) {
                            type = "$type 天猫"
                        }
                        if (child2.hasClass("trans")) {
                            type = "$type 运费险"
                        }
                        if (child2.hasClass("miaosha")) {
                            type = "$type 秒杀"
                        }
                        if (child2.hasClass("you")) {
                            type = "$type 优品"
                        }
                    }
                    mList.add(GoodsBean(
                             aliId,
                            goodsName,
                            price,
                            oldPrice,
                            couponPrice,
                            goodsNum,
                            imgUrl
                    ))

                } catch (e: Exception) {
                    LogUtils.d("采集报错：" + e.localizedMessage)
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            LogUtils.d("采集报错：" + e.localizedMessage)
            e.printStackTrace()
        }
        return mList
    }

    /**
     * Parses the recommended-goods page. The items use the same list markup, but their details are
     * read from div.padding instead of div.goods-padding.
     */
    fun getRecommendList(doc: Document): ArrayList<GoodsBean> {
        val mList = ArrayList<GoodsBean>()
        try {
            val html = doc.select("#dtk_mian").select("div.goods-list").select("li.theme-hover-border-color-1")
            for (child in html) {
                try {
                    val info = child.select("a").first()
                    val img = info.select("img").first()

                    val aliId = info.attr("data-gid")// aliId
                    val imgUrl = img.attr("src")// 图片的URL

                    // If an item has no div.padding, details is empty and every text field comes
                    // out as an empty string, while the id and image are still set.
                    val details = child.select("div.padding")
                    val priceText = details.select("div.coupon-wrap").select("span.price").text()
                    val price = priceText.replace("券后价", "").replace("￥", "")
                    val oldPrice = details.select("div.coupon-wrap").select("span.old-price").text().replace("￥", "")
                    val couponPrice = details.select("div.coupon-wrap").select("span.coupon").text()
                            .replace("券", "").replace("￥", "")
                    val goodsName = details.select("div.title").text()
                    val goodsNum = details.select("div.goods-num-type").select("span.goods-num").text()
                            .replace("销量", "")
                    val goodsType = details.select("div.goods-num-type").select("div.goods-type").select("i")
                    var type = ""
                    for (child2 in goodsType) {
                        if (child2.hasClass("tmall")) {
                            type = "$type 天猫"
                        }
                        if (child2.hasClass("trans")) {
                            type = "$type 运费险"
                        }
                        if (child2.hasClass("miaosha")) {
                            type = "$type 秒杀"
                        }
                        if (child2.hasClass("you")) {
                            type = "$type 优品"
                        }
                    }

                    mList.add(GoodsBean(
                            aliId,
                            goodsName,
                            price,
                            oldPrice,
                            couponPrice,
                            goodsNum,
                            imgUrl
                    ))

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mList
    }

    /**
     * Parses search results. It accepts every li in the goods list rather than only theme-hover
     * items, and its price cleanup also strips the 到手价 label.
     */
    fun getSearchList(doc: Document): ArrayList<GoodsBean> {
        val mList = ArrayList<GoodsBean>()
        try {
            // Because any li matches, an li without a link or an image inside the link fails at
            // attr and is skipped by the inner catch.
            val html = doc.select("#dtk_mian").select("div.goods-list").select("li")
            for (child in html) {
                try {
                    val info = child.select("a").first()
                    val img = info.select("img").first()

                    val aliId = info.attr("data-gid")// aliId
                    val imgUrl = img.attr("src")// 图片的URL

                    val details = child.select("div.goods-padding")
                    val priceText = details.select("div.coupon-wrap").select("span.price").text()
                    // Example: "到手价￥9.9" and "券后价￥9.9" both become "9.9".
                    val price = priceText.replace("券后价", "").replace("到手价", "").replace("￥", "")
                    val oldPrice = details.select("div.coupon-wrap").select("span.old-price").text().replace("￥", "")
                    val couponPrice = details.select("div.coupon-wrap").select("span.coupon").text()
                            .replace("券", "").replace("￥", "")
                    val goodsName = details.select("div.title").text()
                    val goodsNum = details.select("div.goods-num-type").select("span.goods-num").text()
                            .replace("销量", "")
                    val goodsType = details.select("div.goods-num-type").select("div.goods-type").select("i")
                    var type = ""
                    for (child2 in goodsType) {
                        if (child2.hasClass("tmall")) {
                            type = "$type 天猫"
                        }
                        if (child2.hasClass("trans")) {
                            type = "$type 运费险"
                        }
                        if (child2.hasClass("miaosha")) {
                            type = "$type 秒杀"
                        }
                        if (child2.hasClass("you")) {
                            type = "$type 优品"
                        }
                    }

                    mList.add(GoodsBean(
                            aliId,
                            goodsName,
                            price,
                            oldPrice,
                            couponPrice,
                            goodsNum,
                            imgUrl
                    ))

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mList
    }
}
