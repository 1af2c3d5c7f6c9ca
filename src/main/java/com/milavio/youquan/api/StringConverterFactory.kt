/*
 * Retrofit converter factory that hands back plain-string converters for both response bodies and
 * request bodies.
 */
package com.milavio.youquan.api

import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * <p>描述：返回String的转换器</p>
 */
class StringConverterFactory private constructor() : Converter.Factory() {

    companion object {
        fun create(): StringConverterFactory {
            return StringConverterFactory()
        }
    }

    /**
     * Returns this converter for every type and ignores the annotations, so once it is registered
     * Retrofit does not consult later factories for response bodies.
     */
    override fun responseBodyConverter(type: Type?, annotations: Array<Annotation>?, retrofit: Retrofit?): Converter<ResponseBody, *>? {
        return StringResponseBodyConverter()
    }

    override fun requestBodyConverter(type: Type?, parameterAnnotations: Array<Annotation>?, methodAnnotations: Array<Annotation>?, retrofit: Retrofit?): Converter<*, RequestBody>? {
        return StringRequestBodyConverter()
    }
}
