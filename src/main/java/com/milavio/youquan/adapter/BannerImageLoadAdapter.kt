/*
 * Lets the banner widget draw its slides through the shared image loader manager.
 */
package com.milavio.youquan.adapter

import android.content.Context
import android.widget.ImageView

import com.milavio.android.support.imageLoader.ImageLoaderManager
import com.youth.banner.loader.ImageLoader

class BannerImageLoadAdapter : ImageLoader() {


    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {

        // Paths of any other type, or a null view, are skipped silently, leaving the view
        // unchanged.
        if (path is String) {
            if (imageView != null) {
                ImageLoaderManager.getInstance().showImage(imageView, path)
            }
        }
    }
}
