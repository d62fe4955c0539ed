/*
 * A titled text field that keeps the model and the EditText in step in both directions.
 * onInitializeLayout finds the views and adds a TextWatcher that writes each user edit into the
 * model and passes it, trimmed if autoTrim is on, to textChangeHandler; onPopulateView pushes the
 * model back into the views. The setters that touch inputText need onInitializeLayout to have run
 * first, since the view fields are lateinit and throw if read before that.
 */
package com.syrino.android.views.component.generic

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.extensions.visible
import com.syrino.android.models.component.generic.EditModel
import com.syrino.android.models.constants.DropdownStyle
import com.syrino.android.views.component.BaseComponent

/** The setters act on the created view. */
class EditComponent(model: EditModel) : BaseComponent<EditComponent, EditModel>(model) {
    companion object {
        const val STYLE_LIGHT = 2
        /**
         * setStyle maps only STYLE_DARK to the dark look; STYLE_LIGHT and any other value get the
         * light one.
         */
        const val STYLE_DARK = 21
    }

    private lateinit var titleText: TextView
    private lateinit var inputText: EditText
    private lateinit var errorText: TextView
    private var autoTrim = false
    private var textChangeHandler: (EditComponent, String) -> Unit = { _, _ -> }

    override fun getLayoutResource() = R.layout.component_edit

    override fun onInitializeLayout(view: View) {
        titleText = view.findViewById(R.id.input_title)
        inputText = view.findViewById(R.id.edit_input)
        errorText = view.findViewById(R.id.input_error)
        inputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // The model holds the field's text: a change leaving them equal is no user edit.
            override fun afterTextChanged(s: Editable) {
                if (s.toString() == model.inputText) return
                model.setInputText(s.toString())
                // Only the handler sees the trimmed text; setInputText receives it as typed, so "
                // ab " reaches the handler as "ab" when autoTrim is on.
                textChangeHandler(this@EditComponent, if (autoTrim) s.trim().toString() else s.toString())
            }
        })
    }

    fun setAutoTrim(autoTrim: Boolean) { this.autoTrim = autoTrim }
    fun setInputStyle(inputType: Int) { inputText.inputType = inputType }
    fun setImeOptions(imeOptions: Int) { inputText.imeOptions = imeOptions }
    fun setEditorActionHandler(handler: (TextView, Int, KeyEvent?) -> Boolean) = inputText.setOnEditorActionListener(handler)
    fun setTextChangeHandler(handler: (EditComponent, String) -> Unit) { textChangeHandler = handler }

    fun setStyle(style: Int) =
        (if (style == STYLE_DARK) DropdownStyle.DARK else DropdownStyle.LIGHT).applyTo(rootView, titleText, inputText)

    override fun onPopulateView() {
        titleText.text = model.titleText
        inputText.hint = model.hintText
        // A fresh LengthFilter on each populate, so a changed inputLimit applies; it is set before
        // the text below, and TextView runs its filters on setText too.
        inputText.filters = arrayOf(InputFilter.LengthFilter(model.inputLimit))
        // Writing only a differing text spares the cursor a reset; the watcher then finds model
        // and field equal and skips the handler.
        if (inputText.text.toString() != model.inputText) inputText.setText(model.inputText)
        inputText.isEnabled = model.isEnabled
        errorText.text = model.errorText
        errorText.visible(model.hasErrorText)
    }

    override fun requestFocus() { inputText.requestFocus() }
}
