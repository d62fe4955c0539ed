/*
 * Hides the soft keyboard through the Activity MainApplication tracks, and does nothing while none
 * is tracked.
 */
package com.syrino.android.managers.app

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.syrino.android.MainApplication

object AppUtil {
    /** Hides the soft keyboard of the current Activity. */
    fun hideKeyboard() {
        val activity = MainApplication.currentActivity ?: return
        // With nothing focused the decor view is used, since any view in the window gives the
        // window token.
        val view = activity.currentFocus ?: activity.window.decorView
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
