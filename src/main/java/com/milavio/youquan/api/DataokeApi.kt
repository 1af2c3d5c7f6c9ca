/*
 * Retrofit declarations for the JSON endpoints; each call yields an Observable of
 * DataokeApiResponse wrapping either one GoodsBean or a list of them.
 */
package com.milavio.youquan.api

import com.milavio.youquan.bean.GoodsBean
import com.milavio.youquan.bean.response.DataokeApiResponse

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The two ranking calls share one path and differ only in the type query value.
 */
interface DataokeApi {


    //详情
    @GET("/index.php?r=port/index")
    fun getGoodsDetail(@Query("id") id: String): Observable<DataokeApiResponse<GoodsBean>>

    //热门排行榜
    @GET("index.php?r=Port/index&type=top100")
    fun getPopularListDetail(): Observable<DataokeApiResponse<ArrayList<GoodsBean>>>

    //销量排行榜
    @GET("index.php?r=Port/index&type=paoliang")
    fun getSaleListDetail(): Observable<DataokeApiResponse<ArrayList<GoodsBean>>>



}
