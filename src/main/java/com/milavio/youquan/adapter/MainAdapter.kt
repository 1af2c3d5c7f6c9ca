/*
 * Drives the home screen list: one header row holding a banner and three shortcut buttons,
 * followed by one goods row per entry in data. The base header adapter gets the header from
 * onCreateHeaderViewHolder and onBindHeaderHolder and the goods rows from the adapter methods,
 * while isHeaderViewHolder tells the two holder kinds apart. The header reads bannerData on each
 * bind and on each banner click, so changes to that list show up once the header is rebound.
 */
package com.milavio.youquan.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.milavio.android.support.adapter.BaseRecyclerHeaderAdapter
import com.milavio.android.support.utils.ViewUtils
import com.milavio.youquan.R
import com.milavio.youquan.bean.GoodsBean
import com.milavio.youquan.ui.GoodsDetailActivity
import com.milavio.youquan.ui.PopularActivity
import com.milavio.youquan.ui.SaleListActivity
import com.milavio.youquan.ui.nine.NineActivity
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import kotlinx.android.synthetic.main.item_main_index_header.view.banner
import kotlinx.android.synthetic.main.item_main_index_header.view.btnNine
import kotlinx.android.synthetic.main.item_main_index_header.view.btnPopular
import kotlinx.android.synthetic.main.item_main_index_header.view.btnSale
import kotlinx.android.synthetic.main.item_goods_conpon.view.ivPic
import kotlinx.android.synthetic.main.item_goods_conpon.view.tvCouponPrice
import kotlinx.android.synthetic.main.item_goods_conpon.view.tvPrice
import kotlinx.android.synthetic.main.item_goods_conpon.view.tvSaleNum
import kotlinx.android.synthetic.main.item_goods_conpon.view.tvTitle

/**
 *  Description: 主页数据的适配
 */
class MainAdapter(private val activity: Activity, private val bannerData: ArrayList<GoodsBean>, private val data: ArrayList<GoodsBean>) : BaseRecyclerHeaderAdapter<MainAdapter.HeaderViewHolder, MainAdapter.GoodsViewHolde>(activity) {


    /**
     * The position is used as an index into data, which matches getAdapterItemCount returning
     * data.size.
     */
    override fun onBindAdapterViewHolder(holder: GoodsViewHolde, position: Int) {
        val bean = data[position]
        holder.setData(bean)
    }

    override fun getAdapterItemCount(): Int {
        return data.size
    }

    override fun isHeaderViewHolder(holder: RecyclerView.ViewHolder): Boolean {
        return holder is HeaderViewHolder
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): HeaderViewHolder {
        return HeaderViewHolder(activity, parent, bannerData)
    }

    override fun onCreateAdapterViewHolder(parent: ViewGroup?, viewType: Int): GoodsViewHolde {
        return GoodsViewHolde(activity, parent)
    }

    override fun onBindHeaderHolder(holder: HeaderViewHolder) {
        holder.setData()
    }

    /**
     * Click handling and banner settings are wired once in init, while setData only refreshes the
     * banner's image list.
     */
    class HeaderViewHolder(private val activity: Activity, parent: ViewGroup?, private val bannerData: ArrayList<GoodsBean>) : RecyclerView.ViewHolder(ViewUtils.getView(activity, parent, R.layout.item_main_index_header)), View.OnClickListener {

        /**
         * A reused list of picture paths handed to the banner; it is cleared and refilled on each
         * bind so that rebinding does not append duplicates.
         */
        private val bannerImages = ArrayList<String>()

        init {
            with(itemView){
                btnNine.setOnClickListener(this@HeaderViewHolder)
                btnPopular.setOnClickListener(this@HeaderViewHolder)
                btnSale.setOnClickListener(this@HeaderViewHolder)

                banner.setBannerStyle(1)
                banner.setImageLoader(BannerImageLoadAdapter())
                banner.isAutoPlay(true)
                // With autoplay on, the slides advance every 3500 ms.
                banner.setDelayTime(3500)
                banner.setIndicatorGravity(6)
                //设置广告事件
                banner.setOnBannerListener(object :OnBannerListener{
                    override fun OnBannerClick(position: Int) {
                        // The try swallows any failure, such as a click position outside
                        // bannerData after that list shrank, so the tap does nothing instead of
                        // crashing.
                        try {
                            val bean = bannerData[position]
                            GoodsDetailActivity.startActivity(activity,bean)
                        } catch (e: Exception) {
                        }
                    }
                })
            }
        }

        fun setData(){
            with(itemView){
                bannerImages.clear()
                bannerData.forEach {
                    bannerImages.add(it.pic)
                }
                // start() runs on every bind so the banner shows the refreshed image list.
                banner.setImages(bannerImages)
                banner.start()
            }
        }

        /**
         * One listener serves all three buttons: the view id picks which screen opens, and any
         * other id does nothing.
         */
        override fun onClick(v: View?) {
            v?.apply {
                when(id){
                    R.id.btnNine ->{
                        activity.startActivity(Intent(activity,NineActivity::class.java))
                    }
                    R.id.btnPopular ->{
                        activity.startActivity(Intent(activity,PopularActivity::class.java))
                    }
                    R.id.btnSale ->{
                        activity.startActivity(Intent(activity,SaleListActivity::class.java))
                    }
                }
            }
        }
    }

    /**
     * The goods row holder used both here and by GoodsAdapter.
     */
    open class GoodsViewHolde(private val activity: Activity, parent: ViewGroup?) : RecyclerView.ViewHolder(ViewUtils.getView(activity,parent,R.layout.item_goods_conpon)){

        init {
            with(itemView){
                // The click reads the bean stored by the latest setData, so a recycled row opens
                // the item it currently shows; before the first bind data is null and clicks are
                // ignored.
                setOnClickListener {
                    data?.apply {
                        GoodsDetailActivity.startActivity(activity,this,itemView.ivPic,itemView.tvTitle)
                    }
                }
            }
        }

        /**
         * It is declared after init, but the click lambda reads it only when tapped, so the order
         * is harmless.
         */
        private var data: GoodsBean? = null

        @SuppressLint("SetTextI18n")
        fun setData(data: GoodsBean){
            this.data = data

            with(itemView){
                ivPic.loadImage(data.pic)
                tvPrice.text = data.price.toString()
                tvTitle.text = data.title
                // The sales count and coupon amount get fixed Chinese labels, which is what the
                // SetTextI18n suppression covers.
                tvSaleNum.text = "销量 ${data.salesNum}"
                tvCouponPrice.text = "券 ￥ ${data.quanPrice}"
            }
        }
    }
}
