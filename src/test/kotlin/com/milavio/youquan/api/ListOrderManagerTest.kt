/*
 * Checks that ListOrderManager.saveListOrder turns each order menu id into its order code, exposes
 * the code through order and stores it under key_order in sp_list_order.
 */
package com.milavio.youquan.api

import android.content.Context
import com.milavio.youquan.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ListOrderManagerTest {

    @Test
    fun menuIdsMapToOrderCodesAndAnUnknownIdToNone() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sp_list_order", Context.MODE_PRIVATE)
        // linkedMapOf keeps this order, so menu_order runs last. Being no order option, it must
        // overwrite the saved code with an empty one.
        linkedMapOf(R.id.menuListOrderNewest to "t", R.id.menuListOrderPriceHighToLow to "price_h",
                R.id.menuListOrderPriceLowToHigh to "price", R.id.menuListOrderSale to "sell", R.id.menu_order to "")
                .forEach { (id, code) ->
                    ListOrderManager.instance.saveListOrder(id)
                    assertEquals(code, ListOrderManager.instance.order)
                    assertEquals(code, prefs.getString("key_order", null))
                }
    }
}
