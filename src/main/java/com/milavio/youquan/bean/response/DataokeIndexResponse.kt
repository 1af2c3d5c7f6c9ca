/*
 * Holds a goods list plus a nullable list of banner goods.
 */
package com.milavio.youquan.bean.response

import com.milavio.youquan.bean.GoodsBean

import java.util.ArrayList

class DataokeIndexResponse(

    val bannerData: ArrayList<GoodsBean>?,
    val data: ArrayList<GoodsBean>
)
