/*
 * Resource lookups through the application context instead of an Activity, so colours and
 * drawables resolve against the app's theme; getDimen rounds to whole pixels, and getDrawable
 * throws if the drawable is null.
 */
package com.syrino.android.views.utils

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.syrino.android.MainApplication

object ViewHelper {
    fun getDimen(@DimenRes res: Int): Int = MainApplication.context.resources.getDimensionPixelSize(res)

    fun getColor(@ColorRes res: Int): Int = MainApplication.context.getColor(res)

    fun getDrawable(@DrawableRes res: Int): Drawable = MainApplication.context.getDrawable(res)!!
}
