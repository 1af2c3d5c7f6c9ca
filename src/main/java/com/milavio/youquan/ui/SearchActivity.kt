/*
 * Searches goods by keyword and shows the results in a two-column grid with pull-to-refresh and
 * paged load-more. A submitted query sets keyWord and starts autoRefresh. The refresh and
 * load-more listeners set currentPageNo and call getData. Its callbacks read the layout's current
 * state to decide whether to replace or append to the shared data list behind the adapter. A
 * ListOrderChangeEvent from RxBus re-runs the search once a keyword exists.
 */
package com.milavio.youquan.ui

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem

import com.cocosw.bottomsheet.BottomSheet
import com.milavio.android.support.base.BaseActivity
import com.milavio.android.support.extensions.isEmpty
import com.milavio.android.support.reactivex.RxBus
import com.milavio.android.support.reactivex.registerInBus
import com.milavio.android.support.utils.DensityUtils
import com.milavio.android.support.utils.LogUtils
import com.milavio.youquan.R
import com.milavio.youquan.adapter.GoodsAdapter
import com.milavio.youquan.api.ApiManager
import com.milavio.youquan.api.ListOrderManager
import com.milavio.youquan.bean.GoodsBean
import com.milavio.youquan.bean.event.ListOrderChangeEvent
import com.milavio.youquan.decoration.GridSpacingItemDecoration
import com.milavio.youquan.utils.StatusBarUtil
import com.scwang.smartrefresh.layout.constant.RefreshState
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity() {

    // Built lazily on the first tap of the order menu item; the chosen entry's id goes to
    // ListOrderManager.saveListOrder after the sheet is dismissed.
    private val listOrderBottomSheet: BottomSheet by lazy {
        BottomSheet.Builder(activity!!)
                .title(R.string.list_order)
                .sheet(R.menu.menu_list_order)
                .listener { dialog, which ->
                    dialog.dismiss()

                    ListOrderManager.instance.saveListOrder(which)
                }.build()
    }

    // One list shared with the adapter by reference; getData clears and refills it in place, so
    // notifyDataSetChanged must follow every change.
    private val data: ArrayList<GoodsBean> = arrayListOf()
    private val adapter: GoodsAdapter by lazy { GoodsAdapter(activity, data) }


    // Page index starting at 1. It is reset to 1 on refresh, raised before each load-more, and
    // lowered again if that load fails.
    private var currentPageNo: Int = 1
    // Stays empty until the first accepted submit; the sort-change handler checks this to skip
    // refreshing before any search.
    private var keyWord: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        initViews()
    }

    override fun initViews() {
        setSupportActionBar(toolbar)
        displayHomeAsUpEnabled()

        rvContent.layoutManager = GridLayoutManager(activity, 2)
        rvContent.adapter = adapter
        rvContent.addItemDecoration(GridSpacingItemDecoration(2, DensityUtils.dp2px(context, 4f), true, 0))

        // This empty-state notice shows while data has no items, that is, before the first search
        // returns.
        adapter.updateEmptyViewData("lottie_search_notice.json", "好宝贝 等你搜")

        smartRefreshLayout.setOnRefreshListener {
            currentPageNo = 1

            getData()
        }

        smartRefreshLayout.setOnLoadMoreListener {
            currentPageNo++

            getData()
        }

        // Load-more stays off until onSearch enables it, so paging cannot start before a keyword
        // is set.
        smartRefreshLayout.setEnableLoadMore(false)

        StatusBarUtil.darkMode(this, false)
        StatusBarUtil.immersive(this)
        StatusBarUtil.setPaddingSmart(this, rvContent)
        StatusBarUtil.setPaddingSmart(this, toolbar)
        StatusBarUtil.setPaddingSmart(this, blurToolbar)

        // 排序方式变化后，已有关键词时重新搜索
        RxBus.rxBus.ofType(ListOrderChangeEvent::class.java).registerInBus({ event: ListOrderChangeEvent ->
            try {
                if (!TextUtils.isEmpty(keyWord)) {
                    smartRefreshLayout.autoRefresh()
                }

            } catch (e: Exception) {
            }
        }, AndroidSchedulers.mainThread(), this, this)
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        LogUtils.d("Search", "onCreateOptionsMenu")

        menu?.let {
            menuInflater.inflate(R.menu.menu_search, it)

            val searchItem = it.findItem(R.id.menu_search)

            val searchView = searchItem.actionView as SearchView

            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    onSearch(query)

                    // Collapsing after submit hides the field so the title set in onSearch is
                    // visible.
                    searchItem.collapseActionView()
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    return false
                }
            })

            // Returning true consumes the close action, so the SearchView's default close handling
            // does not run.
            searchView.setOnCloseListener {
                true
            }

            searchView.queryHint = "好宝贝 等你搜"

            // With no results yet, as on first open, the search field is expanded at once so the
            // user can type.
            if (data.isEmpty()) {
                searchItem.expandActionView()
            }
        }

        return true
    }

    fun onSearch(query: String?) {
        LogUtils.d("Search", "onSearch：" + query)

        if (query.isEmpty()) {
            toast("请输入关键词")
        } else {
            // The else branch treats query as non-null.
            keyWord = query!!
            setTitle(keyWord)

            smartRefreshLayout.setEnableLoadMore(true)
            // autoRefresh fires the refresh listener, which resets currentPageNo to 1 and calls
            // getData with the new keyword.
            smartRefreshLayout.autoRefresh()
        }
    }

    fun getData() {
        // The lambda's data parameter shadows the field, and this.data is the list on screen. The
        // layout state shows which gesture started the request: Refreshing clears the list first,
        // while Loading appends to it.
        ApiManager.instance.getSearchList(activity, keyWord, currentPageNo, { data ->
            if (smartRefreshLayout.state == RefreshState.Refreshing) {
                smartRefreshLayout.finishRefresh()
                this.data.clear()
            } else if (smartRefreshLayout.state == RefreshState.Loading) {
                smartRefreshLayout.finishLoadMore()
            }

            // For example, 51 returned items leave load-more open, while 20 mark that there is no
            // more data.
            if (data.size > 50) {
                smartRefreshLayout.setNoMoreData(false)
            } else {

                smartRefreshLayout.setNoMoreData(true)
            }

            this.data.addAll(data)

            adapter.updateEmptyNoticeStatus(2)

            adapter.notifyDataSetChanged()
        }, { code, msg ->
            if (smartRefreshLayout.state == RefreshState.Refreshing) {
                smartRefreshLayout.finishRefresh(false)
            } else if (smartRefreshLayout.state == RefreshState.Loading) {
                smartRefreshLayout.finishLoadMore(false)
                // Undoes the increment from the load-more listener, so the next pull asks for the
                // same page again.
                currentPageNo--
            }

            toast("加载数据失败")

        })
    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        item?.let {
            when (item.itemId) {
                // The order item opens the sort bottom sheet; every other item falls through to
                // the superclass.
                R.id.menu_order ->
                    listOrderBottomSheet.show()
                else -> {
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
