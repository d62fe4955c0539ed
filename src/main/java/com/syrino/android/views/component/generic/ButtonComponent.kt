package com.syrino.android.views.component.generic

import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.models.component.generic.ButtonModel
import com.syrino.android.views.component.BaseComponent

/** A borderless button with the model's word on it. */
class ButtonComponent(model: ButtonModel) : BaseComponent<ButtonComponent, ButtonModel>(model) {
    private var clickListener: ((ButtonComponent) -> Unit)? = null

    override fun getLayoutResource() = R.layout.component_button

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener { clickListener?.invoke(this) }
    }

    override fun onPopulateView() {
        (rootView as TextView).text = model.text
    }

    fun setClickListener(listener: (ButtonComponent) -> Unit) = apply { clickListener = listener }
}
