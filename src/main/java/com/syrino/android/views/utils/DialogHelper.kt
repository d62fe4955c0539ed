/*
 * Two one-button alerts built on MainApplication.currentActivity: one shows a throwable's message,
 * the other a join prompt whose title fills a string template with the space's
 * groupManagementTitle.
 */
package com.syrino.android.views.utils

import android.app.AlertDialog
import com.syrino.android.MainApplication
import com.syrino.android.R
import com.syrino.android.extensions.getStringTemplate
import com.syrino.android.models.data.SpaceInfo

/** Alerts over the Activity in front. */
object DialogHelper {
    /**
     * The OK button has a null listener, so it only dismisses the alert.
     */
    fun showErrorDialog(throwable: Throwable) {
        AlertDialog.Builder(MainApplication.currentActivity)
            .setMessage(throwable.message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** Tells that the space must be joined to open the rest of it. */
    fun showCourseJoinPopup(spaceInfo: SpaceInfo) {
        AlertDialog.Builder(MainApplication.currentActivity)
            .setTitle(getStringTemplate(R.string.join_course_title_template, spaceInfo.groupManagementTitle))
            .setMessage(R.string.join_course_message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
