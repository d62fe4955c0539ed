package com.syrino.android.models.view

import androidx.annotation.ColorInt

class BadgeModel(val text: String, @ColorInt val backgroundColor: Int, @ColorInt val textColor: Int) {
    companion object {
        /** A text badge in the given colours. */
        fun createSimpleBadge(text: String, @ColorInt backgroundColor: Int, @ColorInt textColor: Int) =
            BadgeModel(text, backgroundColor, textColor)
    }
}
