/*
 * Walks through MainActivity's user page. Signing in and out goes through the AlibcLogin stub,
 * with the nick, avatar views and logout button following each step. Then the cart and order
 * buttons open their pages, and an update check must leave the activity unfinished.
 */
package com.milavio.youquan.ui.main

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage
import com.milavio.youquan.R
import com.milavio.youquan.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import standin.dataoke.DataokeStandIn
import java.util.concurrent.TimeUnit

/**
 * NATIVE graphics gives bitmaps real pixels, which the avatar colour check reads.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UserFragmentTest {

    @Test
    fun loginLogoutCartOrdersUpdate() {
        DataokeStandIn.start()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<ViewPager>(R.id.vpContent).currentItem = 3
        val v = main.supportFragmentManager.fragments.first { it is UserFragment }.view!!
        val nick = v.findViewById<TextView>(R.id.tvUserNick)
        val avatar = v.findViewById<ImageView>(R.id.ivUserAvatar)
        // The order is Lottie avatar, image avatar, logout button. So [true, false, false] is the
        // signed-out look and [false, true, true] the signed-in one.
        val views = listOf(R.id.lottieUserAvatar, R.id.ivUserAvatar, R.id.btnLogout).map { v.findViewById<View>(it) }
        fun shown() = views.map { it.visibility == View.VISIBLE }
        assertEquals("登录", nick.text.toString())
        assertEquals(listOf(true, false, false), shown())

        // The AlibcLogin stub sets its session and calls back at once, so the toast and views are
        // checked without waiting.
        views[0].performClick()
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertEquals(AlibcLogin.getInstance().session!!.nick, nick.text.toString())
        assertEquals(listOf(false, true, true), shown())
        // The stub's avatar is a grey picture, so a grey pixel in the image view shows it was
        // loaded and drawn.
        waitUntil { (avatar.drawable as? BitmapDrawable)?.bitmap?.getPixel(40, 40) == 0xFF9E9E9E.toInt() }

        views[2].performClick()
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast())
        assertEquals("登录", nick.text.toString())
        assertEquals(listOf(true, false, false), shown())

        val urls = listOf(R.id.btnCart, R.id.btnCollect).map {
            v.findViewById<View>(it).performClick()
            // nextStartedActivity hands back the intent the click started; the AlibcTrade stub
            // puts the page's url in its data.
            shadowOf(main).nextStartedActivity.also { i -> assertEquals(Intent.ACTION_VIEW, i.action) }.dataString
        }
        assertEquals(listOf(AlibcMyCartsPage().url, AlibcMyOrdersPage(0, true).url), urls)

        // the check asked for here and the app's own one 5 s after start run without failing the app
        v.findViewById<View>(R.id.btnUpdate).performClick()
        // Moves the paused main looper 6 s of fake time on, running the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS)
        assertFalse(main.isFinishing)
    }
}
