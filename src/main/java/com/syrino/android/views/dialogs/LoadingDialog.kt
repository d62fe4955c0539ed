/*
 * Keeps at most one full-screen loading dialog: showDark closes any earlier one before building a
 * new translucent dialog on the current Activity, and close dismisses it and forgets it.
 */
package com.syrino.android.views.dialogs

import android.app.Dialog
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.syrino.android.MainApplication
import com.syrino.android.R

/** A spinner on a dark veil over the Activity in front, shown while something loads. */
object LoadingDialog {
    private var dialog: Dialog? = null

    fun showDark() {
        close()
        val activity = MainApplication.currentActivity!!
        dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar).apply {
            // -2 is WRAP_CONTENT, so the spinner keeps its own size, centred.
            setContentView(ProgressBar(activity), FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
            window!!.setBackgroundDrawableResource(R.color.black_alpha50)
            // Back cannot dismiss it; only close() does.
            setCancelable(false)
            show()
        }
    }

    fun close() {
        dialog?.dismiss()
        dialog = null
    }
}
