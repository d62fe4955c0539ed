/*
 * Holds the address a billing form edits and the countries it offers, and forwards the form's
 * submit and completion signals to callbacks from its owner. The field setters write into the
 * current billingAddress object itself. clearAll instead replaces it with a new empty one, so a
 * reference taken earlier keeps the old values.
 */
package com.syrino.android.models.component.composite

import com.syrino.android.models.component.BaseComponentModel
import com.syrino.android.models.json.data.finance.BillingAddressData
import com.syrino.android.models.json.data.finance.BillingCountryData

/** The screen holding it takes the form's signals. */
class BillingAddressModel(
    val countriesList: List<BillingCountryData>,
    var billingAddress: BillingAddressData = BillingAddressData(),
    val style: Int = STYLE_LIGHT,
    private val onFormSubmit: () -> Unit = {},
    private val onFormCompleted: (Boolean) -> Unit = {},
) : BaseComponentModel() {
    // Contrast values for style; DropdownStyle.fromContrast turns any value other than STYLE_LIGHT
    // into DARK.
    companion object {
        const val STYLE_DARK = 0
        const val STYLE_LIGHT = 1
    }

    fun setAddressLine1(value: String) { billingAddress.addressLinePrimary = value }
    fun setAddressLine2(value: String) { billingAddress.addressLineSecondary = value }
    fun setCity(value: String) { billingAddress.city = value }
    fun setState(value: String) { billingAddress.state = value }
    fun setZipCode(value: String) { billingAddress.zipCode = value }
    fun setCountry(country: BillingCountryData) { billingAddress.countryCode = country.countryCode }
    fun clearAll() { billingAddress = BillingAddressData() }
    fun signalFormSubmit() = onFormSubmit()
    fun signalFormCompleted(isCompleted: Boolean) = onFormCompleted(isCompleted)
}
