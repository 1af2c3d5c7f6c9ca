package com.milavio.youquan.ui.main

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.milavio.youquan.R
import com.milavio.youquan.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.dataoke.DataokeStandIn

@RunWith(RobolectricTestRunner::class)
class MainHotFragmentTest {

    @Test
    fun pagesTheIndexList() {
        DataokeStandIn.start()
        val rv = Robolectric.buildActivity(MainActivity::class.java).setup().get().supportFragmentManager
                .fragments.first { it is MainHotFragment }.view!!.findViewById<RecyclerView>(R.id.rvContent)
        waitUntil { rv.adapter!!.itemCount == 61 }
        DataokeStandIn.failing = true
        try {
            rv.scrollToPosition(60)
            waitUntil { ShadowToast.showedToast("服务器异常：500") }
        } finally {
            // Resets the shared singleton's flag even if the wait throws, so later tests get real
            // answers.
            DataokeStandIn.failing = false
        }
        // Leaving the end first makes the next scroll to 60 a fresh move that can ask for page 2
        // again.
        rv.scrollToPosition(0)
        waitUntil { true }
        rv.scrollToPosition(60)
        // 121 = 61 + a second full page of 60.
        waitUntil { rv.adapter!!.itemCount == 121 }
        rv.scrollToPosition(61)
        waitUntil { rv.findViewHolderForAdapterPosition(61) != null }
        assertEquals("爆款阔腿裤", rv.findViewHolderForAdapterPosition(61)!!.itemView.findViewById<TextView>(R.id.tvTitle).text)
    }
}
