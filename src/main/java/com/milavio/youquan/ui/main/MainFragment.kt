/*
 * Shows a two-column grid of goods with a banner list. It is filled first from cached index data
 * in onCreate, then from paged network requests driven by pull-to-refresh and load-more on
 * smartRefreshLayout. initViews sets up the grid, spacing and listeners once and triggers an
 * automatic refresh. Each refresh or load-more adjusts currentPageNo and calls getData, whose
 * callback clears or appends data and bannerData before notifying the shared adapter. Vertical and
 * horizontal scroll offsets are summed and passed to a callback registered through
 * setOnScrollListener, and a search item in the options menu opens SearchActivity.
 */
package com.milavio.youquan.ui.main

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.milavio.android.support.base.BaseFragment
import com.milavio.android.support.utils.DensityUtils
import com.milavio.android.support.utils.LogUtils
import com.milavio.youquan.R
import com.milavio.youquan.adapter.MainAdapter
import com.milavio.youquan.api.ApiManager
import com.milavio.youquan.bean.GoodsBean
import com.milavio.youquan.decoration.GridSpacingItemDecoration
import com.milavio.youquan.ui.SearchActivity
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.fragment_main.*

class MainFragment: BaseFragment() {

    // Running sums of every dx and dy the grid has reported since its scroll listener was added;
    // nothing here resets them, including a refresh.
    private var scrollTotalY = 0
    private var scrollTotalX = 0
    private var onScrollListener : ((totalX : Int , totalY : Int) -> Unit)? = null

    private var lastFraction: Float = 0F

    private val mainHotFragment = MainHotFragment()
    private val data = ArrayList<GoodsBean>()
    private val bannerData = ArrayList<GoodsBean>()
    // Created on first use, when activity is available; the adapter holds the same bannerData and
    // data lists, so changing those lists and calling notifyDataSetChanged is how the grid gets
    // updated.
    private val adapter by lazy {
        MainAdapter(activity!!, bannerData,data)
    }



    override fun initViews() {

        // The adapter check stops setup from running again for an already configured view, which
        // would add another decoration and scroll listener and trigger another refresh.
        if(rvContent.adapter == null) {
            val gl = GridLayoutManager(activity, 2)
            rvContent.layoutManager = gl

            rvContent.adapter = adapter
            rvContent.addItemDecoration(GridSpacingItemDecoration(2, DensityUtils.dp2px(mContext, 4F), true,1));

            rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    scrollTotalY += dy
                    scrollTotalX += dx

                    // The callback receives the running totals rather than the per-event deltas;
                    // two scrolls of dy 30 and then 20 report totalY 50.
                    recyclerView?.let {
                        onScrollListener?.invoke(scrollTotalX,scrollTotalY)
                    }



                }

                override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

            })

            // A refresh restarts from page 1, while load-more advances the page before requesting
            // it, and getData's failure handler steps it back.
            smartRefreshLayout.setOnRefreshListener {
                currentPageNo = 1
                getData()
            }
            smartRefreshLayout.setOnLoadMoreListener {
                currentPageNo++
                getData()
            }
            // autoRefresh fires the refresh listener above, so the first network page is requested
            // as soon as the views are set up.
            smartRefreshLayout.autoRefresh()
        }

    }

    fun refresh() {
        // Does nothing if the layout view is not available yet.
        smartRefreshLayout?.let {
            smartRefreshLayout.autoRefresh()
        }
    }

    private fun changeToolBarTitle(fraction: Float) {

        val alpha = changeAlpha(Color.WHITE, fraction)
        val builder = SpannableStringBuilder(getString(R.string.app_name))
        val colorSpan = ForegroundColorSpan(alpha)
        builder.setSpan(colorSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }



    private var currentPageNo = 1

    // Keeps the RGB of color and scales only its alpha; for Color.WHITE (alpha 255) and fraction
    // 0.5 the alpha becomes 127, because toInt truncates 127.5.
    private fun changeAlpha(color: Int, fraction: Float): Int {
        var red = Color.red(color)
        var green = Color.green(color)
        var blue = Color.blue(color)
        var alpha = Color.alpha(color)
        alpha = (alpha*fraction).toInt()
        return Color.argb(alpha, red, green, blue)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called, so that the search item appears.
        setHasOptionsMenu(true)
        // Cached data is appended before any network result arrives, and a null bannerList is
        // skipped. A later successful refresh clears data while the layout is Refreshing, so
        // cached items only fill the grid until then.
        ApiManager.instance.getMainIndexDataFromCache(mContext,{
            bannerList,normalList ->
            bannerList?.let {
                bannerData.addAll(bannerList)
            }
            LogUtils.d("bannerData","${bannerData.size}")
            data.addAll(normalList)
            adapter.notifyDataSetChanged()
        },this)
    }


    private fun getData() {
        ApiManager.instance.getMainData(this,
                currentPageNo,
                {
                    bannerList,normalList ->
                    bannerList?.let {
                        // A null or empty banner list leaves the banners already shown in place.
                        if(bannerList.isNotEmpty()){
                            bannerData.clear()
                            bannerData.addAll(bannerList)
                        }
                    }

                    // The layout state tells whether this page answers a refresh, whose results
                    // replace data, or a load-more, whose results are appended.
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
                    adapter.notifyDataSetChanged()
                },
                {
                    code,msg ->
                    if(smartRefreshLayout.state == RefreshState.Refreshing) {
                        smartRefreshLayout.finishRefresh(false)
                    }
                    else if(smartRefreshLayout.state == RefreshState.Loading) {
                        smartRefreshLayout.finishLoadMore(false)
                        // Undoes the increment made by the load-more listener, so the next
                        // load-more asks for the same page again.
                        currentPageNo--
                    }
                    toast(msg)
                }
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main
    }

    override fun lazyLoadData() {
    }

    override fun onClick(v: View?) {
    }

    // Only one callback is kept, so a new call replaces the previous one.
    fun setOnScrollListener(onScrollListener: (totalX: Int, totalY: Int) -> Unit) {
        this.onScrollListener = onScrollListener
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater?.inflate(R.menu.menu_main_index,menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Only the search item is handled here; the call still goes on to super, whose result is
        // returned.
        if(item?.itemId == R.id.menu_search) {
            val intent = Intent(activity,SearchActivity::class.java)
            activity!!.startActivity(intent)
        }
        return super.onOptionsItemSelected(item)
    }

}
