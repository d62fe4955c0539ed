/*
 * Immutable conversation summary for the chat list, with the member and message types it uses.
 */
package com.syrino.android.models.data

import java.util.Date

/** A chat conversation, one-to-one or a group. */
class ConversationData(
    val title: String,
    val previewText: String,
    val avatarUrls: List<String>,
    val isMultiUser: Boolean,
    val pairedMember: MemberData?,
    val lastMessageAt: Date,
    val unreadCount: Int = 0,
    val isMuted: Boolean = false,
    lastMessage: MessageData? = null,
) {
    /**
     * The nullable constructor value is kept private; lastMessage exposes it as non-null.
     */
    private val lastMessageOrNull = lastMessage
    val isSingleUser: Boolean get() = !isMultiUser
    val isUnread: Boolean get() = unreadCount > 0
    val hasLastMessage: Boolean get() = lastMessageOrNull != null

    /**
     * Throws NullPointerException when there is no last message; check hasLastMessage first.
     */
    val lastMessage: MessageData get() = lastMessageOrNull!!
}

class MemberData(val id: Int, val avatarUrl: String)

class MessageData(val user: MemberData)
