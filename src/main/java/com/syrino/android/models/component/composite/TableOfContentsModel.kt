/*
 * Row count and visibility flags that TableOfContentsComposite reads when it renders rows and
 * buttons.
 */
package com.syrino.android.models.component.composite

import com.syrino.android.models.component.BaseComponentModel

class TableOfContentsModel : BaseComponentModel() {
    /** Read again after each row is bound. */
    var itemCount = 0
    var showSeeMore = false
    var showCurrentProgress = true
}
