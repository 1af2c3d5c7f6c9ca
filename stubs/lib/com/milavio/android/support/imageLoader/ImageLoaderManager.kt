// Stand-in for the maker's support library (com.milavio.android.support): image loader singleton.
package com.milavio.android.support.imageLoader

import android.content.Context
import android.widget.ImageView

/**
 * Hands every request to the strategy given in init.
 */
class ImageLoaderManager private constructor() {

    private lateinit var strategy: ImageLoaderStrategy

    fun init(context: Context, strategy: ImageLoaderStrategy) {
        this.strategy = strategy
        strategy.init(context)
    }

    fun showImage(imageView: ImageView, path: String) {
        strategy.showImage(imageView, path)
    }

    companion object {
        @get:JvmName("instance")
        val instance = ImageLoaderManager()

        @JvmStatic
        fun getInstance(): ImageLoaderManager = instance
    }
}
