/*
 * Runs the real launch path under Robolectric. DataokeStandIn is started before anything else so
 * the app's requests get answers. Every permission is granted before the splash screen is built.
 * The looper is then run past the splash delay, and MainActivity is built from the intent the
 * splash started. The run then waits on the home fragment's list and prints tab texts and visible
 * titles.
 */
package com.milavio.youquan

import android.content.pm.PackageManager
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.milavio.youquan.ui.SpalshActivity
import com.milavio.youquan.ui.main.MainActivity
import com.milavio.youquan.ui.main.MainFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.dataoke.DataokeStandIn
import java.util.concurrent.TimeUnit

/**
 * The start command (README), not a test: launches the app from its launcher against the Dataoke
 * stand-in, with the permissions it asks for held, and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        DataokeStandIn.start()
        val app = RuntimeEnvironment.getApplication()
        // Granting these before the splash exists means it finds them already held and does not
        // ask.
        val permissions = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
        shadowOf(app).grantPermissions(*permissions)
        val splash = Robolectric.buildActivity(SpalshActivity::class.java).setup().get()
        // Three seconds of looper time gets past the splash delay, which SpalshActivityTest puts
        // between 2.9 and 3.1 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        // Building from the splash's own intent keeps any extras it added.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        println("MainActivity pages: " + (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        val home = main.supportFragmentManager.fragments.first { it is MainFragment }
        val list = home.view!!.findViewById<RecyclerView>(R.id.rvContent)
        // Titles are read from child views, so the wait needs laid-out children as well as adapter
        // items.
        waitUntil { list.adapter!!.itemCount > 1 && list.childCount > 1 }
        println("Home list: ${list.adapter!!.itemCount} rows; first titles:")
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tvTitle) }
                .forEach { println("  " + it.text) }
    }
}
