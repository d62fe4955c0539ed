/*
 * Holds a button's label, which is fixed at construction.
 */
package com.syrino.android.models.component.generic

import com.syrino.android.models.component.BaseComponentModel

class ButtonModel(val text: String) : BaseComponentModel()
