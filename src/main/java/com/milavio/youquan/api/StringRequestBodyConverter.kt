package com.milavio.youquan.api

import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Converter
import java.io.IOException

/**
 * <p>描述：String的请求体转换器</p>
 */
class StringRequestBodyConverter : Converter<String, RequestBody> {
    @Throws(IOException::class)
    override fun convert(value: String?): RequestBody {
        // Sends the String as it is, as a text/plain UTF-8 body.
        return RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), value!!)
    }
}
