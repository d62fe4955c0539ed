/*
 * Formats the time since a date as a short label.
 */
package com.syrino.android.extensions

import java.util.Date
import java.util.concurrent.TimeUnit

/** "now" under a minute, then minutes, hours, days and weeks: "5m", "3h", "2d", "4w". */
fun Date.toRelativeShortPastTime(): String {
    // Integer division truncates: 119 minutes gives "1h" and 13 days gives "1w". A future date
    // gives negative minutes and so "now".
    val minutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - time)
    return when {
        minutes < 1 -> "now"
        minutes < 60 -> "${minutes}m"
        minutes < 60 * 24 -> "${minutes / 60}h"
        minutes < 60 * 24 * 7 -> "${minutes / (60 * 24)}d"
        else -> "${minutes / (60 * 24 * 7)}w"
    }
}
