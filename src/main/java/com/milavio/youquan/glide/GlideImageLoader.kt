/*
 * Implements ImageLoaderStrategy with Glide, loading images by path into ImageView targets with
 * optional placeholder, error and GIF handling, or fetching a Bitmap synchronously. init must run
 * before any load, since every load uses the Context stored there rather than any Context passed
 * to other methods. Each showImage overload builds its own fresh RequestOptions, so placeholder
 * and error settings never carry over between calls.
 */
package com.milavio.youquan.glide

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.milavio.android.support.imageLoader.ImageLoaderStrategy
import com.milavio.android.support.imageLoader.OnGetBitmapListener

import java.util.concurrent.ExecutionException

class GlideImageLoader : ImageLoaderStrategy {
    /**
     * Set only by init; reading it before init has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    override fun init(context: Context) {
        this.context = context
    }

    override fun cleanMemory(context: Context) {
    }

    override fun showImage(imageView: ImageView, path: String) {
        Glide.with(context).load(path).into(imageView)
    }

    override fun showImage(imageView: ImageView, path: String, isGif: Boolean, placeholderResId: Int, failureResId: Int) {
        // asGif forces decoding as an animated GIF; otherwise Glide picks the decoder. Both
        // branches apply the same placeholder and error images.
        if (isGif) {
            Glide.with(context).asGif().load(path)
                    .apply(RequestOptions()
                            .placeholder(placeholderResId)
                            .error(failureResId))
                    .into(imageView)
        } else {
            Glide.with(context).load(path)
                    .apply(RequestOptions()
                            .placeholder(placeholderResId)
                            .error(failureResId))
                    .into(imageView)

        }

    }

    override fun showImage(imageView: ImageView, path: String, placeholderResId: Int) {
        Glide.with(context).load(path).apply(RequestOptions().placeholder(placeholderResId)).into(imageView)
    }

    override fun showImage(imageView: ImageView, path: String, placeholderResId: Int, failureResId: Int) {
        Glide.with(context).load(path).apply(RequestOptions().placeholder(placeholderResId).error(failureResId)).into(imageView)

    }

    override fun getBitmap(string: String, onGetBitmapListener: OnGetBitmapListener) {

    }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun getBitmapSync(path: String): Bitmap {
        // submit().get() blocks the calling thread until the bitmap is ready; interruption or load
        // failure surfaces as the declared exceptions.
        return Glide.with(context).asBitmap().load(path).submit().get()
    }
}
