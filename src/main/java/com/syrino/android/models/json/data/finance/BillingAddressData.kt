/*
 * Mutable billing address that BillingAddressModel's setters write into.
 */
package com.syrino.android.models.json.data.finance

/**
 * isFull leaves state and the second address line optional, and a field of only spaces counts as
 * empty.
 */
data class BillingAddressData(
    var addressLinePrimary: String = "",
    var addressLineSecondary: String = "",
    var city: String = "",
    var state: String = "",
    var zipCode: String = "",
    var countryCode: String = "",
) {
    /** Every field that the billing form requires is filled. */
    val isFull: Boolean
        get() = listOf(addressLinePrimary, city, zipCode, countryCode).none { it.isBlank() }
}
