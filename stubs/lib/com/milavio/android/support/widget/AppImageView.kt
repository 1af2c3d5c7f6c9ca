// Stand-in for the maker's support library (com.milavio.android.support): ImageView loading through ImageLoaderManager.
package com.milavio.android.support.widget

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import com.milavio.android.support.imageLoader.ImageLoaderManager

class AppImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatImageView(context, attrs, defStyleAttr) {

    fun loadImage(path: String) {
        ImageLoaderManager.instance.showImage(this, path)
    }
}
