/*
 * Loads an image URL into an ImageView, with Glide's request tied to that view.
 */
package io.legado.app.xnovel.core.loader.glide

import android.widget.ImageView
import com.bumptech.glide.Glide

object GlideImageLoader {
    fun load(url: String, imageView: ImageView) {
        Glide.with(imageView).load(url).into(imageView)
    }
}
