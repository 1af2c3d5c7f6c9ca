/*
 * Maps a chosen sort menu item to a short order code, keeps it as the value of a single
 * process-wide instance and saves it to shared preferences, announcing each change with a
 * ListOrderChangeEvent on RxBus.
 */
package com.milavio.youquan.api

import android.support.annotation.IdRes
import com.milavio.android.support.reactivex.RxBus
import com.milavio.android.support.utils.AppUtils
import com.milavio.android.support.utils.PreferenceUtils
import com.milavio.youquan.R
import com.milavio.youquan.bean.event.ListOrderChangeEvent

/**
 * <p>描述：商品列表排序管理类</p>
 */
class ListOrderManager private constructor() {

    private object Holder {
        val INSTANCE = ListOrderManager()
    }

    companion object {
        private const val PREFERENCES_FILE_NAME = "sp_list_order"
        private const val KEY_ORDER = "key_order"
        val instance by lazy { Holder.INSTANCE }

    }

    /**
     * Holds the last code chosen through saveListOrder and stays empty until that method is
     * called.
     */
    var order: String = ""
        private set

    fun saveListOrder(@IdRes menuId: Int) {
        var retOrder = ""
        // Any other menu id leaves the code empty, and that empty code is still broadcast, stored
        // and kept.
        when (menuId) {
            R.id.menuListOrderNewest -> retOrder = "t"
            R.id.menuListOrderPriceHighToLow -> retOrder = "price_h"
            R.id.menuListOrderPriceLowToHigh -> retOrder = "price"
            R.id.menuListOrderSale -> retOrder = "sell"
        }
        RxBus.send(ListOrderChangeEvent())
        order = retOrder
        PreferenceUtils.putString(AppUtils.appContext, PREFERENCES_FILE_NAME, KEY_ORDER, retOrder)
    }
}
