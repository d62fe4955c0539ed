/*
 * Starts links that use the app's scheme and reports through the callback whether the start
 * succeeded.
 */
package com.syrino.android.presenters.link

import android.net.Uri
import com.syrino.android.R
import com.syrino.android.extensions.getStringTemplate
import com.syrino.android.presenters.AppNavigation

/** Opens the app's own links (scheme [AppNavigation.SCHEME]); any other link fails. */
object DeepLinkManager {
    fun handleLink(link: String, fromUserAction: Boolean, callback: (DeepLinkResult) -> Unit) {
        // The scheme must match exactly, case included, unlike UrlUtil. A rejected link is
        // reported at once, before anything is posted.
        if (Uri.parse(link).scheme != AppNavigation.SCHEME) {
            return callback(DeepLinkResult(false, IllegalArgumentException(getStringTemplate(R.string.link_not_supported_template, link))))
        }
        AppNavigation.open(AppNavigation.view(link).putExtra("from_user_action", fromUserAction)) { error ->
            callback(if (error == null) DeepLinkResult(true) else DeepLinkResult(false, error))
        }
    }
}
