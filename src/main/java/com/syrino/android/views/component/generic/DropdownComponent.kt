/*
 * A pick-one field over a list of entries of any type T. onInitializeLayout finds the header,
 * selected-value and error views and wires a tap on the selected text to an AlertDialog of
 * entries; onPopulateView copies the model into those views. Picking an entry writes it to the
 * model and repopulates at once, so the field shows the choice without an outside refresh. Every
 * label, shown or listed, comes from the one dataRenderer, which defaults to toString.
 */
package com.syrino.android.views.component.generic

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.extensions.visible
import com.syrino.android.models.component.generic.DropdownModel
import com.syrino.android.views.component.BaseComponent

/** Shows the selected entry, or the hint; a tap lists the entries to pick from. */
class DropdownComponent<T>(model: DropdownModel<T>) : BaseComponent<DropdownComponent<T>, DropdownModel<T>>(model) {
    private lateinit var headerText: TextView
    private lateinit var selectedText: TextView
    private lateinit var errorText: TextView
    private var dataRenderer: (T) -> String = { it.toString() }

    override fun getLayoutResource() = R.layout.component_dropdown

    override fun onInitializeLayout(view: View) {
        headerText = view.findViewById(R.id.input_title)
        selectedText = view.findViewById(R.id.dropdown_selected)
        errorText = view.findViewById(R.id.input_error)
        selectedText.setOnClickListener { showEntries() }
    }

    fun setCustomDataRenderer(renderer: (T) -> String) { dataRenderer = renderer }

    override fun onRenderLayout() = model.style.applyTo(rootView, headerText, selectedText)

    override fun onPopulateView() {
        headerText.text = model.headerText
        selectedText.hint = model.hintText
        // With no selection the text becomes empty, so the hint shows instead.
        selectedText.text = model.selectedItem?.let(dataRenderer) ?: ""
        selectedText.isEnabled = model.isEnabled
        errorText.text = model.errorText
        errorText.visible(model.hasErrorText)
    }

    private fun showEntries() {
        // The dialog rows are model.entries mapped in order, so the tapped index picks the
        // matching entry: the third row selects entries[2].
        AlertDialog.Builder(rootView.context)
            .setTitle(model.headerText)
            .setItems(model.entries.map(dataRenderer).toTypedArray()) { _, which ->
                model.selectItem(model.entries[which])
                // Repopulating from the model makes the field and the error text reflect the new
                // selection.
                onPopulateView()
            }
            .show()
    }
}
