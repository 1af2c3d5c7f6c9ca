/*
 * Shows goods in a RecyclerView with no header, reusing MainAdapter's goods view holder: each row
 * is created by GoodsViewHolde and filled from the bean at its position.
 */
package com.milavio.youquan.adapter

import android.app.Activity
import android.view.ViewGroup

import com.milavio.android.support.adapter.BaseRecyclerAdapter
import com.milavio.youquan.bean.GoodsBean

class GoodsAdapter(private val activity: Activity, private val data: ArrayList<GoodsBean>) : BaseRecyclerAdapter<MainAdapter.GoodsViewHolde>(activity) {
    override fun onBindAdapterViewHolder(holder: MainAdapter.GoodsViewHolde, position: Int) {
        // The position indexes data directly, so a position past the list's end throws here.
        val bean = data[position]
        holder.setData(bean)
    }

    override fun getAdapterItemCount(): Int {
        return data.size
    }

    override fun onCreateAdapterViewHolder(parent: ViewGroup?, viewType: Int): MainAdapter.GoodsViewHolde {
        return MainAdapter.GoodsViewHolde(activity, parent)
    }
}
