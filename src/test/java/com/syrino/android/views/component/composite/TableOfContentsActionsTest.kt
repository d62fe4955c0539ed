/*
 * Checks, under Robolectric, what tapping parts of the table-of-contents composite does in each
 * viewing mode: which screen it starts, with which link and title, or which dialog it shows
 * instead. show builds a composite inside a fresh frame that becomes the activity's content view,
 * then fills it through TableOfContentsDriver. tap clicks a view, samples the busy state before
 * and after draining the main looper, and reads the next started activity. shown expects a visible
 * dialog, dismisses it and returns its text.
 */
package com.syrino.android.views.component.composite

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.models.data.CourseContent
import com.syrino.android.models.data.CourseState
import com.syrino.android.models.data.SpaceInfo
import com.syrino.android.models.json.data.CourseContentTinyData as Item
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TableOfContentsActionsTest {
    /**
     * One activity for the whole test; every show replaces its content view, and its shadow
     * records the activities started.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    // Modes 0 full, 1 partial, 2 full preview, 3 partial preview. Children: progress button, rows, see more
    private fun show(mode: Int, link: String = "syrino://p") = TableOfContentsComposite().apply {
        // The frame becomes the content view first, so activity.findViewById in busy finds this
        // composite's progress button.
        createView(FrameLayout(activity).also(activity::setContentView))
        // Item 1 is the overview titled A, and item 2 an untitled section holding lessons 3 to 5,
        // so row(2) is lesson 3.
        val items = listOf(Item(1, "A", "overview"), Item(2, "", "section", 0, (3..5).map { Item(it, "", "lesson") }))
        TableOfContentsDriver(CourseState(SpaceInfo(7, "Course", 0, 1), CourseContent(items), setOf(), setOf(), setOf(1), 4, link), this)
            .setViewingMode(mode).populateData(rerender = true)
    }.rootView as ViewGroup

    private fun tap(view: View): String { // busy opening, after; link, title
        view.performClick()
        // Read before idling the looper, so it catches busy state set synchronously by the click.
        val during = busy()
        ShadowLooper.idleMainLooper()
        // Robolectric removes the intent it returns, so each tap sees only its own start; when
        // none started, listOfNotNull drops link and title.
        val started = shadowOf(activity).nextStartedActivity
        return listOfNotNull(during, busy(), started?.dataString, started?.getStringExtra("title")).joinToString(" ")
    }

    private fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
    /**
     * Only an exact Dialog counts, so an AlertDialog showing an error does not read as busy.
     */
    private fun busy() = activity.findViewById<View>(R.id.progress_button_busy).isShown || dialog()?.javaClass == Dialog::class.java

    private fun shown(tapped: View? = null): String {
        tapped?.let(::tap)
        // The !! fails the test when no dialog is showing.
        val shown = dialog()!!.apply { dismiss() }
        return "${if (shown is AlertDialog) shadowOf(shown).run { title.ifEmpty { message } } else shown.findViewById<TextView>(R.id.menu_item_title).text}"
    }

    /**
     * Child 1 of the composite root holds the rows in display order.
     */
    private fun ViewGroup.row(i: Int) = (getChildAt(1) as ViewGroup).getChildAt(i)

    @Test
    fun tapsOpenTheirScreens() {
        // A web link opens with the course name as title, the custom scheme opens without one, and
        // ftp starts nothing but raises the alert read next.
        assertEquals("true false https://x Course", tap(show(0, "https://x").getChildAt(0)))
        assertEquals("true false syrino://p", tap(show(0).getChildAt(0)))
        assertEquals("false false", tap(show(0, "ftp://x").getChildAt(0)))
        assertEquals("The app can't open ftp://x", shown())

        // Mode 1 rows open the space itself, and the see-more child, index 2, shows a dialog
        // titled by the overview.
        assertEquals("false false syrino://spaces/7 Course", tap(show(1).row(0)))
        assertEquals("A", shown(show(1).getChildAt(2)))
        // In mode 2 the overview opens its post while the section row asks to join the course.
        assertEquals("true false syrino://posts/1", tap(show(2).row(0)))
        assertEquals("Join Course", shown(show(2).row(1)))
        assertEquals("A", shown(show(3).row(1)))

        assertEquals("true false syrino://spaces/7/posts/3", tap(show(0).row(2)))
        shadowOf(activity.application).checkActivities(true) // now no app resolves the link
        assertEquals("No app can open syrino://spaces/7/posts/3", shown(show(0).row(2)))
    }
}
