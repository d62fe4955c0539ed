package com.syrino.android.models.component.composite

import com.syrino.android.models.component.BaseComponentModel

class TableOfContentsModel : BaseComponentModel() {
    /** Rows to show; read again after each row is bound, which may change it. */
    var itemCount = 0
    var showSeeMore = false
    var showCurrentProgress = true
}
