/*
 * Text and colours of a badge; createSimpleBadge calls the constructor with the same arguments.
 */
package com.syrino.android.models.view

class BadgeModel(val text: String, val backgroundColor: Int, val textColor: Int) {
    companion object {
        fun createSimpleBadge(text: String, backgroundColor: Int, textColor: Int) = BadgeModel(text, backgroundColor, textColor)
    }
}
