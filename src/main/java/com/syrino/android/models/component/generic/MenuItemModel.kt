package com.syrino.android.models.component.generic

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.extensions.getString
import com.syrino.android.models.component.BaseComponentModel
import com.syrino.android.models.view.BadgeModel

class MenuItemModel : BaseComponentModel() {
    var title = ""
    var leftIndicatorVisible = false
        private set
    @DrawableRes var leftIcon = 0
        private set
    @DrawableRes var rightIcon = 0
        private set
    var rightIconFaded = false
        private set
    var rightBadge: BadgeModel? = null
        private set
    /** Tap on the right icon. */
    var rightItemClickListener: ((MenuItemModel) -> Unit)? = null
        private set
    /** Tap on the row. */
    var onClickHandler: ((MenuItemModel) -> Unit)? = null
        private set

    fun setTitle(@StringRes res: Int) = apply { title = getString(res) }
    fun setLeftIndicatorVisible(visible: Boolean) = apply { leftIndicatorVisible = visible }
    fun setLeftIconCompleteFilled() = setLeftIcon(R.drawable.ic_toc_complete_filled)
    fun setLeftIconCompleteNonFilled() = setLeftIcon(R.drawable.ic_toc_complete_non_filled)
    fun setLeftIconLock() = setLeftIcon(R.drawable.ic_toc_lock)
    fun setLeftIconVideo() = setLeftIcon(R.drawable.ic_toc_video)
    fun setLeftIconLesson() = setLeftIcon(R.drawable.ic_toc_lesson)
    fun clearLeftIcon() = setLeftIcon(0)
    private fun setLeftIcon(@DrawableRes res: Int) = apply { leftIcon = res }
    fun setRightIcon(@DrawableRes res: Int) = apply { rightIcon = res }
    fun setRightIconFaded(faded: Boolean) = apply { rightIconFaded = faded }
    fun clearRightIcon() = setRightIcon(0)
    fun setRightItemClickListener(listener: ((MenuItemModel) -> Unit)?) = apply { rightItemClickListener = listener }
    fun setRightBadge(badge: BadgeModel) = apply { rightBadge = badge }
    fun clearRightBadge() = apply { rightBadge = null }
    fun setOnClickHandler(handler: (MenuItemModel) -> Unit) = apply { onClickHandler = handler }
}
