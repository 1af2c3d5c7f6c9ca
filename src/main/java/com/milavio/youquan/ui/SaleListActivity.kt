/*
 * Shows the same refreshable goods grid, but fetches it from the sale list request.
 */
package com.milavio.youquan.ui

import com.milavio.youquan.api.ApiManager

class SaleListActivity : PopularActivity() {

    override fun getData() {
        ApiManager.instance.getSaleList(activity, onSuccessListener, onFailListener)
    }
}
