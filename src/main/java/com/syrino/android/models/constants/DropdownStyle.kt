/*
 * Ties each input look to three colour resources and paints them onto an input's root, title and
 * field views.
 */
package com.syrino.android.models.constants

import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.models.component.composite.BillingAddressModel
import com.syrino.android.views.utils.ViewHelper.getColor

/** An input's look: background, field and text colours. */
enum class DropdownStyle(private val background: Int, private val field: Int, private val text: Int) {
    LIGHT(R.color.white, R.color.billing_light_field, R.color.text_dark),
    DARK(R.color.text_dark, R.color.billing_dark_field, R.color.white);

    fun applyTo(root: View, title: TextView, field: TextView) {
        root.setBackgroundColor(getColor(background))
        // this.field is the colour resource; plain field is the TextView parameter that shadows
        // it.
        field.setBackgroundColor(getColor(this.field))
        title.setTextColor(getColor(text))
        field.setTextColor(getColor(text))
    }

    companion object {
        /**
         * STYLE_DARK and every value other than STYLE_LIGHT give DARK.
         */
        fun fromContrast(style: Int) = if (style == BillingAddressModel.STYLE_LIGHT) LIGHT else DARK
    }
}
