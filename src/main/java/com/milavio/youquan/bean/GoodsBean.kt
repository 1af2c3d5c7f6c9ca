/*
 * Serializable goods record that is filled either by Gson from JSON or by the constructors from
 * separate values. For most fields, the SerializedName alternates let Gson accept several
 * spellings of the same key. Defaults are empty strings, except salesNum, which starts as "0". The
 * pic setter completes protocol-relative addresses, and the seven-argument constructor uses the
 * compiled pattern to pull a decimal number out of a price string.
 */
package com.milavio.youquan.bean

import com.google.gson.annotations.SerializedName
import com.milavio.android.support.extensions.isEmpty
import java.io.Serializable
import java.util.regex.Pattern

/**
 * <p>描述：商品信息</p>
 */
class GoodsBean : Serializable {

    @SerializedName(value = "id", alternate = ["ID"])
    var id = ""
    @SerializedName(value = "goodsId", alternate = ["GoodsID", "goodsID"])
    var goodsId = ""
    @SerializedName(value = "title", alternate = ["Title", "TITLE"])
    var title = ""       //商品title

    @SerializedName(value = "D_title", alternate = ["dTitle", "D_Title"])
    var dTitle = ""
    @SerializedName(value = "pic", alternate = ["PIC", "Pic"])
    var pic = ""            //图片地址
        set(value) {
            // 补全协议相对地址
            if (value.startsWith("//")) {
                field = "http:$value"
            } else {
                field = value
            }
        }

    @SerializedName(value = "cid", alternate = ["CID", "Cid"])
    var cid = ""
    @SerializedName(value = "Org_Price", alternate = ["orgPrice", "ORG_PRICE"])
    var orgPrice = ""        //没打折时的价格
    @SerializedName(value = "price", alternate = ["Price", "PRICE"])
    var price = ""            //原价

    @SerializedName(value = "IsTmall", alternate = ["isTmall", "istmall", "ISTMALL"])
    var isTmall = ""
    @SerializedName(value = "Sales_num", alternate = ["salesNum", "SALES_NUM"])
    var salesNum = "0"       //已销量
    /**
     * Has no SerializedName, so Gson matches only the key "Dsr".
     */
    var Dsr = ""             //店铺描述评分
    @SerializedName(value = "sellerID", alternate = ["SellerID", "SELLERID"])
    var sellerID = ""
    @SerializedName(value = "introduce", alternate = ["INTRODUCE", "Introduce"])
    var introduce = ""
    @SerializedName(value = "Quan_id", alternate = ["quanId", "QuanId"])
    var quanId = ""      //优惠券ID
    @SerializedName(value = "Quan_price", alternate = ["quanPrice", "QuanPrice"])
    var quanPrice = ""      //优惠券面值
    @SerializedName(value = "quanTime", alternate = ["Quan_time", "QuanTime"])
    var quanTime = ""       //优惠券时间
    @SerializedName(value = "quanSurplus", alternate = ["Quan_surplus", "Quan_Surplus", "QuanSurplus"])
    var quanSurplus = ""    //优惠券剩余量
    @SerializedName(value = "quanReceive", alternate = ["Quan_receive", "Quan_Receive", "QuanReceive"])
    var quanReceive = ""    //优惠券

    @SerializedName(value = "quanCondition", alternate = ["Quan_condition", "Quan_Condition", "QuanCondition"])
    var quanCondition = ""

    @SerializedName(value = "Quan_link", alternate = ["quanLink", "Quan_Link", "QuanLink"])
    var quanLink = ""       //淘宝优惠券链接

    /**
     * Matches digits, a dot, then digits. It is initialized before any secondary constructor body
     * runs, so the seven-argument constructor can use it.
     */
    private val pattern = Pattern.compile("(\\d+\\.\\d+)")

    /**
     * Gson builds instances through this no-argument constructor, so the field defaults apply to
     * any keys missing from the JSON.
     */
    constructor()

    constructor(id: String, pic: String) {
        this.id = id
        this.pic = pic            //图片地址
    }

    constructor(id: String, title: String, price: String, oldPrice: String, couponPrice: String, salesNum: String, pic: String) {
        this.id = id
        this.title = title
        // find takes the first match, so "¥19.90 after coupon" gives "19.90", while "20" has no
        // decimal point and is kept as given.
        val matcher = pattern.matcher(price)
        if (matcher.find()) {
            this.price = matcher.group()
        } else {
            this.price = price
        }
        // oldPrice maps to orgPrice and couponPrice to quanPrice, while goodsId and the other
        // coupon fields keep their defaults.
        this.orgPrice = oldPrice
        this.quanPrice = couponPrice
        this.pic = pic
        // Only a zero-length salesNum is replaced by "0"; blank or non-numeric text is kept as
        // given.
        if (salesNum.isEmpty()) {
            this.salesNum = "0"
        } else {
            this.salesNum = salesNum
        }
    }

    override fun toString(): String {
        return "GoodsBean(id='$id', goodsId='$goodsId', title='$title', dTitle='$dTitle', pic='$pic', cid='$cid', orgPrice='$orgPrice', price='$price', isTmall='$isTmall', salesNum=$salesNum, Dsr='$Dsr', sellerID='$sellerID', introduce='$introduce', quanId='$quanId', quanPrice='$quanPrice', quanTime='$quanTime', quanSurplus='$quanSurplus', quanReceive='$quanReceive', quanCondition='$quanCondition', quanLink='$quanLink')"
    }
}
