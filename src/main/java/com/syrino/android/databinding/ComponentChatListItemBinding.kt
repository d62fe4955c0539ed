/*
 * Wraps an already inflated chat-list row and looks up its child views once, when bind is called.
 * An adapter can then set title, preview, time, badge, mute icon and avatars without searching the
 * view tree on each bind. bind inflates nothing, so the view given must already contain these ids.
 */
package com.syrino.android.databinding

import android.view.View
import android.widget.ImageView
import com.syrino.android.R
import com.syrino.android.views.ui.AvatarImageView
import com.syrino.android.views.ui.BadgeView
import com.syrino.android.views.ui.CustomTextView
import com.syrino.android.views.ui.StackedAvatarView

/** Binds R.layout.component_chat_list_item by hand (no data-binding compiler here). */
class ComponentChatListItemBinding private constructor(val root: View) {
    val titleText: CustomTextView = root.findViewById(R.id.title_text)
    val contentText: CustomTextView = root.findViewById(R.id.content_text)
    val timestampText: CustomTextView = root.findViewById(R.id.timestamp_text)
    val indicatorBadge: BadgeView = root.findViewById(R.id.indicator_badge)
    val muteIcon: ImageView = root.findViewById(R.id.mute_icon)
    val avatarImage: AvatarImageView = root.findViewById(R.id.avatar_image)
    val stackedAvatarImage: StackedAvatarView = root.findViewById(R.id.stacked_avatar_image)

    companion object {
        fun bind(view: View) = ComponentChatListItemBinding(view)
    }
}
