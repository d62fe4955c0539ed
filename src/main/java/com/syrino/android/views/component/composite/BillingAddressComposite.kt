package com.syrino.android.views.component.composite

import android.text.InputType
import android.view.inputmethod.EditorInfo
import com.syrino.android.R
import com.syrino.android.extensions.getString
import com.syrino.android.extensions.setAll
import com.syrino.android.managers.app.AppUtil
import com.syrino.android.models.component.composite.BillingAddressModel
import com.syrino.android.models.component.generic.DropdownModel
import com.syrino.android.models.component.generic.EditModel
import com.syrino.android.models.constants.DropdownStyle
import com.syrino.android.models.json.data.finance.BillingCountryData
import com.syrino.android.presenters.callbacks.MNConsumer
import com.syrino.android.views.component.BaseComponent
import com.syrino.android.views.component.BaseCompositeComponent
import com.syrino.android.views.component.generic.DropdownComponent
import com.syrino.android.views.component.generic.EditComponent

class BillingAddressComposite(model: BillingAddressModel) : BaseCompositeComponent<BillingAddressComposite, BillingAddressModel>(model) {
    /**
     * The last value sent through signalFormCompleted. It starts false, so the first time the
     * address becomes full a true signal goes out.
     */
    private var formCompleted: Boolean = false

    private val billingAddressModel: BillingAddressModel
        get() = model

    private val addressLine1Field: EditComponent = EditComponent(EditModel())
    private val addressLine2Field: EditComponent = EditComponent(EditModel())
    private val cityField: EditComponent = EditComponent(EditModel())
    private val stateField: EditComponent = EditComponent(EditModel())
    private val zipCodeField: EditComponent = EditComponent(EditModel())

    private val countryDropdown: DropdownComponent<BillingCountryData> =
        DropdownComponent(DropdownModel())

    override fun onSetupComponents() {
        addComponent(addressLine1Field)
        addComponent(addressLine2Field)
        addComponent(cityField)
        addComponent(stateField)
        addComponent(zipCodeField)
        addComponent(countryDropdown)
    }

    override fun onRenderLayout() {
        // -- Address Line 1 --
        setupEditField(
            addressLine1Field,
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
            addressLine2Field,
        ) { value -> billingAddressModel.setAddressLine1(value) }
        addressLine1Field.model.apply {
            setTitleText(R.string.address_line_1)
            setHintText(R.string.address_line_1_hint)
        }

        // -- Address Line 2 --
        setupEditField(
            addressLine2Field,
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
            cityField,
        ) { value -> billingAddressModel.setAddressLine2(value) }
        addressLine2Field.model.apply {
            setTitleText(R.string.address_line_2)
            setHintText(R.string.address_line_2_hint)
        }

        // -- City --
        setupEditField(
            cityField,
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
            stateField,
        ) { value -> billingAddressModel.setCity(value) }
        cityField.model.apply {
            setTitleText(R.string.address_city)
            setHintText(R.string.address_city_hint)
        }

        // -- State --
        setupEditField(
            stateField,
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
            zipCodeField,
        ) { value -> billingAddressModel.setState(value) }
        stateField.model.apply {
            setTitleText(R.string.address_state)
            setHintText(R.string.address_state_hint)
        }

        // -- Zip Code --
        setupEditField(
            zipCodeField,
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
            countryDropdown,
        ) { value -> billingAddressModel.setZipCode(value) }
        zipCodeField.model.apply {
            setTitleText(R.string.address_zip)
            setHintText(R.string.address_zip_hint)
        }

        // -- Country dropdown --
        countryDropdown.model.apply {
            setHeaderText(getString(R.string.address_country))
            setHintText(getString(R.string.address_country_hint))
            // The dropdown style is derived from the composite model's own style via fromContrast.
            setStyle(DropdownStyle.fromContrast(model.style))
            entries.setAll(billingAddressModel.countriesList)
            // Picking a country updates the model and rechecks completeness, just as a text edit
            // does.
            setOnSelectedItemListener { selectedItem: BillingCountryData ->
                billingAddressModel.setCountry(selectedItem)
                updateFormCompletion()
            }
        }

        // Each dropdown entry is displayed by its countryName.
        countryDropdown.setCustomDataRenderer { country -> country.countryName }
    }

    override fun onPopulateView() {
        addressLine1Field.model.setInputText(model.billingAddress.addressLinePrimary)
        addressLine2Field.model.setInputText(model.billingAddress.addressLineSecondary)
        cityField.model.setInputText(model.billingAddress.city)
        stateField.model.setInputText(model.billingAddress.state)
        zipCodeField.model.setInputText(model.billingAddress.zipCode)
        // Selects the entry whose countryCode matches the stored address's countryCode.
        countryDropdown.model.setSelectedItemConditional { option -> option.countryCode == model.billingAddress.countryCode }
    }

    fun setFocus(): BillingAddressComposite {
        addressLine1Field.requestFocus()
        return this
    }

    /**
     * Enables or disables all six children and marks each one dirty so the new enabled state is
     * redrawn; returns this for chaining.
     */
    fun setReadOnlyMode(isReadOnly: Boolean): BillingAddressComposite {
        addressLine1Field.model.markEnabled(!isReadOnly).markDirty()
        addressLine2Field.model.markEnabled(!isReadOnly).markDirty()
        cityField.model.markEnabled(!isReadOnly).markDirty()
        stateField.model.markEnabled(!isReadOnly).markDirty()
        zipCodeField.model.markEnabled(!isReadOnly).markDirty()
        countryDropdown.model.markEnabled(!isReadOnly).markDirty()
        return this
    }

