package com.syrino.android.presenters

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.syrino.android.MainApplication
import com.syrino.android.R
import com.syrino.android.extensions.getStringTemplate

/** Ends every navigation: an Intent started from the Activity in front. */
object AppNavigation {
    /** The scheme of the app's own links, e.g. syrino://posts/12. */
    const val SCHEME = "syrino"
    const val EXTRA_SPACE_ID = "space_id"
    const val EXTRA_POST_ID = "post_id"
    const val EXTRA_TITLE = "title"
    const val EXTRA_TABLE_OF_CONTENTS_OVERRIDE = "table_of_contents_override"
    const val EXTRA_PROMPT_TYPE = "prompt_type"
    const val EXTRA_FROM_USER_ACTION = "from_user_action"

    fun appLink(path: String): Uri = Uri.parse("$SCHEME://$path")

    /**
     * Starts [intent] on the next turn of the main loop, so busy states show while it opens.
     * [done] gets null, or why nothing could open it.
     */
    fun open(intent: Intent, done: (Throwable?) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            val error = try {
                MainApplication.currentActivity!!.startActivity(intent)
                null
            } catch (e: ActivityNotFoundException) {
                ActivityNotFoundException(getStringTemplate(R.string.cannot_open_template, intent.dataString))
            }
            done(error)
        }
    }
}
