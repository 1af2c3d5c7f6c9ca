// Stand-in for Banner 1.x's click listener: told the position of the clicked image.
package com.youth.banner.listener

interface OnBannerListener {
    fun OnBannerClick(position: Int)
}
