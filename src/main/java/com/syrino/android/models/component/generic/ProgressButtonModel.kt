package com.syrino.android.models.component.generic

import com.syrino.android.models.component.BaseComponentModel

class ProgressButtonModel : BaseComponentModel() {
    var imageUrl = ""
        private set
    var title = ""
        private set
    var subTitle = ""
        private set
    var progress = 0
        private set
    var hasVideoIcon = false
        private set
    var hasRightArrow = false
        private set
    var isBusy = false
        private set

    fun setImageUrl(imageUrl: String) = apply { this.imageUrl = imageUrl }
    fun setTitle(title: String) = apply { this.title = title }
    fun setSubTitle(subTitle: String) = apply { this.subTitle = subTitle }
    fun setProgress(progress: Int) = apply { this.progress = progress }
    fun setHasVideoIcon(hasVideoIcon: Boolean) = apply { this.hasVideoIcon = hasVideoIcon }
    fun setRightIconArrow() = apply { hasRightArrow = true }
    fun clearRightIcon() = apply { hasRightArrow = false }

    /** Shows a spinner in place of the arrow until [markIdle]. */
    fun markBusy() = apply { isBusy = true }.markDirty()
    fun markIdle() = apply { isBusy = false }.markDirty()
}
