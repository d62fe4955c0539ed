/*
 * Input state changed through chained setters that return the model. None of them repopulates the
 * view, so a shown input also needs markDirty.
 */
package com.syrino.android.models.component

/** Enabled state and the error text shown under an input. */
open class InputModel : BaseComponentModel() {
    var isEnabled: Boolean = true
        private set
    var errorText: String = ""
        private set
    /**
     * An empty string means no error, which clearErrorText relies on.
     */
    val hasErrorText: Boolean
        get() = errorText.isNotEmpty()

    fun markEnabled(isEnabled: Boolean): InputModel = apply { this.isEnabled = isEnabled }

    fun setErrorText(errorText: String): InputModel = apply { this.errorText = errorText }

    fun clearErrorText(): InputModel = setErrorText("")
}
