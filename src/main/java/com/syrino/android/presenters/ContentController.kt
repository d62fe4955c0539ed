/*
 * Builder for opening a space or a post. The factories build an app-scheme view Intent with its
 * extras, the with methods add options and handlers, and go starts it through AppNavigation. The
 * handlers are read when the posted start finishes, and both default to doing nothing.
 */
package com.syrino.android.presenters

import android.content.Intent
import com.syrino.android.models.data.SpaceInfo
import com.syrino.android.presenters.AppNavigation.SCHEME
import com.syrino.android.presenters.AppNavigation.view
import com.syrino.android.views.dialogs.LoadingDialog

/** Opens a space or a post in the app's own screens. */
class ContentController private constructor(private val intent: Intent) {
    companion object {
        fun selectSpaceInfo(spaceInfo: SpaceInfo): ContentController = ContentController(
            view("$SCHEME://spaces/${spaceInfo.spaceId}")
                .putExtra("space_id", spaceInfo.spaceId)
                .putExtra("title", spaceInfo.groupManagementTitle)
        )

        fun selectPostId(postId: Int): ContentController = ContentController(view("$SCHEME://posts/$postId").putExtra("post_id", postId))
    }

    private var showSpinner = false
    private var onSuccess: () -> Unit = {}
    private var onError: (Throwable) -> Unit = {}

    /** Asks the space's screen to show its table of contents. */
    fun withTableOfContentsOverride(override: Boolean): ContentController =
        apply { intent.putExtra("table_of_contents_override", override) }

    fun withSpinner(showSpinner: Boolean): ContentController = apply { this.showSpinner = showSpinner }
    fun withSuccessHandler(handler: () -> Unit): ContentController = apply { onSuccess = handler }
    fun withErrorHandler(handler: (Throwable) -> Unit): ContentController = apply { onError = handler }

    fun go() {
        // The spinner opens before the start is posted and closes in the callback, whether the
        // start succeeded or failed.
        if (showSpinner) LoadingDialog.showDark()
        AppNavigation.open(intent) { error ->
            if (showSpinner) LoadingDialog.close()
            if (error == null) onSuccess() else onError(error)
        }
    }
}
