package com.syrino.android.views.fragments

import android.content.Intent
import android.net.Uri
import com.syrino.android.models.data.SpaceInfo
import com.syrino.android.presenters.AppNavigation

/** Opens a web page in the web UI, within a space. */
class WebUiNavigator private constructor(private val spaceInfo: SpaceInfo) {
    companion object {
        fun inSpace(spaceInfo: SpaceInfo): WebUiNavigator = WebUiNavigator(spaceInfo)
    }

    private var title = ""
    private var link = ""

    /** A page of the caller's choosing: [link] shown under [title]. */
    fun custom(title: String, link: String): WebUiNavigator = apply {
        this.title = title
        this.link = link
    }

    fun show(onSuccess: () -> Unit, onFailure: () -> Unit) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            .putExtra(AppNavigation.EXTRA_SPACE_ID, spaceInfo.spaceId)
            .putExtra(AppNavigation.EXTRA_TITLE, title)
        AppNavigation.open(intent) { error -> if (error == null) onSuccess() else onFailure() }
    }
}
