/*
 * A Robolectric test that builds real views for a conversation row, a stacked avatar strip, a
 * billing address form and a full table of contents, then prints each view tree with positions,
 * sizes and text. It asserts nothing; it passes as long as building and laying out the views does
 * not throw. Components follow one order: createView into the shared column, then
 * renderAndPopulate, or for the contents a TableOfContentsDriver call in its place.
 */
package com.syrino.android

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.syrino.android.models.component.chat.ConversationListItemModel
import com.syrino.android.models.component.composite.BillingAddressModel
import com.syrino.android.models.constants.TableOfContentsViewingMode
import com.syrino.android.models.data.ConversationData
import com.syrino.android.models.data.CourseContent
import com.syrino.android.models.data.CourseState
import com.syrino.android.models.data.MemberData
import com.syrino.android.models.data.MessageData
import com.syrino.android.models.data.SpaceInfo
import com.syrino.android.models.json.data.CourseContentTinyData
import com.syrino.android.models.json.data.finance.BillingAddressData
import com.syrino.android.models.json.data.finance.BillingCountryData
import com.syrino.android.views.component.chat.ConversationListItemComponent
import com.syrino.android.views.component.composite.BillingAddressComposite
import com.syrino.android.views.component.composite.TableOfContentsComposite
import com.syrino.android.views.component.composite.TableOfContentsDriver
import com.syrino.android.views.ui.StackedAvatarView
import java.util.Date
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Puts the four components in an Activity, lays them out and prints what each shows. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun showComponents() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // One vertical column inside a ScrollView, so every piece is laid out one under another.
        val screen = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        activity.setContentView(ScrollView(activity).apply { addView(screen) })

        // Last activity three hours before now; the named arguments set four unread messages and
        // the last message.
        val group = ConversationData(
            "Design team", "Ana: the mockups are ready", listOf("", "", ""), true, null,
            Date(System.currentTimeMillis() - 3 * 3600_000), unreadCount = 4, lastMessage = MessageData(MemberData(2, "")),
        )
        val row = ConversationListItemComponent(ConversationListItemModel(group))
        row.createView(screen)
        row.renderAndPopulate()

        val avatars = StackedAvatarView(activity).apply {
            repeat(5) { addAvatar(R.drawable.greyed_default_avatar, StackedAvatarView.BorderStyle.WHITE) }
            // More avatars, five, than maxItemCount, four, with originalAvatarCount at twelve.
            maxItemCount = 4
            originalAvatarCount = 12
        }
        screen.addView(avatars)

        val countries = listOf(BillingCountryData("Canada", "CA"), BillingCountryData("France", "FR"), BillingCountryData("Japan", "JP"))
        val address = BillingAddressData("12 Rue Cler", "", "Paris", "", "75007", "FR")
        val form = BillingAddressComposite(BillingAddressModel(countries, address))
        form.createView(screen)
        form.renderAndPopulate()

        val sectionA = CourseContentTinyData(2, "Getting started", "section", children = listOf(
            CourseContentTinyData(3, "Welcome video", "video"), CourseContentTinyData(4, "Your first sketch", "lesson")))
        val sectionB = CourseContentTinyData(5, "Colour", "section", children = listOf(CourseContentTinyData(6, "Mixing", "lesson")))
        // Three top-level entries; id 3 is completed, id 6 is locked, and id 4, in the first
        // section, is the current post.
        val course = CourseState(
            SpaceInfo(9, "Drawing basics", overallCourseProgress = 33, overviewId = 1),
            CourseContent(listOf(CourseContentTinyData(1, "Overview", "overview"), sectionA, sectionB)),
            completedIds = setOf(3), lockedIds = setOf(6), currentPostId = 4, currentPostLink = "https://example.org/4",
            currentPostTitle = "Your first sketch", currentPostContextTitle = "Getting started",
        )
        val contents = TableOfContentsComposite()
        contents.createView(screen)
        TableOfContentsDriver(course, contents).setViewingMode(TableOfContentsViewingMode.FULL).populateData(rerender = true)
        // Runs the tasks posted to the main looper, so anything the driver or the views queued has
        // happened before printing.
        ShadowLooper.idleMainLooper()

        // Printing starts only after every component is in place, so positions reflect the final
        // layout.
        print("Conversation row", row.rootView)
        print("Stacked avatars", avatars)
        print("Billing address form", form.rootView)
        print("Table of contents", contents.rootView)
    }

    private fun print(name: String, view: View) {
        // Width and height are the laid-out sizes in pixels.
        println("== $name (${view.width}x${view.height} px)")
        show(view, "")
    }

    /** Each shown view with its place, and its text or hint. */
    private fun show(view: View, indent: String) {
        // Gone or invisible views, and any view under a hidden ancestor, are skipped along with
        // their subtree.
        if (!view.isShown) return
        // Text wins over hint; a view that is not a TextView gets null, printed as nothing.
        val text = (view as? TextView)?.let { if (it.text.isNotEmpty()) " \"${it.text}\"" else if (it.hint != null) " hint \"${it.hint}\"" else "" }
        // Groups print only if their class name ends in View, such as ScrollView; plain layouts
        // such as LinearLayout only indent their children.
        if (view !is ViewGroup || view.javaClass.simpleName.endsWith("View")) {
            println("$indent${view.javaClass.simpleName} at ${view.left},${view.top} ${view.width}x${view.height}${text ?: ""}")
        }
        // Each level down adds two spaces of indent.
        if (view is ViewGroup) (0 until view.childCount).forEach { show(view.getChildAt(it), "$indent  ") }
    }
}
