/*
 * Holds a dropdown's entries, current selection, texts and style, with chained setters. Selections
 * made in code and by the user differ: setSelectedItemConditional picks the first matching entry,
 * or null, without telling the listener, while selectItem always calls it.
 */
package com.syrino.android.models.component.generic

import com.syrino.android.models.component.InputModel
import com.syrino.android.models.constants.DropdownStyle

class DropdownModel<T> : InputModel() {
    var headerText = ""
        private set
    var hintText = ""
        private set
    var style = DropdownStyle.LIGHT
        private set
    val entries = mutableListOf<T>()
    var selectedItem: T? = null
        private set
    private var onSelectedItemListener: (T) -> Unit = {}

    fun setHeaderText(text: String) = apply { headerText = text }
    fun setHintText(text: String) = apply { hintText = text }
    fun setStyle(style: DropdownStyle) = apply { this.style = style }
    fun setOnSelectedItemListener(listener: (T) -> Unit) = apply { onSelectedItemListener = listener }

    /**
     * It searches entries as they are now, so calling it before entries are filled leaves nothing
     * selected.
     */
    fun setSelectedItemConditional(predicate: (T) -> Boolean) = apply { selectedItem = entries.firstOrNull(predicate) }
    fun clearSelectedItem() = apply { selectedItem = null }

    /** A user's pick: selects [item] and tells the listener. */
    fun selectItem(item: T) {
        selectedItem = item
        onSelectedItemListener(item)
    }
}