    /**
     * Clears the model's data first, then empties each child's input or selection and its error
     * text.
     */
    fun clearFields(): BillingAddressComposite {
        model.clearAll()

        addressLine1Field.model
            .clearInputText()
            .clearErrorText()
            .markDirty()

        addressLine2Field.model
            .clearInputText()
            .clearErrorText()
            .markDirty()

        cityField.model
            .clearInputText()
            .clearErrorText()
            .markDirty()

        stateField.model
            .clearInputText()
            .clearErrorText()
            .markDirty()

        zipCodeField.model
            .clearInputText()
            .clearErrorText()
            .markDirty()

        countryDropdown.model
            .clearSelectedItem()
            .clearErrorText()
            .markDirty()
        return this
    }

    fun performValidation(): Boolean {
        var hasError = false

        // Clear errors
        addressLine1Field.model.clearErrorText().markDirty()
        addressLine2Field.model.clearErrorText().markDirty()
        cityField.model.clearErrorText().markDirty()
        stateField.model.clearErrorText().markDirty()
        zipCodeField.model.clearErrorText().markDirty()
        countryDropdown.model.clearErrorText().markDirty()

        // Validation reads the model's address, not the field text, so it sees whatever the
        // text-change handlers and country listener last wrote.
        val address = model.billingAddress

        if (address.addressLinePrimary.isBlank()) {
            addressLine1Field.model.apply {
                setErrorText(getString(R.string.error_address_line1_blank))
                markDirty()
            }
            hasError = true
        }

        if (address.city.isBlank()) {
            cityField.model.apply {
                setErrorText(getString(R.string.error_address_city_blank))
                markDirty()
            }
            hasError = true
        }

        if (address.zipCode.isBlank()) {
            zipCodeField.model.apply {
                setErrorText(getString(R.string.error_address_zip_blank))
                markDirty()
            }
            hasError = true
        }

        if (address.countryCode.isBlank()) {
            countryDropdown.model.apply {
                setErrorText(getString(R.string.error_address_country_blank))
                markDirty()
            }
            hasError = true
        }

        return !hasError
    }

    /**
     * Returns the first child in form order that currently shows error text, or null; it reflects
     * the last performValidation call plus any errors since cleared by typing.
     */
    fun getFirstErrorScrollTarget(): BaseComponent<*, *>? {
        if (addressLine1Field.model.hasErrorText) return addressLine1Field
        if (cityField.model.hasErrorText) return cityField
        if (stateField.model.hasErrorText) return stateField
        if (zipCodeField.model.hasErrorText) return zipCodeField
        if (countryDropdown.model.hasErrorText) return countryDropdown
        return null
    }

    private fun setupEditField(
        component: EditComponent,
        inputType: Int,
        nextComponent: BaseComponent<*, *>?,
        block: MNConsumer<String>,
    ) {
        // Auto-trim and a text input type apply to every field. Any model style other than
        // STYLE_LIGHT maps to the dark edit style.
        component.setAutoTrim(true)
        component.setInputStyle(inputType)
        component.setStyle(if (billingAddressModel.style == BillingAddressModel.STYLE_LIGHT) EditComponent.STYLE_LIGHT else EditComponent.STYLE_DARK)
        // Done is used only when there is no next component; otherwise the keyboard shows Next.
        component.setImeOptions(if (nextComponent == null) EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_NEXT)
        component.setEditorActionHandler { _, actionId, _ ->
            handleEditorAction(
                nextComponent,
                actionId
            )
        }
        component.setTextChangeHandler { _, value ->
            handleTextChange(
                component,
                block,
                value
            )
        }

        // Each field accepts at most 100 characters.
        component.model.setInputLimit(100)
    }

    /**
     * Returns true for Done and Next so the action counts as consumed; any other action returns
     * false and is left to default handling. Done hides the keyboard and signals a form submit to
     * the model.
     */
    private fun handleEditorAction(
        nextComponent: BaseComponent<*, *>?,
        actionId: Int,
    ): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                AppUtil.hideKeyboard()
                billingAddressModel.signalFormSubmit()
                return true
            }

            EditorInfo.IME_ACTION_NEXT -> {
                // With a null next component nothing gets focus, but the action is still reported
                // as handled.
                nextComponent?.requestFocus()
                return true
            }

            else -> return false
        }
    }

    private fun handleTextChange(
        component: EditComponent,
        block: MNConsumer<String>,
        value: String,
    ) {
        // An existing error is cleared only once the user types non-blank text; blank input leaves
        // the message in place.
        if (value.isNotBlank() && component.model.hasErrorText) {
            component.model.apply {
                setErrorText("")
                markDirty()
            }
        }

        // The value reaches the model before completeness is recomputed, so updateFormCompletion
        // sees the new text.
        block.accept(value)
        updateFormCompletion()
    }

    /**
     * Signals only on a change of state. Example: when the last missing field is filled, isFull
     * turns true and true is sent once; further edits that keep it full send nothing; blanking a
     * field then sends false once.
     */
    private fun updateFormCompletion() {
        if (!billingAddressModel.billingAddress.isFull && formCompleted) {
            formCompleted = false
            billingAddressModel.signalFormCompleted(false)
        } else if (billingAddressModel.billingAddress.isFull && !formCompleted) {
            formCompleted = true
            billingAddressModel.signalFormCompleted(true)
        }
    }
}
