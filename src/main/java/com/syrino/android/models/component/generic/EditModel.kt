/*
 * Text-field state with chained setters. Title and hint are resolved from string resources at the
 * moment they are set, not when the view shows them.
 */
package com.syrino.android.models.component.generic

import androidx.annotation.StringRes
import com.syrino.android.extensions.getString
import com.syrino.android.models.component.InputModel

class EditModel : InputModel() {
    var titleText = ""
        private set
    var hintText = ""
        private set
    var inputText = ""
        private set
    /**
     * Int.MAX_VALUE stands for no limit until setInputLimit is called.
     */
    var inputLimit = Int.MAX_VALUE
        private set

    fun setTitleText(@StringRes res: Int) = apply { titleText = getString(res) }
    fun setHintText(@StringRes res: Int) = apply { hintText = getString(res) }
    fun setInputText(text: String) = apply { inputText = text }
    fun clearInputText() = setInputText("")
    fun setInputLimit(maxChars: Int) = apply { inputLimit = maxChars }
}
