/*
 * A small builder: inSpace fixes the space, custom sets the page title and link, and show builds a
 * view intent carrying the space id and title, then maps AppNavigation's result to onSuccess when
 * the error is null and to onFailure otherwise.
 */
package com.syrino.android.views.fragments

import com.syrino.android.models.data.SpaceInfo
import com.syrino.android.presenters.AppNavigation

/** Opens a web page in the web UI, within a space. */
class WebUiNavigator private constructor(private val spaceInfo: SpaceInfo) {
    companion object {
        fun inSpace(spaceInfo: SpaceInfo): WebUiNavigator = WebUiNavigator(spaceInfo)
    }

    /**
     * Empty until custom is called, so show without it passes an empty link.
     */
    private var title = ""
    private var link = ""

    fun custom(title: String, link: String): WebUiNavigator = apply {
        this.title = title
        this.link = link
    }

    fun show(onSuccess: () -> Unit, onFailure: () -> Unit) {
        val intent = AppNavigation.view(link).putExtra("space_id", spaceInfo.spaceId).putExtra("title", title)
        AppNavigation.open(intent) { error -> if (error == null) onSuccess() else onFailure() }
    }
}
