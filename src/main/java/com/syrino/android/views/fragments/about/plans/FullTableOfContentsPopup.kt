package com.syrino.android.views.fragments.about.plans

import android.app.Dialog
import android.widget.ScrollView
import com.syrino.android.MainApplication
import com.syrino.android.models.constants.TableOfContentsViewingMode
import com.syrino.android.models.data.CourseState
import com.syrino.android.views.component.composite.TableOfContentsComposite
import com.syrino.android.views.component.composite.TableOfContentsDriver

/** A dialog over the current Activity listing the whole course in full mode. */
class FullTableOfContentsPopup private constructor(private val courseState: CourseState) {
    companion object {
        fun createForCourse(courseState: CourseState) = FullTableOfContentsPopup(courseState)
    }

    fun show() {
        val activity = MainApplication.currentActivity ?: return
        val scrollView = ScrollView(activity)
        val composite = TableOfContentsComposite()
        composite.createView(scrollView)
        TableOfContentsDriver(courseState, composite)
            .setViewingMode(TableOfContentsViewingMode.FULL)
            .setShowCurrentProgress(false)
            .populateData(rerender = true)
        Dialog(activity).apply { setContentView(scrollView) }.show()
    }
}
