/*
 * Converts any upstream Throwable into an error Observable carrying ExceptionEngine's translated
 * exception, after printing and logging it; its shape suits onErrorResumeNext.
 */
package com.milavio.youquan.retrofit2.function

import com.milavio.android.support.utils.LogUtils
import com.milavio.youquan.retrofit2.exception.ExceptionEngine

import io.reactivex.Observable
import io.reactivex.functions.Function

class ExceptionFunction<T> : Function<Throwable, Observable<T>> {
    override fun apply(t: Throwable): Observable<T> {
        t.printStackTrace()
        LogUtils.e("HttpResultFunction:$t")
        return Observable.error<T>(ExceptionEngine.handleException(t))
    }
}
