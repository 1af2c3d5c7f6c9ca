/*
 * Shows one goods item handed over as a serialized intent extra, loads its full detail plus
 * recommended items, and opens its coupon link when the buy button is tapped. onCreate reads the
 * bean, then initViews shows the intent data at once and starts autoRefresh, whose listener runs
 * onRefresh; that refreshes goodsBean and recommendData and calls displayInfo again. Scrolling the
 * NestedScrollView turns scrollY into a 0–1 fraction, and changeActionBarAlpha uses it to fade the
 * blur overlay, status icons, title and toolbar tint together. The buy path shows a progress
 * dialog, which the trade callback or onPause dismisses.
 */
package com.milavio.youquan.ui

import android.animation.ArgbEvaluator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.android.trade.model.TradeResult
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.github.mmin18.widget.RealtimeBlurView
import com.milavio.android.support.extensions.isNotEmpty
import com.milavio.android.support.utils.ColorUtils
import com.milavio.android.support.utils.DensityUtils
import com.milavio.android.support.utils.LogUtils
import com.milavio.android.support.utils.ScreenUtils
import com.milavio.android.support.utils.ToolbarUtils
import com.milavio.android.support.widget.AppImageView
import com.milavio.youquan.decoration.GridSpacingItemDecoration
import com.milavio.android.support.widget.SingleLineTextView
import com.milavio.youquan.R
import com.milavio.youquan.adapter.GoodsAdapter
import com.milavio.youquan.api.ApiManager
import com.milavio.android.support.base.BaseActivity
import com.milavio.youquan.bean.GoodsBean
import com.milavio.youquan.utils.StatusBarUtil
import com.milavio.youquan.utils.TaobaoUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class GoodsDetailActivity : BaseActivity() {

    /**
     * Scroll distance over which the toolbar goes from transparent to opaque: 80% of screen width,
     * so a 720 px wide screen gives 576 px.
     */
    val fadeDistance: Float by lazy {
        ScreenUtils.getScreenWidth(getActivity()) * 0.8f
    }
    private val colorPrimary: Int by lazy {
        ContextCompat.getColor(getActivity(), R.color.colorPrimary)
    }
    private val argbEvaluator = ArgbEvaluator()
    /**
     * The adapter holds this exact list, so refreshes must change it in place rather than replace
     * it.
     */
    private val recommendData = ArrayList<GoodsBean>()
    private val adapter: GoodsAdapter by lazy {
        GoodsAdapter(getActivity(), recommendData)
    }
    /**
     * Set in onCreate and replaced by fresh detail after each successful refresh.
     */
    private var goodsBean: GoodsBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_detail)
        // A missing or wrong-typed extra makes the cast throw; finish and return then skip
        // initViews, so no view code runs without a bean.
        goodsBean = try {
            intent.getSerializableExtra("goodsBean") as GoodsBean
        } catch (e: Exception) {
            finish()
            return
        }
        initViews()
    }

    companion object {
        fun startActivity(activity: Activity, goodsBean: GoodsBean) {
            val intent = Intent(activity, GoodsDetailActivity::class.java)
            intent.putExtra("goodsBean", goodsBean)
            activity.startActivity(intent)
        }

        /**
         * Ignores the passed views and starts the activity exactly like the two-argument overload.
         */
        fun startActivity(activity: Activity, goodsBean: GoodsBean, ivPic: ImageView, tvTitle: TextView) {
            GoodsDetailActivity.startActivity(activity, goodsBean)
        }
    }

    override fun initViews() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The toolbar starts transparent; its look comes from the blur overlay whose alpha follows
        // the scroll fraction.
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        displayHomeAsUpEnabled()
        findViewById<Button>(R.id.btnBuy).setOnClickListener(getOnClickListener())
        Glide.with(getActivity()).load(goodsBean!!.pic).apply(RequestOptions()
                .placeholder(R.drawable.support_ic_default_loading)
                .error(R.drawable.support_ic_default_loading_fail)
                .dontAnimate()
        ).into(findViewById<AppImageView>(R.id.ivPic))
        findViewById<SingleLineTextView>(R.id.tvTitle).text = goodsBean!!.title
        window.navigationBarColor = Color.parseColor("#CCEA414A")
        val layoutManager = GridLayoutManager(getActivity(), 2)
        // Disabling nested scrolling lets the enclosing NestedScrollView handle all scrolling, so
        // its listener sees the whole scroll offset.
        findViewById<RecyclerView>(R.id.rvContent).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rvContent).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvContent).adapter = adapter
        findViewById<RecyclerView>(R.id.rvContent).addItemDecoration(GridSpacingItemDecoration(2, DensityUtils.dp2px(context, 4f), true, 0))
        // Fills the text views from the intent bean before any network data arrives.
        displayInfo()
        // The header inset is the status bar height, converted from px to dp.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setHeaderInsetStart(DensityUtils.px2dp(this, StatusBarUtil.getStatusBarHeight(this).toFloat()).toFloat())
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener({
            onRefresh()
        })
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
        // autoRefresh fires the refresh listener, so the first detail load runs through onRefresh
        // with no separate call.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        // Posted so the listener is attached only after the scroll view has been laid out.
        findViewById<NestedScrollView>(R.id.nestedScrollView).post({
            findViewById<NestedScrollView>(R.id.nestedScrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
                val fraction: Float = if (scrollY >= fadeDistance) 1f else Math.abs(scrollY * 1f) / fadeDistance
                // Fraction is scrollY / fadeDistance, capped at 1, e.g. 432 of 864 px gives 0.5;
                // only a changed value restyles the toolbar.
                if (lastFraction != fraction) {
                    lastFraction = fraction
                    changeActionBarAlpha(lastFraction)
                }
            })
        })
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, findViewById<Toolbar>(R.id.toolbar))
        StatusBarUtil.setPaddingSmart(this, findViewById<RealtimeBlurView>(R.id.blurToolbar))
    }

    /**
     * Starts at 0, so a scroll event at offset 0 does not restyle; onCreateOptionsMenu applies the
     * 0 state explicitly.
     */
    var lastFraction = 0f

    private fun onRefresh() {
        goodsBean?.let {
            // The success lambda's parameters shadow the fields, so this. is needed to reach
            // goodsBean and recommendData.
            ApiManager.instance.getGoodsDetail(this, it.id, { goodsBean, recommendData ->
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                this.goodsBean = goodsBean
                displayInfo()
                // Clearing and refilling in place keeps the list the adapter holds in sync before
                // notifyDataSetChanged.
                this.recommendData.clear()
                this.recommendData.addAll(recommendData)
                adapter.notifyDataSetChanged()
                // The buy button is shown only after a successful load; a failure leaves it as it
                // was.
                findViewById<Button>(R.id.btnBuy).visibility = View.VISIBLE
            }, { errorCode, msg ->
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(false)
                toast(msg)
            })
        }
    }

    private fun displayInfo() {
        goodsBean?.let {
            // initViews already set the title from the intent bean, so it is only filled here when
            // still empty.
            if (findViewById<SingleLineTextView>(R.id.tvTitle).text.isEmpty()) {
                findViewById<SingleLineTextView>(R.id.tvTitle).text = it.title
            }
            findViewById<TextView>(R.id.tvIntroduce).text = it.introduce
            findViewById<TextView>(R.id.tvPrice).text = it.price
            findViewById<TextView>(R.id.tvSaleNum).text = "销量 ${it.salesNum}"
        }
    }

    /**
     * At 0 the blur is invisible, status icons are dark, the title is empty and toolbar items take
     * colorPrimary; at 0.5 the blur is half visible, the icons are no longer dark (0.5 is not
     * below 0.3), the title is still empty (below 0.8) and the tint is halfway to white.
     */
    fun changeActionBarAlpha(fraction: Float) {
        findViewById<RealtimeBlurView>(R.id.blurToolbar).alpha = fraction
        setDarkStatusIcon(fraction < 0.3f)
        changeToolBarTitle(fraction)
        try {
            // ArgbEvaluator returns Any, so the result is cast to Int; any failure here or in
            // colorizing leaves the toolbar tint unchanged.
            val color = argbEvaluator.evaluate(fraction, colorPrimary, Color.WHITE) as Int
            ToolbarUtils.colorizeToolbar(findViewById<Toolbar>(R.id.toolbar), color)
        } catch (e: Exception) {
        }
    }

    private fun changeToolBarTitle(fraction: Float) {
        // The action bar title appears only from 0.8 upward: the tvTitle text, spanned over its
        // full length in white with an alpha set from the fraction by ColorUtils.changeAlpha.
        if (fraction >= 0.8) {
            val text = findViewById<SingleLineTextView>(R.id.tvTitle).text
            val builder = SpannableStringBuilder(text)
            val foregroundColorSpan = ForegroundColorSpan(ColorUtils.changeAlpha(Color.WHITE, fraction))
            builder.setSpan(foregroundColorSpan, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            title = builder
        } else {
            title = ""
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_goods_detail, menu)
        // Posted so the inflated menu items exist before colorizing, applying the transparent
        // starting look.
        findViewById<Toolbar>(R.id.toolbar).post {
            changeActionBarAlpha(0f)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_share -> {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                // The share text is a link carrying the current goods id; goodsBean is non-null
                // once onCreate has returned normally.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "http://shop.example/index.php?r=l/d&id=${goodsBean!!.id}&u=YOUR_USER_ID")
                shareIntent.type = "text/plain"
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share)))
            }
        }
        // Share does not consume the event; every selection, including home-up, still reaches the
        // base class.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Opening the coupon link leaves the activity paused, so the progress dialog from jump2Taobao
     * is dismissed here too; the try absorbs a failing dismiss.
     */
    override fun onPause() {
        super.onPause()
        try {
            dismissProgressDialog()
        } catch (e: Exception) {
        }
    }

    /**
     * Both outcomes dismiss the progress dialog shown in jump2Taobao before logging; failure also
     * shows a toast.
     */
    private val alibcTradeCallback: AlibcTradeCallback = object : AlibcTradeCallback {
        override fun onTradeSuccess(result: TradeResult?) {
            try {
                dismissProgressDialog()
            } catch (e: Exception) {
            }
            LogUtils.d("阿里百川", "淘宝打开成功")
        }

        override fun onFailure(code: Int, msg: String?) {
            try {
                dismissProgressDialog()
            } catch (e: Exception) {
            }
            toast("淘宝打开失败")
            LogUtils.d("阿里百川", "淘宝打开失败，code：$code，msg：$msg")
        }
    }

    private fun jump2Taobao() {
        val goodsBean = goodsBean
        // A coupon id is required; the item id is added to the link only when goodsId is
        // non-empty.
        if (goodsBean != null && goodsBean.quanId.isNotEmpty()) {
            val url = if (goodsBean.goodsId.isNotEmpty()) {
                "https://uland.taobao.com/coupon/edetail?activityId=${goodsBean.quanId}&pid=YOUR_PID&itemId=${goodsBean.goodsId}"
            } else {
                "https://uland.taobao.com/coupon/edetail?activityId=${goodsBean.quanId}&pid=YOUR_PID"
            }
            // Shown before opening the link and dismissed by the callback or onPause.
            showProgressDialog("打开淘宝中")
            TaobaoUtils.openCouponLink(getActivity(), url, alibcTradeCallback)
        } else {
            toast("数据错误，领券失败")
        }
    }

    override fun onClick(v: View?) {
        // Matches the clicked view against the buy button instance; other views are ignored.
        when (v) {
            findViewById<Button>(R.id.btnBuy) -> {
                jump2Taobao()
            }
        }
    }
}
