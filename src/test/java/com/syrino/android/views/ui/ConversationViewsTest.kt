/*
 * Renders StackedAvatarView and ConversationListItemComponent under Robolectric and checks their
 * layout and visibility. stack applies extra setup, adds drawable avatars with the given borders,
 * lays the view out at wrap-content size and encodes each child's position and width, or a dash
 * when hidden, followed by the view's own size. stackedAvatars also serves a small PNG from a
 * local HTTP server to check that a URL avatar loads. conversationRow swaps conversations on one
 * model and reads which parts of the bound row are shown as a string of 1s and 0s; presence lives
 * in the global PresenceStore, so the order of setOnline and show calls matters.
 */
package com.syrino.android.views.ui

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChatListItemBinding
import com.syrino.android.managers.presence.PresenceStore
import com.syrino.android.models.component.chat.ConversationListItemModel
import com.syrino.android.models.data.ConversationData
import com.syrino.android.models.data.MemberData
import com.syrino.android.models.data.MessageData
import com.syrino.android.views.component.chat.ConversationListItemComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import java.awt.image.BufferedImage
import java.net.InetSocketAddress
import java.util.Date
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ConversationViewsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    // Borders 0 none, 1 white, 2 grey. Gives "left,top,width[text]" of avatars, overlay; size
    private fun stack(vararg borders: Int, more: StackedAvatarView.() -> Unit) =
        StackedAvatarView(activity).run {
            // more runs first, so a URL avatar, limits or layout it sets take effect before the
            // bordered drawables are added.
            more()
            borders.forEach { addAvatar(R.drawable.circle_no_border, it) }
            // -2 is WRAP_CONTENT, so the reported size is the stack's own measured extent.
            activity.setContentView(this, ViewGroup.LayoutParams(-2, -2))
            // Runs the pending layout pass so left, top, width and height hold real values.
            idleMainLooper()
            (0 until childCount).map(::getChildAt).sortedBy { it.id }.joinToString(" ", postfix = " ${width}x$height") {
                if (it.isShown) "${it.left},${it.top},${it.width}${(it as? TextView)?.text ?: ""}" else "-"
            }
        }

    @Test
    fun stackedAvatars() {
        // Port 0 binds any free port, read back later through server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A length of 0 makes the response chunked, so the PNG streams without a known size.
        server.createContext("/") { it.sendResponseHeaders(200, 0); ImageIO.write(BufferedImage(5, 5, 2), "png", it.responseBody); it.close() }
        server.start()
        // URL avatar + 7: 4 in a row, the 4th white-bordered with "+6" on it; slots 5-6 hidden
        assertEquals("0,2,64 32,2,64 64,2,64 96,0,68 - - 98,2,64+6 164x68", stack(0, 0, 1, 0, 0, 0, 0) {
            // With 10 original avatars and 4 slots shown, the overlay reads +6.
            addAvatar("http://127.0.0.1:${server.address.port}/"); maxItemCount = 4; originalAvatarCount = 10
        })
        val loaded = activity.findViewById<ImageView>(R.id.stacked_avatar_1)
        // Polls up to 100 times at 50 ms, idling the looper each time so the loaded drawable can
        // be delivered.
        repeat(100) { if (loaded.drawable == null) Thread.sleep(50).also { idleMainLooper() } }
        server.stop(0)
        assertEquals(5, loaded.drawable.intrinsicWidth) // the served 5px image
        // Circular layout: 3 of 4 shown, no count
        assertEquals("0,0,40 24,12,40 0,24,40 - - 64x64", stack(0, 0, 0, 0) { layout = 2; originalAvatarCount = 10 })
    }

    @Test
    fun conversationRow() {
        // Unread (3), 5m old, paired member 7, titled by its URLs, muted if none
        fun chat(vararg urls: String) = ConversationData(urls.joinToString(), "", urls.toList(), urls.size > 1,
            MemberData(7, ""), Date(Date().time - 300_000), 3, urls.isEmpty(), MessageData(MemberData(8, "m")))
        val model = ConversationListItemModel(chat("a"))
        // The same model backs the row throughout; show swaps its conversation in place.
        val row = ConversationListItemComponent(model).apply { createView(LinearLayout(activity).apply(activity::setContentView)) }
        // Binding the rendered root gives typed access to the avatar, badge and text views.
        val b = ComponentChatListItemBinding.bind(row.renderAndPopulate().rootView)
        // Shown: stacked, avatar, mini, presence dot, mute, title, badge
        fun show(c: ConversationData? = null) = b.run {
            // markDirty makes the component re-populate from the new conversation before
            // visibility is read.
            c?.let { model.conversation = it; model.markDirty() }
            ((0..3).map((avatarImage.parent as ViewGroup)::getChildAt) + listOf(muteIcon, titleText, indicatorBadge))
                .joinToString("") { if (it.isShown) "1" else "0" }
        }
        // Member 7 is the paired member of every chat, so its presence decides the dot until it is
        // set offline below.
        PresenceStore.setOnline(7, true)
        assertEquals("0101011", show()) // 1:1, online: avatar, dot
        assertEquals("1010011", show(chat("a", "b", "c"))) // group: stacked, mini
        PresenceStore.setOnline(7, false)
        assertEquals("0100011", show(chat("a"))) // offline: no dot
        assertEquals("0100101", show(chat())) // muted, blank title: mute, no title
        // Title style (1 bold), unread count, age, muted avatar alpha, avatar has a background
        assertEquals("1 3 5m 0.4 true", b.run {
            "${titleText.typeface.style} ${indicatorBadge.text} ${timestampText.text} ${avatarImage.alpha} ${avatarImage.background != null}"
        })
    }
}
