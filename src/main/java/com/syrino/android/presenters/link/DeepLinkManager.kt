package com.syrino.android.presenters.link

import android.content.Intent
import android.net.Uri
import com.syrino.android.R
import com.syrino.android.extensions.getStringTemplate
import com.syrino.android.presenters.AppNavigation

/** Opens the app's own links (scheme [AppNavigation.SCHEME]); any other link fails. */
object DeepLinkManager {
    fun handleLink(link: String, fromUserAction: Boolean, callback: (DeepLinkResult) -> Unit) {
        val uri = Uri.parse(link)
        if (uri.scheme != AppNavigation.SCHEME) {
            callback(DeepLinkResult(false, IllegalArgumentException(getStringTemplate(R.string.link_not_supported_template, link))))
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, uri).putExtra(AppNavigation.EXTRA_FROM_USER_ACTION, fromUserAction)
        AppNavigation.open(intent) { error -> callback(if (error == null) DeepLinkResult(true) else DeepLinkResult(false, error)) }
    }
}
