/*
 * Gson-mapped response envelope: a status code, a nested Data block with API type and total count,
 * and a generic result that stays null unless the JSON supplies it.
 */
package com.milavio.youquan.bean.response

import com.google.gson.annotations.SerializedName

class DataokeApiResponse<T> {
    var data : Data = Data()
    var status : Int = 0
    var result:T?=null
    open class Data{
        /**
         * Gson accepts either the camelCase or snake_case key for these fields; if neither is
         * present, apiType stays empty and totalNum stays 1.
         */
        @SerializedName(value = "apiType",alternate = arrayOf("api_type"))
        var apiType :String = ""
        @SerializedName(value = "totalNum",alternate = arrayOf("total_num"))
        var totalNum : Int = 1

        override fun toString(): String {
            return "Data(apiType='$apiType', totalNum=$totalNum)"
        }
    }

    override fun toString(): String {
        return "DataokeApiResponse(data=$data, status=$status, result=$result)"
    }
}
