/*
 * Reads the whole response body into a String and closes the body in finally, even when reading
 * throws.
 */
package com.milavio.youquan.api

import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.IOException

/**
 * <p>描述：String的转换器</p>
 */
class StringResponseBodyConverter : Converter<ResponseBody, String> {
    @Throws(IOException::class)
    override fun convert(value: ResponseBody?): String {
        try {
            return value!!.string()
        } finally {
            value!!.close()
        }
    }
}
