// Stand-in for the maker's support library (com.milavio.android.support): image loading strategy.
package com.milavio.android.support.imageLoader

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

interface ImageLoaderStrategy {
    fun init(context: Context)
    fun cleanMemory(context: Context)
    fun showImage(imageView: ImageView, path: String)
    fun showImage(imageView: ImageView, path: String, isGif: Boolean, placeholderResId: Int, failureResId: Int)
    fun showImage(imageView: ImageView, path: String, placeholderResId: Int)
    fun showImage(imageView: ImageView, path: String, placeholderResId: Int, failureResId: Int)
    fun getBitmap(string: String, onGetBitmapListener: OnGetBitmapListener)
    fun getBitmapSync(path: String): Bitmap
}
