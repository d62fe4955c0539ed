/*
 * Checks how TableOfContentsDriver renders a course into TableOfContentsComposite: row icons,
 * locks, indicators, collapsing sections, the progress button, preview badges and the empty case.
 * state builds one CourseState over a fixed outline of an overview, a section with a video and a
 * lesson, and a second section with one lesson. show renders it in a given mode with the last
 * row's bottom margin removed. The extension helpers then reach views by row index and view id,
 * and compare icons by the resource each drawable was created from.
 */
package com.syrino.android.views.component.composite

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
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

@RunWith(RobolectricTestRunner::class)
class TableOfContentsDriverTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Fully expanded this gives six rows: overview 1, section 2, video 3, lesson 4, section 5 and
     * lesson 6.
     */
    private val items = listOf(Item(1, "", "overview"), Item(2, "", "section", 0, listOf(Item(3, "", "video"), Item(4, "", "lesson"))),
        Item(5, "", "section", 0, listOf(Item(6, "", "lesson"))))

    /**
     * done defaults to the video alone; the button shows 40 as progress, T2 as its title and T4 as
     * its subtitle.
     */
    private fun state(overviewId: Int = 1, done: Set<Int> = setOf(3)) =
        CourseState(SpaceInfo(7, "C", 40, overviewId, "module"), CourseContent(items), done, setOf(5, 6), setOf(1), 4, "", "T4", "T2", "", true)

    /** Children: the progress button, the rows, "see more". */
    private fun show(state: CourseState, mode: Int, progress: Boolean = true) = TableOfContentsComposite().apply {
        // The activity's own content frame serves as parent.
        createView(activity.findViewById(android.R.id.content))
        TableOfContentsDriver(state, this).setViewingMode(mode).setShowCurrentProgress(progress)
            .setLastItemRemoveBottomMargin(true).populateData(rerender = true)
    }.rootView as ViewGroup

    private val ViewGroup.rows get() = getChildAt(1) as ViewGroup
    private fun <T : View> ViewGroup.at(i: Int, id: Int): T = rows.getChildAt(i).findViewById(id)
    /**
     * createdFromResId is the drawable's source resource id, so icons compare directly to
     * R.drawable constants.
     */
    private fun ViewGroup.icon(i: Int, id: Int) = shadowOf(at<ImageView>(i, id).drawable).createdFromResId
    /**
     * Both GONE and INVISIBLE count as gone.
     */
    private fun ViewGroup.gone(i: Int, id: Int) = at<View>(i, id).visibility != View.VISIBLE
    private fun ViewGroup.button(id: Int) = getChildAt(0).findViewById<TextView>(id)

    @Test
    fun showsCourseInEveryMode() {
        val full = show(state(), 0)
        // Rows 2, 3 and 5 are the done video, the current lesson and the locked lesson; row 4's
        // left icon is 20 wide, and only row 2 hides its indicator.
        val (title, left, right) = listOf(R.id.progress_button_title, R.id.menu_item_left_icon, R.id.menu_item_right_icon)
        // Rows: overview, A, done video, current lesson, locked B, locked lesson.
        assertEquals(listOf(R.drawable.ic_toc_complete_filled, R.drawable.ic_toc_lesson, R.drawable.ic_toc_lock, 20, true, false),
            listOf(2, 3, 5).map { full.icon(it, left) } + full.at<View>(4, left).layoutParams.width
                + listOf(2, 3).map { full.gone(it, R.id.menu_item_indicator) })
        // Row 1's right icon toggles its section, starting expanded with an up arrow at 0.4 alpha.
        val arrow = full.at<View>(1, right)
        assertEquals(listOf(6, R.drawable.arrow_tip_up_16, 0.4f), listOf(full.rows.childCount, full.icon(1, right), arrow.alpha))
        // Collapsing drops the video and lesson rows, 6 to 4, and turns the arrow down; a second
        // click restores all six.
        arrow.performClick()
        assertEquals(listOf(4, R.drawable.arrow_tip_down_16), listOf(full.rows.childCount, full.icon(1, right)))
        arrow.performClick()
        assertEquals(6, full.rows.childCount)

        // Relative compound drawables come as start, top, end, bottom, so indices 0 and 2 are the
        // two side icons.
        val icons = full.button(title).compoundDrawablesRelative
        assertEquals(listOf("T2", "T4", 40, true), listOf(full.button(title).text, full.button(R.id.progress_button_subtitle).text,
            full.getChildAt(0).findViewById<ProgressBar>(R.id.progress_button_progress).progress, icons[0] != null && icons[2] != null))
        // With every id done the title changes and loses its end icon, and the overview row takes
        // the non-filled complete icon; overviewId 0 gives the Coming soon title instead.
        val done = show(state(done = (1..6).toSet()), 0)
        assertEquals(listOf("You completed every module", null, R.drawable.ic_toc_complete_non_filled, "Coming soon"),
            listOf(done.button(title).text, done.button(title).compoundDrawablesRelative[2], done.icon(1, left),
                show(state(overviewId = 0), 0).button(title).text))

        // Mode 1 shows four rows with see-more visible; the fourth row carries a foreground and
        // the third none.
        val partial = show(state(), 1)
        // In mode 3 only the overview row shows the Preview badge, and mode 1 hides it there too.
        val preview = show(state(), 3)
        val badge = preview.at<TextView>(0, R.id.menu_item_badge)
        assertEquals(listOf(4, View.VISIBLE, true, null, "Preview", 0xFF3D5AFE.toInt(), true, true),
            listOf(partial.rows.childCount, partial.getChildAt(2).visibility, partial.rows.getChildAt(3).foreground != null,
                partial.rows.getChildAt(2).foreground, badge.text, (badge.background as ColorDrawable).color,
                preview.gone(1, badge.id), partial.gone(0, badge.id)))

        // A SpaceInfo with only id and name plus the overview alone yield one Coming soon row
        // whose bottom margin is 0.
        val empty = show(CourseState(SpaceInfo(8, "E"), CourseContent(items.take(1))), 0, false)
        assertEquals(listOf(1, "Coming soon", 0), listOf(empty.rows.childCount, empty.at<TextView>(0, R.id.menu_item_title).text,
            (empty.rows.getChildAt(0).layoutParams as ViewGroup.MarginLayoutParams).bottomMargin))
    }
}
