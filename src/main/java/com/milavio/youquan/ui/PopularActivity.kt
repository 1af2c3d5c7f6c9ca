/*
 * Shows a two-column grid of goods loaded through ApiManager, with pull-to-refresh. onCreate sets
 * the layout and runs initViews, which wires the grid, the refresh layout and the status bar
 * padding, then starts an automatic refresh. The refresh listener resets the page to 1 and calls
 * getData, whose request reports back through onSuccessListener or onFailListener; both end the
 * refresh animation. Subclasses change only the data source, by overriding getData.
 */
package com.milavio.youquan.ui

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import com.milavio.android.support.base.BaseActivity
import com.milavio.android.support.utils.DensityUtils
import com.milavio.youquan.decoration.GridSpacingItemDecoration
import com.milavio.youquan.R
import com.milavio.youquan.adapter.GoodsAdapter
import com.milavio.youquan.api.ApiManager
import com.milavio.youquan.bean.GoodsBean
import com.milavio.youquan.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_popular.*

open class PopularActivity : BaseActivity() {
    private val data = arrayListOf<GoodsBean>()
    // Lazy, so the adapter is built with the activity on first use. It shares the same data list
    // that the listeners fill.
    private val adapter: GoodsAdapter by lazy { GoodsAdapter(activity, data) }
    // This code only ever sets it to 1, and load-more is disabled, so each successful response
    // replaces the whole list.
    private var currentPageNo = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_popular)
        initViews()
    }

    override fun initViews() {
        setSupportActionBar(toolbar)
        displayHomeAsUpEnabled()
        StatusBarUtil.darkMode(this, false)
        StatusBarUtil.immersive(this)
        StatusBarUtil.setPaddingSmart(this, rvContent)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        StatusBarUtil.setPaddingSmart(this, blurToolbar)
        rvContent.layoutManager = GridLayoutManager(activity, 2)
        rvContent.adapter = adapter
        rvContent.addItemDecoration(GridSpacingItemDecoration(2, DensityUtils.dp2px(context, 4f), true, 0))
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setOnRefreshListener {
            currentPageNo = 1
            getData()
        }
        smartRefreshLayout.autoRefresh()
    }

    // Any exception thrown while updating the views or the list is caught and ignored.
    protected val onSuccessListener: (ArrayList<GoodsBean>) -> Unit = {
        try {
            smartRefreshLayout.finishRefresh()
            smartRefreshLayout.finishLoadMore()
            // A refresh starts again from the first page
            if (currentPageNo == 1) {
                data.clear()
            }
            data.addAll(it)

            adapter.updateEmptyNoticeStatus(2)
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }
    protected val onFailListener: (Int, String) -> Unit = { code, msg ->
        try {
            // Passing false marks the refresh as failed; the list keeps its previous items.
            smartRefreshLayout.finishRefresh(false)
            smartRefreshLayout.finishLoadMore()
            toast(msg)
        } catch (e: Exception) {
        }
    }

    open fun getData() {
        ApiManager.instance.getPopularList(activity, onSuccessListener, onFailListener)
    }
}
