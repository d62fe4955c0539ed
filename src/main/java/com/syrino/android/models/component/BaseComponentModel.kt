/*
 * Lets a model ask the component showing it to repopulate: the component installs onDirty, and
 * until then markDirty does nothing.
 */
package com.syrino.android.models.component

open class BaseComponentModel {
    /** Set by the component whose view shows this model. */
    internal var onDirty: (() -> Unit)? = null

    /** Re-populates the view of the component that shows this model. */
    fun markDirty(): BaseComponentModel = apply { onDirty?.invoke() }
}
