/*
 * Visibility, tint and image helpers for views. loadImage downloads and decodes on a new
 * background thread and posts only the finished bitmap to the main looper, where views may be
 * touched.
 */
package com.syrino.android.extensions

import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.syrino.android.views.utils.ViewHelper
import java.net.URL
import kotlin.concurrent.thread

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/** False hides the view as gone. */
fun View.visible(isVisible: Boolean) = if (isVisible) visible() else gone()

fun Drawable.paintColor(@ColorInt color: Int) {
    // mutate() keeps the filter off state shared with other drawables from the same resource.
    // SRC_IN keeps the drawable's alpha and replaces its colours.
    mutate().colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
}

/**
 * Fetches the image at [url] off the main thread, then shows it unless [isCurrent] says it is no
 * longer wanted; a failed load leaves the view as it was.
 */
fun ImageView.loadImage(url: String, isCurrent: () -> Boolean = { true }) {
    thread {
        val bitmap = runCatching { URL(url).openStream().use(BitmapFactory::decodeStream) }.getOrNull()
        // isCurrent runs on the main thread just before showing, so a view reused for another item
        // in the meantime is left alone.
        if (bitmap != null) Handler(Looper.getMainLooper()).post { if (isCurrent()) setImageBitmap(bitmap) }
    }
}

object ColorPainter {
    fun paint(drawable: Drawable, @ColorRes colorRes: Int) = drawable.paintColor(ViewHelper.getColor(colorRes))
}
