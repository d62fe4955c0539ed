/*
 * Components made of child components inside a shared container layout. Children must be added in
 * onSetupComponents, which createView calls once its own view exists, because only components
 * listed at that point get their views created.
 */
package com.syrino.android.views.component

import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.models.component.BaseComponentModel

/** Stacks its children's views in its own and renders and populates them after itself. */
abstract class BaseCompositeComponent<C : BaseCompositeComponent<C, M>, M : BaseComponentModel>(model: M) :
    BaseComponent<C, M>(model) {
    private val components = mutableListOf<BaseComponent<*, *>>()

    abstract fun onSetupComponents()

    fun addComponent(component: BaseComponent<*, *>) {
        components.add(component)
    }

    override fun getLayoutResource(): Int = R.layout.component_composite

    override fun createView(parent: ViewGroup, index: Int): View {
        val view = super.createView(parent, index)
        onSetupComponents()
        // The default index appends, so children stack in the order they were added.
        components.forEach { it.createView(view as ViewGroup) }
        return view
    }

    override fun renderAndPopulate(): C {
        onRenderLayout()
        // Every render pass runs before any populate pass, each going parent first, then children.
        components.forEach { it.onRenderLayout() }
        onPopulateView()
        components.forEach { it.onPopulateView() }
        @Suppress("UNCHECKED_CAST")
        return this as C
    }
}
