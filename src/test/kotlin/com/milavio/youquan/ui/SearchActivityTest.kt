/*
 * Drives SearchActivity against DataokeStandIn. It opens it from the home menu, searches through
 * the toolbar SearchView, reorders results with chooseOrder, pages in more results, and checks the
 * screen before any search. The first row's price shows which order the list came back in.
 */
package com.milavio.youquan.ui

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.milavio.youquan.R
import com.milavio.youquan.chooseOrder
import com.milavio.youquan.ui.main.MainActivity
import com.milavio.youquan.waitUntil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.dataoke.DataokeStandIn
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    @Before
    fun start() = DataokeStandIn.start()

    /**
     * Safe calls give null while the list is empty, so waitUntil keeps polling instead of
     * throwing.
     */
    private fun RecyclerView.firstPrice() = getChildAt(0)?.findViewById<TextView>(R.id.tvPrice)?.text?.toString()

    @Test
    fun homeMenuOpensSearchAndAKeywordListsInTheChosenOrder() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selects the first page so the toolbar shows that page's menu.
        main.findViewById<ViewPager>(R.id.vpContent).currentItem = 0
        shadowOf(main).clickMenuItem(R.id.menu_search)
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val toolbar = search.findViewById<Toolbar>(R.id.toolbar)
        val list = search.findViewById<RecyclerView>(R.id.rvContent)
        // The order is chosen before any keyword, so the first search is already sorted high to
        // low: 6 rows, led by 126.0.
        chooseOrder(search, "价格从高到低")
        (toolbar.menu.findItem(R.id.menu_search).actionView as SearchView).setQuery("连衣裙", true)
        assertEquals("连衣裙", toolbar.title)
        waitUntil { list.adapter!!.itemCount == 6 && list.firstPrice() == "126.0" }

        // Changing the order after a search reloads, and 9.9 now comes first.
        chooseOrder(search, "价格从低到高")
        waitUntil { list.firstPrice() == "9.9" }
    }

    @Test
    fun aLongSearchLoadsMore() {
        // The whole page is fetched once and served for every /index.php request. Each request
        // then returns 60 items: 60 rows after the search and 120 after scrolling to row 59.
        val page = URL("${DataokeStandIn.siteUrl}/index.php?r=l").readText()
        answering("site", 200, page) {
            val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
            val list = search.findViewById<RecyclerView>(R.id.rvContent)
            search.onSearch("裙")
            waitUntil { list.adapter!!.itemCount == 60 }
            list.scrollToPosition(59)
            waitUntil { list.adapter!!.itemCount == 120 }
        }
    }

    @Test
    fun beforeAnySearch() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val list = search.findViewById<RecyclerView>(R.id.rvContent)
        // Before a search the list holds a single notice row.
        waitUntil { list.childCount == 1 }
        val notice = ArrayList<View>()
        list.findViewsWithText(notice, "好宝贝 等你搜", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, notice.size)
        chooseOrder(search, "销量")
        // Returns after one pass of the looper, letting work posted by the order change run.
        waitUntil { true }
        // With no keyword, choosing an order starts no refresh and leaves the single notice row.
        assertEquals(RefreshState.None, search.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).state)
        assertEquals(1, list.adapter!!.itemCount)
        // An empty keyword only shows a toast.
        search.onSearch("")
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast())
    }
}
