/*
 * A country the billing form offers; setCountry keeps only its code.
 */
package com.syrino.android.models.json.data.finance

data class BillingCountryData(val countryName: String, val countryCode: String)
