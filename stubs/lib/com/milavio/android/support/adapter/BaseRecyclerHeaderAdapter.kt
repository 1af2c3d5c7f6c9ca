// Stand-in for the maker's support library (com.milavio.android.support): RecyclerView adapter with a header row.
package com.milavio.android.support.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

/**
 * A header row at position 0 above BaseRecyclerAdapter's rows; item positions given to
 * onBindAdapterViewHolder start at 0 below the header.
 */
abstract class BaseRecyclerHeaderAdapter<HVH : RecyclerView.ViewHolder, VH : RecyclerView.ViewHolder>(context: Context) : BaseRecyclerAdapter<VH>(context) {

    abstract fun isHeaderViewHolder(holder: RecyclerView.ViewHolder): Boolean
    abstract fun onCreateHeaderViewHolder(parent: ViewGroup?): HVH
    abstract fun onBindHeaderHolder(holder: HVH)

    override fun getItemCount(): Int = super.getItemCount() + 1

    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_HEADER else super.getItemViewType(position - 1)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) onCreateHeaderViewHolder(parent) else super.onCreateViewHolder(parent, viewType)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (isHeaderViewHolder(holder)) {
            onBindHeaderHolder(holder as HVH)
        } else {
            super.onBindViewHolder(holder, position - 1)
        }
    }
}
