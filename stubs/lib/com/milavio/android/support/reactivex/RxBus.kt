// Stand-in for the maker's support library (com.milavio.android.support): event bus on RxJava 2.
package com.milavio.android.support.reactivex

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import com.milavio.android.support.utils.LogUtils
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object RxBus {
    val rxBus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    fun send(event: Any) {
        rxBus.onNext(event)
    }
}

/**
 * Delivers the events on scheduler to onNext until owner is destroyed; subscriber names the
 * receiver in the error log.
 */
fun <T> Observable<T>.registerInBus(onNext: (T) -> Unit, scheduler: Scheduler, subscriber: Any, owner: LifecycleOwner): Disposable {
    return observeOn(scheduler)
            .bindUntilEvent(owner, Lifecycle.Event.ON_DESTROY)
            .subscribe({ onNext(it) }, { LogUtils.e("${subscriber.javaClass.simpleName} bus error: $it") })
}
