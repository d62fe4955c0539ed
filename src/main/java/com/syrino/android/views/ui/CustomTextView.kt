/*
 * Overrides setTextAppearance to read the style's gravity after the usual attributes are applied.
 */
package com.syrino.android.views.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** The app's text view; it also takes the gravity of a text style, which TextView ignores. */
open class CustomTextView(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    override fun setTextAppearance(resId: Int) {
        super.setTextAppearance(resId)
        val style = context.obtainStyledAttributes(resId, intArrayOf(android.R.attr.gravity))
        // The current gravity is the default, so a style without gravity leaves it as it was;
        // recycle returns the pooled TypedArray.
        gravity = style.getInt(0, gravity)
        style.recycle()
    }
}
