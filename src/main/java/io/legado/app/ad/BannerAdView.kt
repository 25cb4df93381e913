/*
 * Image and title views are built in code and stacked in this frame, with the title pinned to the
 * bottom edge. Each call to loadData replaces the text, the image and the click target.
 */
package io.legado.app.ad

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide

/** Shows the first ad item (image with its title over it); hides itself when there is none. */
class BannerAdView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val titleView = TextView(context)

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    fun loadData(items: List<AdItem>) {
        val item = items.firstOrNull()
        // Visibility is set before the early return, so a banner that showed an ad before hides
        // again when given an empty list.
        visibility = if (item == null) GONE else VISIBLE
        if (item == null) return
        titleView.text = item.title
        // An empty image URL skips loading, so any image from an earlier call stays in place.
        if (item.image.isNotEmpty()) Glide.with(context).load(item.image).into(imageView)
        setOnClickListener { AdManager.clickEvent(context, item) }
    }
}
