/*
 * Shows one goods category as a two-column grid that pages through a SmartRefreshLayout. The
 * arguments set by newInstance are read back in onCreate. initViews wires the grid, the refresh
 * and load-more listeners and an RxBus subscription once, then starts an automatic refresh.
 * Refresh resets currentPageNo to 1 and load-more increments it; both call getData, which picks
 * one of two ApiManager list requests by isNine. The success and fail listeners end whichever
 * refresh or load state is active and update the shared data list or roll back the page number.
 */
package com.milavio.youquan.ui.main

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import com.milavio.android.support.base.BaseFragment
import com.milavio.android.support.reactivex.RxBus
import com.milavio.android.support.reactivex.registerInBus
import com.milavio.android.support.utils.DensityUtils
import com.milavio.youquan.R
import com.milavio.youquan.adapter.GoodsAdapter
import com.milavio.youquan.api.ApiManager
import com.milavio.youquan.bean.GoodsBean
import com.milavio.youquan.bean.event.ListOrderChangeEvent
import com.milavio.youquan.decoration.GridSpacingItemDecoration
import com.milavio.youquan.utils.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_main_hot.*

/**
 * 分类商品列表Fragment
 */
class MainTypeFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(id: Int, name: String, isNine: Boolean): MainTypeFragment {
            // The keys "id", "name" and "isNine" must match the ones onCreate reads, or the
            // defaults below are used.
            return MainTypeFragment().apply {
                arguments = Bundle().apply {
                    putInt("id", id)
                    putString("name", name)
                    putBoolean("isNine", isNine)
                }
            }
        }
    }

    // These defaults apply when the fragment is created without arguments: category 1, an empty
    // name and the non-isNine request.
    private var typeId = 1
    private var typeName = ""
    private var isNine = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            typeId = it.getInt("id", 1)
            typeName = it.getString("name", "")
            isNine = it.getBoolean("isNine", false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_hot
    }

    // This one list is handed to the adapter and mutated by the success listener, so clearing or
    // appending here changes what the grid shows after notifyDataSetChanged.
    private val data = ArrayList<GoodsBean>()

    // This is lazy, so activity is only dereferenced when initViews first attaches the adapter,
    // and the !! throws if there is no activity at that point.
    private val adapter by lazy {
        GoodsAdapter(activity!!, data)
    }

    override fun initViews() {

        // The adapter check makes the setup run only once, so a later initViews call while the
        // RecyclerView keeps its adapter does not add a second decoration, listener set or bus
        // subscription.
        if (rvContent.adapter == null) {

            val layoutManager = GridLayoutManager(activity, 2)
            rvContent.layoutManager = layoutManager
            rvContent.adapter = adapter

            // The span count of 2 matches the grid, and the gap is 4dp converted to pixels.
            rvContent.addItemDecoration(
                GridSpacingItemDecoration(
                    2,
                    DensityUtils.dp2px(mContext, 4f),
                    true, 0
                )
            )

            smartRefreshLayout.setOnRefreshListener {
                // Restarting at page 1 works together with the success listener, which sees the
                // Refreshing state and clears data before appending.
                currentPageNo = 1
                getData()
            }

            smartRefreshLayout.setOnLoadMoreListener {
                // The page advances before the request, and onFailListener decrements it again if
                // the load fails.
                currentPageNo++
                getData()
            }

            //自动刷新
            smartRefreshLayout.autoRefresh()

            // The top offset is the action bar height plus the status bar height plus the tab
            // layout height, all in pixels, so the first row starts below those bars.
            val top = StatusBarUtil.getActionBarHeight(mContext) + StatusBarUtil.getStatusBarHeight(mContext) + mContext.resources.getDimensionPixelOffset(
                R.dimen.tab_layout_height)

            // The header inset takes a dp value, so top is converted here, while the padding below
            // uses the raw pixel value.
            smartRefreshLayout.setHeaderInsetStart(DensityUtils.px2dp(mContext, top))

            rvContent.setPadding(rvContent.paddingLeft, top, rvContent.paddingRight, rvContent.paddingBottom)

            // An order change re-runs autoRefresh, which goes through the refresh listener and
            // reloads from page 1.
            RxBus.rxBus.ofType(
                ListOrderChangeEvent::class.java
            )
                .registerInBus({

                    try {
                        smartRefreshLayout.autoRefresh()
                    } catch (ex: Exception) {

                    }

                }, AndroidSchedulers.mainThread(), this, this)
        }

    }

    private var currentPageNo = 1


    fun getData() {

        if (isNine) {
            ApiManager.instance.getNineList(
                this,
                typeId.toString(), currentPageNo,
                onSuccessListener,
                onFailListener
            )
        } else {
            ApiManager.instance.getTypeList(
                this,
                typeId.toString(), currentPageNo,
                onSuccessListener,
                onFailListener
            )
        }

    }

    private val onSuccessListener: (ArrayList<GoodsBean>) -> Unit = {

        try {

            // The layout state decides between replacing and appending: a refresh clears data
            // first, and a load-more keeps the existing items.
            if (view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).state == RefreshState.Refreshing) {
                view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                data.clear()
            } else if (view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).state == RefreshState.Loading) {
                view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
            }

            // A page of 60 items leaves load-more enabled, while a page of 30 marks no more data
            // and stops further load-more requests.
            if (it.size > 50) {
                view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setNoMoreData(false)
            } else {
                view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setNoMoreData(true)
            }

            data.addAll(it)
            adapter.updateEmptyNoticeStatus(2)

            adapter.notifyDataSetChanged()

        } catch (ex: Exception) {

        }


    }

    // On a failed load-more, the page is decremented so the next attempt asks for the same page
    // again: page 3 fails, currentPageNo returns to 2, and the next load-more requests 3.
    private val onFailListener: (Int, String) -> Unit = { code, msg ->

        try {
            if (view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).state == RefreshState.Refreshing) {
                view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(false)
            } else if (view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).state == RefreshState.Loading) {
                view!!.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore(false)
                currentPageNo--
            }


            toast(msg)
        } catch (ex: Exception) {

        }


    }


    // This stays empty because loading is started by autoRefresh in initViews.
    override fun lazyLoadData() {

    }

}
