/*
 * Pairs one GoodsBean with a list of further GoodsBean recommendations.
 */
package com.milavio.youquan.bean.response

import com.milavio.youquan.bean.GoodsBean

import java.util.ArrayList

data class DataokeGoodsDeatilResponse(
    val goodsBean: GoodsBean,
    val recommendData: ArrayList<GoodsBean>
)
