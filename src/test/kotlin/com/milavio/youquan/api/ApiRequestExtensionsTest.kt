/*
 * Checks that answers already queued on the main looper reach no callback once the owner has
 * passed the end event. Each case starts a request on a resumed Owner and waits until the looper
 * has a pending message. It then advances the owner by the event, drains the looper and asserts
 * that neither the success callback nor the error callback ran.
 */
package com.milavio.youquan.api

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LifecycleRegistry
import android.os.Looper
import io.reactivex.Observable
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.dataoke.DataokeStandIn

@RunWith(RobolectricTestRunner::class)
class ApiRequestExtensionsTest {

    private class Owner : LifecycleOwner {
        /**
         * Resumed at construction, so the owner is live when the request binds to it.
         */
        val registry = LifecycleRegistry(this).apply { handleLifecycleEvent(Lifecycle.Event.ON_RESUME) }
        override fun getLifecycle() = registry
    }

    /** Starts [request], and once its answer waits in the main queue, moves the owner on by [event]: no callback may run. */
    private fun answerQueuedBefore(event: Lifecycle.Event, request: (Owner, () -> Unit) -> Unit) {
        val looper = shadowOf(Looper.getMainLooper())
        // Earlier messages are drained first, so a non-idle looper later means this request's
        // answer.
        looper.idle()
        val owner = Owner()
        var called = false
        request(owner) { called = true }
        val end = System.currentTimeMillis() + 10_000
        // The answer arrives from another thread, so this polls real time. After 10 seconds the
        // next assert fails.
        while (looper.isIdle && System.currentTimeMillis() < end) Thread.sleep(5)
        assertFalse(looper.isIdle)
        owner.registry.handleLifecycleEvent(event)
        looper.idle()
        assertFalse(called)
    }

    @Test
    fun noCallbackAfterTheEndEvent() {
        answerQueuedBefore(Lifecycle.Event.ON_DESTROY) { owner, call ->
            Observable.just(1).bindApiRequest({ call() }, { _, _ -> call() }, owner)
        }
        // With ON_PAUSE passed as the end event, pausing alone must cut the callbacks.
        answerQueuedBefore(Lifecycle.Event.ON_PAUSE) { owner, call ->
            Observable.just(1).bindApiRequest({ call() }, { _, _ -> call() }, owner, Lifecycle.Event.ON_PAUSE)
        }
        // Only the ApiManager case sends a real request, so the server is started just before it.
        DataokeStandIn.start()
        answerQueuedBefore(Lifecycle.Event.ON_DESTROY) { owner, call ->
            ApiManager.instance.getPopularList(owner, { call() }, { _, _ -> call() })
        }
    }
}
