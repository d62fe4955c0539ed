/*
 * Colour constants as plain int values, here the platform's white.
 */
package com.syrino.android.models.utils

import android.graphics.Color

object MNColor {
    const val white: Int = Color.WHITE
}
