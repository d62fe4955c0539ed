/*
 * A TextView with a GradientDrawable as its background; setSize, setColorStyle and setLayoutColor
 * each change that pill or the text, and values other than the named constants leave it unchanged.
 */
package com.syrino.android.views.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import com.syrino.android.R
import com.syrino.android.extensions.getDp
import com.syrino.android.views.utils.ViewHelper

/** A count in a pill, ringed in the colour of the layout it sits on. */
class BadgeView(context: Context, attrs: AttributeSet?) : CustomTextView(context, attrs) {
    companion object {
        /** 20dp high, 12sp count. */
        const val SIZE_SMALL = 1
        /** White count on red. */
        const val COLOR_STYLE_RED = 6
    }

    private val pill = GradientDrawable().also { background = it }

    fun setSize(size: Int) {
        if (size == SIZE_SMALL) {
            minHeight = getDp(R.dimen.pixel_20dp)
            minWidth = minHeight
            // Half the height rounds the ends fully, and with minWidth equal to minHeight a
            // one-digit count makes a circle. At 40px high: radius 20, side padding 13.
            pill.cornerRadius = minHeight / 2f
            setPadding(minHeight / 3, 0, minHeight / 3, 0)
            textSize = 12f
        }
    }

    fun setColorStyle(style: Int) {
        if (style == COLOR_STYLE_RED) {
            pill.setColor(0xFFE53935.toInt())
            setTextColor(Color.WHITE)
        }
    }

    /**
     * A 2dp stroke in the given colour forms the ring.
     */
    fun setLayoutColor(colorRes: Int) = pill.setStroke(getDp(R.dimen.pixel_2dp), ViewHelper.getColor(colorRes))

    fun setCount(count: Int) {
        text = count.toString()
    }
}
