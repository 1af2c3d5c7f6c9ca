// Stand-in for the maker's support library (com.milavio.android.support): RecyclerView adapter with an empty-notice row.
package com.milavio.android.support.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.milavio.android.support.utils.DensityUtils

/**
 * Items come from the subclass hooks. While there are none, one notice row (a Lottie animation
 * and a text) may stand in their place, by the empty-notice status:
 * 0 = never shown; 1 (the start) = shown only once updateEmptyViewData gave a notice;
 * 2 = shown whenever the list is empty (set after a load).
 */
abstract class BaseRecyclerAdapter<VH : RecyclerView.ViewHolder>(protected val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var emptyAsset: String? = null
    private var emptyText = "暂无数据"
    private var emptyNoticeStatus = 1

    abstract fun getAdapterItemCount(): Int
    abstract fun onCreateAdapterViewHolder(parent: ViewGroup?, viewType: Int): VH
    abstract fun onBindAdapterViewHolder(holder: VH, position: Int)

    fun updateEmptyViewData(assetName: String, text: String) {
        emptyAsset = assetName
        emptyText = text
        notifyDataSetChanged()
    }

    fun updateEmptyNoticeStatus(status: Int) {
        emptyNoticeStatus = status
        notifyDataSetChanged()
    }

    private fun isEmptyNoticeShown(): Boolean = getAdapterItemCount() == 0 &&
            (emptyNoticeStatus == 2 || emptyNoticeStatus == 1 && emptyAsset != null)

    override fun getItemCount(): Int = if (isEmptyNoticeShown()) 1 else getAdapterItemCount()

    override fun getItemViewType(position: Int): Int = if (isEmptyNoticeShown()) TYPE_EMPTY_NOTICE else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_EMPTY_NOTICE) EmptyNoticeHolder(parent.context) else onCreateAdapterViewHolder(parent, viewType)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EmptyNoticeHolder) {
            holder.bind(emptyAsset, emptyText)
        } else {
            onBindAdapterViewHolder(holder as VH, position)
        }
    }

    /**
     * In a grid, every row but a plain item spans the full width.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager as? GridLayoutManager ?: return
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = if (getItemViewType(position) == TYPE_ITEM) 1 else manager.spanCount
        }
    }

    private class EmptyNoticeHolder(context: Context) : RecyclerView.ViewHolder(LinearLayout(context)) {
        private val lottieView = LottieAnimationView(context)
        private val textView = TextView(context)

        init {
            val layout = itemView as LinearLayout
            layout.orientation = LinearLayout.VERTICAL
            layout.gravity = Gravity.CENTER
            layout.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val size = DensityUtils.dp2px(context, 160f)
            layout.addView(lottieView, LinearLayout.LayoutParams(size, size))
            layout.addView(textView)
        }

        fun bind(assetName: String?, text: String) {
            if (assetName != null) {
                lottieView.setAnimation(assetName)
                lottieView.playAnimation()
            }
            lottieView.visibility = if (assetName != null) View.VISIBLE else View.GONE
            textView.text = text
        }
    }

    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_EMPTY_NOTICE = 1
        const val TYPE_HEADER = 2
    }
}
