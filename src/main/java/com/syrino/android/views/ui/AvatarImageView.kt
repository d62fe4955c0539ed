/*
 * Wraps a circular avatar with two marks, a mini avatar and a presence dot, which are added to the
 * parent the first time showMark needs them. Presence works as a subscription: registering stores
 * the member id, adds presenceListener to PresenceStore and runs it once for the current state;
 * calls for other ids are ignored. Unregistering removes the same listener, clears the id and
 * hides the dot.
 */
package com.syrino.android.views.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.extensions.getDp
import com.syrino.android.extensions.visible
import com.syrino.android.managers.presence.PresenceStore

/**
 * A member's avatar. Its marks (mini avatar, presence dot) sit beside it in its parent FrameLayout,
 * bottom-right, so the mini avatar also shows over stacked avatars shown in its place.
 */
class AvatarImageView(context: Context, attrs: AttributeSet?) : AsyncCircularImageView(context, attrs) {
    private val miniAvatar = AsyncCircularImageView(context)
    private val presenceDot = View(context).apply { setBackgroundResource(R.drawable.presence_dot) }
    private var memberId: Int? = null
    /**
     * Held as one instance for the view's life, so the removal matches the earlier addition.
     */
    private val presenceListener = { id: Int -> if (id == memberId) showMark(presenceDot, PresenceStore.isOnline(id)) }

    fun setAvatarUrl(url: String) {
        // Cleared first so the previous image does not stay up while the new one loads.
        setImageDrawable(null)
        load(url)
    }

    /** Shows the background (the default avatar) in place of a loaded one. */
    override fun setBackgroundResource(resid: Int) {
        setImageDrawable(null)
        super.setBackgroundResource(resid)
    }

    fun setMiniAvatarUrl(url: String) {
        miniAvatar.load(url)
        showMark(miniAvatar, true)
    }

    fun clearMiniAvatar() {
        miniAvatar.setImageDrawable(null)
        showMark(miniAvatar, false)
    }

    /** Shows the presence dot while [memberId] is online. */
    fun registerPresenceMonitoring(memberId: Int) {
        this.memberId = memberId
        PresenceStore.listeners += presenceListener
        presenceListener(memberId)
    }

    fun unregisterPresenceMonitoring() {
        memberId = null
        PresenceStore.listeners -= presenceListener
        showMark(presenceDot, false)
    }

    private fun showMark(mark: View, shown: Boolean) {
        if (mark.parent == null) {
            // Mini avatar 24dp, presence dot 14dp; the cast needs this view to sit in a ViewGroup,
            // and the FrameLayout params pin each mark to the bottom-end corner.
            val size = getDp(if (mark == miniAvatar) R.dimen.pixel_24dp else R.dimen.pixel_14dp)
            (parent as ViewGroup).addView(mark, FrameLayout.LayoutParams(size, size, Gravity.BOTTOM or Gravity.END))
        }
        mark.visible(shown)
    }
}
