// Stand-in for Banner 1.x (com.youth.banner): an image carousel over a ViewPager; shows each image
// through its ImageLoader, turns pages every delay while auto-play is on, reports clicks by position.
package com.youth.banner

import android.content.Context
import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader

class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val pager = ViewPager(context)
    private val indicator = TextView(context)
    private var loader: ImageLoader? = null
    private var listener: OnBannerListener? = null
    private var images: List<*> = emptyList<Any>()
    private var pages: List<ImageView> = emptyList()
    private var autoPlay = true
    private var delayTime = 2000L
    // 0: no indicator, otherwise a row of dots
    private var bannerStyle = 1
    private val turn = Runnable {
        // From the last page this scrolls back across every page to the first, unlike the library,
        // which keeps an extra page at each end so the loop looks seamless.
        pager.currentItem = (pager.currentItem + 1) % pages.size
        play()
    }

    private val adapter = object : PagerAdapter() {
        override fun getCount() = pages.size
        override fun isViewFromObject(view: View, obj: Any) = view === obj
        override fun getItemPosition(obj: Any) = POSITION_NONE
        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            pages[position].also { container.addView(it) }
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
    }

    init {
        pager.adapter = adapter
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showIndicator()
        })
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        indicator.setTextColor(Color.WHITE)
        addView(indicator, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
    }

    fun setBannerStyle(bannerStyle: Int): Banner {
        this.bannerStyle = bannerStyle
        return this
    }

    fun setImageLoader(imageLoader: ImageLoader): Banner {
        loader = imageLoader
        return this
    }

    fun isAutoPlay(isAutoPlay: Boolean): Banner {
        autoPlay = isAutoPlay
        return this
    }

    fun setDelayTime(delayTime: Int): Banner {
        this.delayTime = delayTime.toLong()
        return this
    }

    // 5 left, 7 right, otherwise centred
    fun setIndicatorGravity(type: Int): Banner {
        val h = when (type) { 5 -> Gravity.LEFT; 7 -> Gravity.RIGHT; else -> Gravity.CENTER_HORIZONTAL }
        (indicator.layoutParams as LayoutParams).gravity = Gravity.BOTTOM or h
        indicator.requestLayout()
        return this
    }

    fun setOnBannerListener(listener: OnBannerListener): Banner {
        this.listener = listener
        return this
    }

    fun setImages(imageUrls: List<*>): Banner {
        images = imageUrls.toList()
        return this
    }

    fun start(): Banner {
        pages = images.mapIndexed { position, path ->
            ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setOnClickListener { listener?.OnBannerClick(position) }
                loader?.displayImage(context, path, this)
            }
        }
        adapter.notifyDataSetChanged()
        pager.currentItem = 0
        showIndicator()
        play()
        return this
    }

    /**
     * Auto-play here keeps running while the user touches the banner, unlike the library, which
     * stops it on touch down and resumes on release.
     */
    private fun play() {
        removeCallbacks(turn)
        if (autoPlay && pages.size > 1) postDelayed(turn, delayTime)
    }

    private fun showIndicator() {
        indicator.visibility = if (bannerStyle == 0 || pages.size < 2) GONE else VISIBLE
        // Text dots stand in for the library's circle indicator drawables.
        indicator.text = pages.indices.joinToString("") { if (it == pager.currentItem) "●" else "○" }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        play()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(turn)
        super.onDetachedFromWindow()
    }
}
