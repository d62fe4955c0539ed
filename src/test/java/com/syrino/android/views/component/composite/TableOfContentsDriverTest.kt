package com.syrino.android.views.component.composite

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.models.constants.TableOfContentsViewingMode as Mode
import com.syrino.android.models.data.CourseContent
import com.syrino.android.models.data.CourseState
import com.syrino.android.models.data.SpaceInfo
import com.syrino.android.models.json.data.CourseContentTinyData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TableOfContentsDriverTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun item(id: Int, type: String, vararg children: CourseContentTinyData) =
        CourseContentTinyData(id, "T$id", type, children = children.toList())

    private fun state(overviewId: Int = 1, done: Set<Int> = setOf(3)) = CourseState(
        SpaceInfo(7, "Course", 40, overviewId, "module"),
        CourseContent(listOf(item(1, "overview"), item(2, "section", item(3, "video"), item(4, "lesson")), item(5, "section", item(6, "lesson")))),
        done, setOf(5, 6), setOf(1), 4, "https://x", "T4", "T2", "", true,
    )

    private fun show(state: CourseState, mode: Int, progress: Boolean = true): ViewGroup {
        val composite = TableOfContentsComposite()
        composite.createView(FrameLayout(activity).also(activity::setContentView))
        TableOfContentsDriver(state, composite).setViewingMode(mode).setShowCurrentProgress(progress)
            .setLastItemRemoveBottomMargin(true).populateData(rerender = true)
        return composite.rootView as ViewGroup
    }

    private fun ViewGroup.row(i: Int) = (getChildAt(1) as ViewGroup).getChildAt(i)
    private fun ViewGroup.rowCount() = (getChildAt(1) as ViewGroup).childCount
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun View.icon(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun showsCourseInEveryMode() {
        val full = show(state(), Mode.FULL)
        assertEquals(6, full.rowCount())
        assertEquals(R.drawable.ic_toc_complete_filled, full.row(2).icon(R.id.menu_item_left_icon))
        assertEquals(activity.getColor(R.color.toc_completed_text), full.row(2).findViewById<TextView>(R.id.menu_item_title).currentTextColor)
        assertEquals(listOf(false, true), listOf(2, 3).map { full.row(it).shown(R.id.menu_item_indicator) })
        assertEquals(R.drawable.ic_toc_lesson, full.row(3).icon(R.id.menu_item_left_icon))
        assertEquals(R.drawable.ic_toc_lock, full.row(5).icon(R.id.menu_item_left_icon))
        assertEquals(activity.resources.getDimensionPixelSize(R.dimen.pixel_20dp), full.row(4).findViewById<View>(R.id.menu_item_left_icon).layoutParams.width)
        val arrow = full.row(1).findViewById<ImageView>(R.id.menu_item_right_icon)
        assertEquals(listOf(R.drawable.arrow_tip_up_16, 0.4f), listOf(full.row(1).icon(arrow.id), arrow.alpha))
        arrow.performClick()
        assertEquals(listOf(4, R.drawable.arrow_tip_down_16), listOf(full.rowCount(), full.row(1).icon(arrow.id)))
        full.row(1).findViewById<View>(arrow.id).performClick()
        assertEquals(6, full.rowCount())

        val button = full.getChildAt(0)
        assertEquals(listOf("T2", "T4", 40, true, true), listOf(button.text(R.id.progress_button_title), button.text(R.id.progress_button_subtitle),
            button.findViewById<ProgressBar>(R.id.progress_button_progress).progress, button.shown(R.id.progress_button_video), button.shown(R.id.progress_button_arrow)))
        val done = show(state(done = (1..6).toSet()), Mode.FULL)
        assertEquals(listOf("You completed every module", false), listOf(done.getChildAt(0).text(R.id.progress_button_title), done.getChildAt(0).shown(R.id.progress_button_arrow)))
        assertEquals(R.drawable.ic_toc_complete_non_filled, done.row(1).icon(R.id.menu_item_left_icon))
        assertEquals("Coming soon", show(state(overviewId = 0), Mode.FULL).getChildAt(0).text(R.id.progress_button_title))

        val partial = show(state(), Mode.PARTIAL)
        assertEquals(listOf(4, true, true, false), listOf(partial.rowCount(), partial.getChildAt(2).visibility == View.VISIBLE,
            partial.row(3).shown(R.id.menu_item_fade_out), partial.row(2).shown(R.id.menu_item_fade_out)))
        val preview = show(state(), Mode.PARTIAL_PREVIEW)
        val badge = preview.row(0).findViewById<TextView>(R.id.menu_item_badge)
        assertEquals(listOf("Preview", 0xFF3D5AFE.toInt(), false), listOf(badge.text.toString(), (badge.background as ColorDrawable).color, preview.row(1).shown(R.id.menu_item_badge)))

        val empty = show(CourseState(SpaceInfo(8, "E"), CourseContent(listOf(item(1, "overview"), item(2, "section")))), Mode.FULL, progress = false)
        assertEquals(listOf(1, "Coming soon", 0), listOf(empty.rowCount(), empty.row(0).text(R.id.menu_item_title), (empty.row(0).layoutParams as ViewGroup.MarginLayoutParams).bottomMargin))
    }
}
