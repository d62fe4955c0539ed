/*
 * Drives a BillingAddressComposite as a screen would: prefilled, validated, cleared, edited by
 * setText, picked from the country dialog, navigated with IME actions and switched to read-only.
 * Rows are read by position from the form's root LinearLayout: the first five hold an EditText,
 * the sixth the country's selected text, and every row has an error text whose visibility errors()
 * reports by row index. The assertions check views and model together, so each step depends on the
 * state left by the one before.
 */
package com.syrino.android.views.component.composite

import android.app.Activity
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.models.component.composite.BillingAddressModel
import com.syrino.android.models.json.data.finance.BillingAddressData as Address
import com.syrino.android.models.json.data.finance.BillingCountryData as Country
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class BillingAddressCompositeTest {
    @Test
    fun formWorksAsAScreenUsesIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = LinearLayout(activity).also { activity.setContentView(it) }
        val p = listOf("1 Fjord Rd", "Flat 3", "Oslo", "Viken", "5003")
        val done = mutableListOf<Boolean>()
        var submits = 0
        // submits counts onFormSubmit calls; the trailing lambda records each completion flag the
        // form reports.
        val model = BillingAddressModel(
            listOf(Country("Peru", "PE"), Country("Chile", "CL"), Country("Japan", "JP")),
            Address(p[0], p[1], p[2], p[3], p[4], "CL"), onFormSubmit = { submits++ },
        ) { done += it }
        val form = BillingAddressComposite(model).also { it.createView(parent) }.renderAndPopulate()
        val rows = (0..5).map((form.rootView as LinearLayout)::getChildAt)
        val f = rows.take(5).map { it.findViewById<EditText>(R.id.edit_input) }
        val country = rows[5].findViewById<TextView>(R.id.dropdown_selected)
        val inputs = f + country
        fun texts() = inputs.map { "${it.text}" }
        fun errors() = (0..5).filter { rows[it].findViewById<TextView>(R.id.input_error).isShown }

        // The country code CL shows as its name, Chile.
        assertEquals(p + "Chile", texts())
        assertTrue(form.performValidation() && errors().isEmpty()) // valid, no error shown
        // Cleared, required rows show errors: 0 line 1, 2 city, 4 zip, 5 country
        assertFalse(form.clearFields().performValidation())
        assertEquals(listOf(0, 2, 4, 5), errors())
        assertEquals(rows[0], form.getFirstErrorScrollTarget()!!.rootView)
        // Typing into line one clears its error at once, so the first error moves to row 2.
        f[0].setText("7 Elm ")
        assertEquals(listOf(2, 4, 5), errors())
        assertEquals(rows[2], form.getFirstErrorScrollTarget()!!.rootView)

        f[2].setText("Osaka")
        f[4].setText("530")
        country.performClick() // pick Japan; the model holds trimmed values
        // Item 2 is Japan in the list order Peru, Chile, Japan.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        // Line two and the region stay empty because clearFields emptied them.
        assertEquals(Address("7 Elm", "", "Osaka", "", "530", "JP"), model.billingAddress)
        // These three edits add only one flag, false, so the expected list holds one entry per
        // change of completeness.
        f[1].setText("Unit 4")
        f[4].setText("")
        f[2].setText("Kobe")
        assertEquals(listOf(true, false), done) // completed, then not once zip is cleared
        assertEquals("Japan", texts()[5])

        form.clearFields()
        assertEquals(List(6) { "" }, texts())
        assertTrue(errors().isEmpty())
        // Address() with no arguments is the empty address the model returns to.
        assertEquals(Address(), model.billingAddress)

        // Next moves focus on (zip -> country); Done hides the keyboard and submits
        f[0].onEditorAction(EditorInfo.IME_ACTION_NEXT)
        assertTrue(f[1].isFocused)
        f[4].onEditorAction(EditorInfo.IME_ACTION_NEXT)
        assertTrue(rows[5].isFocused)
        // The keyboard is shown for the zip field first, so the Done check has something to hide.
        val keyboard = activity.getSystemService(InputMethodManager::class.java).apply { showSoftInput(f[4], 0) }
        f[4].onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertFalse(Shadows.shadowOf(keyboard).isSoftInputVisible)
        assertEquals(1, submits)

        // Read-only disables all six inputs, and turning it off enables them all again.
        form.setReadOnlyMode(true)
        assertTrue(inputs.none { it.isEnabled })
        form.setReadOnlyMode(false)
        assertTrue(inputs.all { it.isEnabled })
        form.setFocus()
        assertTrue(f[0].isFocused)
    }
}
