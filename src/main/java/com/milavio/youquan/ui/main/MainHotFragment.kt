/*
 * Shows a two-column grid of goods filled only from paged network requests, driven by
 * pull-to-refresh and load-more on smartRefreshLayout. initViews sets up the grid once and
 * triggers an automatic refresh. The listeners set currentPageNo and call getData, whose callback
 * replaces or appends data and notifies the adapter, while banner results are ignored.
 */
package com.milavio.youquan.ui.main

import android.support.v7.widget.GridLayoutManager
import com.milavio.android.support.base.BaseFragment
import com.milavio.android.support.utils.DensityUtils
import com.milavio.android.support.widget.RecyclerView.RecyclerItemDecoration
import com.milavio.youquan.R
import com.milavio.youquan.adapter.MainAdapter
import com.milavio.youquan.api.ApiManager
import com.milavio.youquan.bean.GoodsBean
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.fragment_main_hot.*

class MainHotFragment: BaseFragment() {

    private val data = ArrayList<GoodsBean>()
    // Built lazily, once activity is available; it shares data, so edits to that list followed by
    // notifyDataSetChanged update the grid.
    private val adapter by lazy {
        MainAdapter(activity!!,data,data)
    }



    override fun initViews() {

        // The guard keeps the decoration and listeners from being added again when initViews runs
        // for an already configured view.
        if(rvContent.adapter == null) {
            rvContent.layoutManager = GridLayoutManager(activity,2)
            rvContent.adapter = adapter
            rvContent.addItemDecoration(RecyclerItemDecoration(DensityUtils.dp2px(mContext,4F)))
            smartRefreshLayout.setOnRefreshListener {
                currentPageNo = 1
                getData()
            }
            smartRefreshLayout.setOnLoadMoreListener {
                currentPageNo++
                getData()
            }

            // Fires the refresh listener, which resets the page to 1 and loads the first page.
            smartRefreshLayout.autoRefresh()
        }

    }


    private var currentPageNo = 1

    fun getData() {
        ApiManager.instance.getMainData(this,
                currentPageNo,
                {
                    _,normalList ->
                    if(smartRefreshLayout.state == RefreshState.Refreshing) {
                        smartRefreshLayout.finishRefresh()
                        data.clear()

                    }
                    else if(smartRefreshLayout.state == RefreshState.Loading) {
                        smartRefreshLayout.finishLoadMore()
                    }
                    // only more than 50 items on a page means further pages may follow
                    if(normalList.size > 50) {
                        smartRefreshLayout.setNoMoreData(false)
                    }
                    else {
                        smartRefreshLayout.setNoMoreData(true)
                    }
                    data.addAll(normalList)
                    adapter.updateEmptyNoticeStatus(2)
                    adapter.notifyDataSetChanged()
                },
                {
                    code,msg ->
                    if(smartRefreshLayout.state == RefreshState.Refreshing) {
                        smartRefreshLayout.finishRefresh(false)
                    }
                    else if(smartRefreshLayout.state == RefreshState.Loading) {
                        smartRefreshLayout.finishLoadMore(false)
                        // Steps back the page that the load-more listener advanced, so a retry
                        // requests the same page.
                        currentPageNo--
                    }
                    toast(msg)
                }
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_hot
    }

    override fun lazyLoadData() {
    }

}
