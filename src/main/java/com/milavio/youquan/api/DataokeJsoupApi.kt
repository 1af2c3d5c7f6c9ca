/*
 * Retrofit endpoints that return whole HTML pages as String bodies for Jsoup parsing instead of
 * decoded JSON.
 */
package com.milavio.youquan.api

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface DataokeJsoupApi{

    @GET("/index.php")
    fun getIndex(): Observable<String>

    @GET("/index.php?r=l")
    fun getIndexPage(@Query("page") page: Int): Observable<String>

    @GET("/index.php?r=nine")
    fun getNineList(@Query("cid") typeId: String , @Query("page") page: Int): Observable<String>

    @GET("/index.php?r=l/d")
    fun getRecommendList(@Query("id") id: String): Observable<String>

    /**
     * getIndexPage, getTypeList and getSearchList share the r=l path. They differ by whether cid
     * or kw filters the list and whether the sort order s is sent.
     */
    @GET("/index.php?r=l")
    fun getTypeList(@Query("cid") typeId: String , @Query("page") page: Int , @Query("s") listOrder: String): Observable<String>

    @GET("/index.php?r=l")
    fun getSearchList(@Query("kw") keyWord: String , @Query("page") page: Int , @Query("s") listOrder: String): Observable<String>

}
