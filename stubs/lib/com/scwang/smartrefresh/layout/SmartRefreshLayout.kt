// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): pull-to-refresh and
// load-more around one content view, with the header and footer made by the default creators.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.TextView
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    var state = RefreshState.None
        private set
    private val header: View = headerCreator.createRefreshHeader(context, this)
    private val footer: View = footerCreator.createRefreshFooter(context, this)
    private var content: View? = null
    private var refreshListener: OnRefreshListener? = null
    private var loadMoreListener: OnLoadMoreListener? = null
    private var enableLoadMore = true
    private var noMoreData = false
    private var headerInset = 0
    private val slop = ViewConfiguration.get(context).scaledTouchSlop
    private val trigger = (60 * resources.displayMetrics.density).toInt()
    private var downY = 0f
    // how far the content is pulled down, in px
    private var pull = 0

    init {
        header.visibility = GONE
        footer.visibility = GONE
        addView(header)
        addView(footer)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // the inflated child is the content; header and footer are drawn above it
        header.bringToFront()
        footer.bringToFront()
        content = getChildAt(0)
        (content as? RecyclerView)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Load-more starts only when the content is a RecyclerView that scrolls to its end,
            // whereas the library works with other content views too and also lets the user pull
            // the content up to load more.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                onContentScrolled(!recyclerView.canScrollVertically(1))
            }
        })
    }

    fun setOnRefreshListener(listener: OnRefreshListener) {
        refreshListener = listener
    }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener) {
        loadMoreListener = listener
    }

    fun setEnableLoadMore(enabled: Boolean) {
        enableLoadMore = enabled
        if (!enabled && state != RefreshState.Loading) show(footer, null)
    }

    /**
     * This only stores the flag, so the footer shows its no-more-data text at the next scroll to
     * the end, whereas the library's ClassicsFooter switches to that text as soon as this is
     * called.
     */
    fun setNoMoreData(noMoreData: Boolean) {
        this.noMoreData = noMoreData
    }

    fun setHeaderInsetStart(insetDp: Float) {
        headerInset = (insetDp * resources.displayMetrics.density).toInt()
        requestLayout()
    }

    /**
     * The header just appears and onRefresh runs within this same call, with none of the library's
     * header scroll animation.
     */
    fun autoRefresh() {
        if (state != RefreshState.None) return
        state = RefreshState.Refreshing
        show(header, "正在刷新...")
        refreshListener?.onRefresh(this)
    }

    fun finishRefresh(success: Boolean = true) {
        if (state != RefreshState.Refreshing) return
        state = RefreshState.None
        finish(header, if (success) "刷新完成" else "刷新失败")
    }

    fun finishLoadMore(success: Boolean = true) {
        if (state != RefreshState.Loading) return
        state = RefreshState.None
        finish(footer, if (success) "加载完成" else "加载失败")
    }

    // load-more starts when the list reaches its end
    private fun onContentScrolled(atEnd: Boolean) {
        if (state != RefreshState.None || !enableLoadMore) return
        if (!atEnd) {
            show(footer, null)
        } else if (noMoreData) {
            show(footer, "没有更多数据了")
        } else if (loadMoreListener != null) {
            state = RefreshState.Loading
            show(footer, "正在加载...")
            loadMoreListener?.onLoadMore(this)
        }
    }

    // text null hides the view
    private fun show(v: View, text: String?) {
        if (text != null) (v as? TextView)?.text = text
        v.visibility = if (text == null) GONE else VISIBLE
        requestLayout()
    }

    private fun finish(v: View, text: String) {
        show(v, text)
        postDelayed({ if (state == RefreshState.None && pull == 0) show(v, null) }, 400)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) downY = ev.y
        return ev.actionMasked == MotionEvent.ACTION_MOVE && state == RefreshState.None &&
                ev.y - downY > slop && content?.canScrollVertically(-1) == false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> if (state == RefreshState.None) {
                pull = ((ev.y - downY) / 2).toInt().coerceAtLeast(0)
                show(header, if (pull > trigger) "释放立即刷新" else "下拉可以刷新")
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (state == RefreshState.None && pull > 0) {
                val release = pull > trigger
                pull = 0
                show(header, null)
                if (release) autoRefresh()
            }
        }
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val h = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        setMeasuredDimension(w, h)
        val ws = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
        content?.measure(ws, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
        header.measure(ws, MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST))
        footer.measure(ws, MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val w = r - l
        val h = b - t
        // Translate style moves the content aside for a shown header or footer
        val shift = when {
            pull > 0 -> pull
            header.visibility == VISIBLE && translates(header) -> header.measuredHeight
            footer.visibility == VISIBLE && translates(footer) -> -footer.measuredHeight
            else -> 0
        }
        content?.layout(0, shift, w, h + shift)
        header.layout(0, headerInset, w, headerInset + header.measuredHeight)
        footer.layout(0, h - footer.measuredHeight, w, h)
    }

    private fun translates(v: View) =
        ((v as? ClassicsHeader)?.spinner ?: (v as? ClassicsFooter)?.spinner) == SpinnerStyle.Translate

    companion object {
        private var headerCreator = DefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        private var footerCreator = DefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }

        @JvmStatic
        fun setDefaultRefreshHeaderCreator(creator: DefaultRefreshHeaderCreator) {
            headerCreator = creator
        }

        @JvmStatic
        fun setDefaultRefreshFooterCreator(creator: DefaultRefreshFooterCreator) {
            footerCreator = creator
        }
    }
}
