/*
 * Base for a view component that pairs a layout with a model. Calls run in order: createView
 * inflates and attaches the layout and links the model's markDirty to onPopulateView, then
 * renderAndPopulate runs onRenderLayout and onPopulateView. rootView and find throw before
 * createView. C is the concrete subclass, which the chained methods return.
 */
package com.syrino.android.views.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.syrino.android.models.component.BaseComponentModel

abstract class BaseComponent<C : BaseComponent<C, M>, M : BaseComponentModel>(val model: M) {
    lateinit var rootView: View
        private set

    @LayoutRes
    abstract fun getLayoutResource(): Int

    open fun onInitializeLayout(view: View) {}

    open fun onRenderLayout() {}

    open fun onPopulateView() {}

    /**
     * Inflates this component's view into [parent], at [index] or last; renderAndPopulate then
     * shows the model.
     */
    open fun createView(parent: ViewGroup, index: Int = -1): View {
        // With attachToRoot false, inflate returns the layout's own root, which addView then
        // places; index -1 appends.
        rootView = LayoutInflater.from(parent.context).inflate(getLayoutResource(), parent, false)
        parent.addView(rootView, index)
        onInitializeLayout(rootView)
        model.onDirty = { onPopulateView() }
        return rootView
    }

    open fun renderAndPopulate(): C {
        onRenderLayout()
        onPopulateView()
        @Suppress("UNCHECKED_CAST")
        return this as C
    }

    fun withBottomMargin(px: Int): C {
        (rootView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = px
        rootView.requestLayout()
        @Suppress("UNCHECKED_CAST")
        return this as C
    }

    /** A view of this component's layout. */
    protected fun <T : View> find(id: Int): T = rootView.findViewById(id)

    open fun requestFocus() {
        rootView.requestFocus()
    }
}
