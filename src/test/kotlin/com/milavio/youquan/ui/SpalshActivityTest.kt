/*
 * Checks both routes SpalshActivity takes to MainActivity. One asks for the manifest's permissions
 * and moves on when the grant result arrives. The other, with permissions already held, moves on
 * after the splash delay.
 */
package com.milavio.youquan.ui

import android.content.pm.PackageManager
import android.os.Looper
import com.milavio.youquan.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SpalshActivityTest {

    // The manifest's permissions, which the launcher asks for.
    private val permissions = RuntimeEnvironment.getApplication().let {
        it.packageManager.getPackageInfo(it.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
    }

    @Test
    fun asksForMissingPermissionsAndAGrantOpensMain() {
        val activity = Robolectric.buildActivity(SpalshActivity::class.java).setup().get()
        val request = shadowOf(activity).lastRequestedPermission
        // The request lists exactly the manifest's permissions, in the same order.
        assertEquals(permissions.toList(), request.requestedPermissions.toList())

        // Granted on the shadow application and in the results, so a recheck also finds them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED })
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun withPermissionsAndNoAdOpensMainAfterSplashTime() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
        val activity = Robolectric.buildActivity(SpalshActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        // Nothing starts after 2.9 seconds and MainActivity starts by 3.1, so the delay lies
        // between the two.
        looper.idleFor(2900, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(activity).nextStartedActivity)
        looper.idleFor(200, TimeUnit.MILLISECONDS)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
