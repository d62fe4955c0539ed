package com.syrino.android.views.dialogs

import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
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
        dialog = Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(ProgressBar(activity), FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
            setCancelable(false)
            show()
            window!!.setBackgroundDrawableResource(R.color.black_alpha50)
            window!!.setLayout(MATCH_PARENT, MATCH_PARENT)
        }
    }

    fun close() {
        dialog?.dismiss()
        dialog = null
    }
}
