package com.syrino.android.extensions

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.syrino.android.views.utils.ViewHelper

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/** False hides the view as gone. */
fun View.visible(isVisible: Boolean) = if (isVisible) visible() else gone()

fun Drawable.paintColor(@ColorInt color: Int) {
    mutate().colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
}

object ColorPainter {
    fun paint(drawable: Drawable, @ColorRes colorRes: Int) = drawable.paintColor(ViewHelper.getColor(colorRes))
}
