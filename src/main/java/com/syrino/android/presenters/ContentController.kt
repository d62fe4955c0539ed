package com.syrino.android.presenters

import android.content.Intent
import com.syrino.android.models.data.SpaceInfo
import com.syrino.android.presenters.AppNavigation.EXTRA_POST_ID
import com.syrino.android.presenters.AppNavigation.EXTRA_SPACE_ID
import com.syrino.android.presenters.AppNavigation.EXTRA_TITLE
import com.syrino.android.presenters.AppNavigation.appLink
import com.syrino.android.views.dialogs.LoadingDialog

/** Opens a space or a post in the app's own screens. */
class ContentController private constructor(private val intent: Intent) {
    companion object {
        fun selectSpaceInfo(spaceInfo: SpaceInfo): ContentController = ContentController(
            Intent(Intent.ACTION_VIEW, appLink("spaces/${spaceInfo.spaceId}"))
                .putExtra(EXTRA_SPACE_ID, spaceInfo.spaceId)
                .putExtra(EXTRA_TITLE, spaceInfo.groupManagementTitle)
        )

        fun selectPostId(postId: Int): ContentController =
            ContentController(Intent(Intent.ACTION_VIEW, appLink("posts/$postId")).putExtra(EXTRA_POST_ID, postId))
    }

    private var showSpinner = false
    private var onSuccess: () -> Unit = {}
    private var onError: (Throwable) -> Unit = {}

    /** Asks the space's screen to show its table of contents. */
    fun withTableOfContentsOverride(override: Boolean): ContentController =
        apply { intent.putExtra(AppNavigation.EXTRA_TABLE_OF_CONTENTS_OVERRIDE, override) }

    fun withSpinner(showSpinner: Boolean): ContentController = apply { this.showSpinner = showSpinner }
    fun withSuccessHandler(handler: () -> Unit): ContentController = apply { onSuccess = handler }
    fun withErrorHandler(handler: (Throwable) -> Unit): ContentController = apply { onError = handler }

    /** Opens the selection, with the loading dialog shown while it opens when asked to. */
    fun go() {
        if (showSpinner) LoadingDialog.showDark()
        AppNavigation.open(intent) { error ->
            if (showSpinner) LoadingDialog.close()
            if (error == null) onSuccess() else onError(error)
        }
    }
}
