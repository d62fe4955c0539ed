/*
 * Renders one conversation row from its model: avatar, title, preview text, relative timestamp,
 * unread badge and mute icon. The view binding is attached lazily to rootView, so the first access
 * needs the inflated layout already in place. onRenderLayout picks the title weight from the
 * unread flag and gives the badge a fixed look. onPopulateView pushes the conversation data into
 * the views. It chooses between a placeholder, a single avatar or a stacked avatar, adds or clears
 * the last sender's mini avatar, and starts or stops presence monitoring. It also fades the
 * avatars and badge when the conversation is muted.
 */
package com.syrino.android.views.component.chat

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentChatListItemBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.hasMultipleItems
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.toRelativeShortPastTime
import com.syrino.android.extensions.visible
import com.syrino.android.models.component.chat.ConversationListItemModel
import com.syrino.android.models.utils.MNColor
import com.syrino.android.views.component.BaseComponent
import com.syrino.android.views.ui.BadgeView
import com.syrino.android.views.ui.StackedAvatarView

class ConversationListItemComponent(
    model: ConversationListItemModel,
) : BaseComponent<ConversationListItemComponent, ConversationListItemModel>(model) {

    /**
     * Bound on first access, so rootView must already contain the inflated layout by the time any
     * render or populate step touches it.
     */
    private val binding: ComponentChatListItemBinding by lazy { ComponentChatListItemBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_chat_list_item

    override fun onInitializeLayout(view: View) {
        view.background.paintColor(MNColor.white)
    }

    override fun onRenderLayout() {
        if (model.conversation.isUnread) {
            binding.titleText.setTextAppearance(R.style.TextStyle3_White_Bold)
        } else {
            binding.titleText.setTextAppearance(R.style.TextStyle3_White_Regular)
        }

        binding.indicatorBadge.setSize(BadgeView.SIZE_SMALL)
        binding.indicatorBadge.setColorStyle(BadgeView.COLOR_STYLE_RED)
        binding.indicatorBadge.setLayoutColor(R.color.grey_1)
    }

    override fun onPopulateView() {
        val conversation = model.conversation

        // Three cases: no URLs shows the grey placeholder, multiple URLs use the stacked view, and
        // anything else is the single-URL case, where first() cannot throw because the list is
        // non-empty. Each branch hides the other avatar view, so only one is shown.
        if (conversation.avatarUrls.isEmpty()) {
            binding.avatarImage.setBackgroundResource(R.drawable.greyed_default_avatar)
            binding.avatarImage.visible()
            binding.stackedAvatarImage.gone()
        } else if (conversation.avatarUrls.hasMultipleItems()) {
            binding.stackedAvatarImage.setAvatarUrls(conversation.avatarUrls, StackedAvatarView.BorderStyle.GREY_1)
            binding.stackedAvatarImage.spacing = StackedAvatarView.Spacing.TIGHT
            binding.stackedAvatarImage.layout = StackedAvatarView.Layout.CIRCULAR
            binding.stackedAvatarImage.size = StackedAvatarView.Size.CHAT
            binding.stackedAvatarImage.visible()
            binding.avatarImage.gone()
        } else {
            binding.avatarImage.setAvatarUrl(conversation.avatarUrls.first())
            binding.avatarImage.visible()
            binding.stackedAvatarImage.gone()
        }

        // The last sender's mini avatar appears only in multi-user conversations that have a last
        // message whose sender has a non-blank avatar URL. Otherwise it is cleared, so a mini
        // avatar from an earlier populate does not stay on screen.
        if (conversation.hasLastMessage
            && conversation.lastMessage.user.avatarUrl.isNotBlank()
            && conversation.isMultiUser
        ) {
            binding.avatarImage.setMiniAvatarUrl(conversation.lastMessage.user.avatarUrl)
        } else {
            binding.avatarImage.clearMiniAvatar()
        }

        if (conversation.isSingleUser) {
            // When pairedMember is null in a single-user conversation, nothing is registered and
            // nothing is unregistered.
            conversation.pairedMember?.let { member ->
                binding.avatarImage.registerPresenceMonitoring(member.id)
            }
        } else {
            binding.avatarImage.unregisterPresenceMonitoring()
        }

        binding.titleText.visible(conversation.title.isNotBlank())
        binding.titleText.setText(conversation.title)
        binding.contentText.setText(conversation.previewText)
        binding.timestampText.setText(conversation.lastMessageAt.toRelativeShortPastTime())
        // The badge's visibility follows isUnread, but the count is set in both cases.
        binding.indicatorBadge.visible(conversation.isUnread)
        binding.indicatorBadge.setCount(conversation.unreadCount)

        binding.muteIcon.visible(conversation.isMuted)

        // Example: a muted conversation gives 0.4 alpha to both avatar views and the badge, while
        // the title and preview text stay fully opaque.
        binding.avatarImage.alpha = alphaFor(conversation.isMuted)
        binding.stackedAvatarImage.alpha = alphaFor(conversation.isMuted)
        binding.indicatorBadge.alpha = alphaFor(conversation.isMuted)
    }

    companion object {
        // Muted conversations are drawn faded
        private fun alphaFor(isMuted: Boolean): Float = if (isMuted) 0.4f else 1.0f
    }
}
