/*
 * Builds view Intents for links and starts them from the Activity MainApplication tracks,
 * reporting the outcome to a callback on the main thread.
 */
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

    fun view(link: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))

    /** Starts [intent] on the next main-loop turn (busy states show meanwhile); [done] gets null or why it failed. */
    fun open(intent: Intent, done: (Throwable?) -> Unit) {
        // Posting also runs startActivity on the main thread, whatever thread open was called
        // from.
        Handler(Looper.getMainLooper()).post {
            val error = try {
                MainApplication.currentActivity!!.startActivity(intent)
                null
            } catch (e: ActivityNotFoundException) {
                // Only ActivityNotFoundException is caught, and it is replaced by one whose
                // message names the link.
                ActivityNotFoundException(getStringTemplate(R.string.cannot_open_template, intent.dataString))
            }
            done(error)
        }
    }
}
