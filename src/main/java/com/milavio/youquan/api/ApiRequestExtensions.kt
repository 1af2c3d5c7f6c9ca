/*
 * Runs an RxJava Observable as an API request: errors are routed through ExceptionFunction,
 * subscription and disposal happen on the IO scheduler, and results arrive on the Android main
 * thread. The stream ends when the owner reaches a lifecycle event. Success goes to the caller's
 * listener, and every error goes through postApiError, which reduces it to a code and a message.
 */
package com.milavio.youquan.api

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner

import com.milavio.youquan.retrofit2.exception.ApiException
import com.milavio.youquan.retrofit2.function.ExceptionFunction
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Only attaches ExceptionFunction as the error fallback; threading and subscribing are left to the
 * caller.
 */
fun <T> Observable<T>.bindExceptionFunction(): Observable<T> {
    return this.onErrorResumeNext(ExceptionFunction())
}

/**
 * The stream completes at ON_DESTROY without calling either listener. ExceptionFunction is applied
 * again after the thread switch and lifecycle binding, so errors from those steps are mapped too.
 */
fun <T> Observable<T>.bindApiRequest(onSuccessListener: (a: T) -> Unit, onFailListener: (code: Int, msg: String) -> Unit, owner: LifecycleOwner): Disposable {
    return this.onErrorResumeNext(ExceptionFunction())
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindUntilEvent(owner, Lifecycle.Event.ON_DESTROY)
            .onErrorResumeNext(ExceptionFunction())
            .subscribe({
                onSuccessListener(it)
            }, {
                postApiError(onFailListener, it)
            })
}

/**
 * Same chain as above, but the caller picks the lifecycle event that ends it, such as ON_PAUSE.
 */
fun <T> Observable<T>.bindApiRequest(onSuccessListener: (a: T) -> Unit, onFailListener: (code: Int, msg: String) -> Unit, owner: LifecycleOwner, event: Lifecycle.Event): Disposable {
    return this.onErrorResumeNext(ExceptionFunction())
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindUntilEvent(owner, event)
            .onErrorResumeNext(ExceptionFunction())
            .subscribe({
                onSuccessListener(it)
            }, {
                postApiError(onFailListener, it)
            })
}


/**
 * Any error that is not an ApiException, including null, is reported as UN_KNOWN_ERROR with a
 * fixed message.
 */
fun postApiError(onFailListener: (code: Int, msg: String) -> Unit, e: Throwable?) {
    if (e is ApiException) {
        onFailListener(e.code, e.msg)
    } else {
        onFailListener(ApiException.UN_KNOWN_ERROR, "未知错误")
    }
}
