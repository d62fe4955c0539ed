/*
 * Wraps conversation data for a chat-list row; conversation can be swapped in place and then shown
 * with markDirty.
 */
package com.syrino.android.models.component.chat

import com.syrino.android.models.component.BaseComponentModel
import com.syrino.android.models.data.ConversationData

class ConversationListItemModel(var conversation: ConversationData) : BaseComponentModel()
