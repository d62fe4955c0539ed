/*
 * Tells whether a link string starts with an HTTP or HTTPS scheme.
 */
package com.syrino.android.models.utils

object UrlUtil {
    fun isHttpLink(link: String): Boolean = link.startsWith("http://", true) || link.startsWith("https://", true)
}
