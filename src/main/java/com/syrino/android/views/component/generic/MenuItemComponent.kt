/*
 * A menu row with an indicator, a left icon, a title, a badge and a right icon, all filled from
 * the model. Tap behaviour lives on the model: a row tap calls onClickHandler and a right-icon tap
 * calls rightItemClickListener, each with the model. Looks are split in two: onRenderLayout
 * applies the style and left-icon size held in this component, while onPopulateView fills content
 * from the model.
 */
package com.syrino.android.views.component.generic

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.extensions.getDp
import com.syrino.android.extensions.visible
import com.syrino.android.models.component.generic.MenuItemModel
import com.syrino.android.views.component.BaseComponent
import com.syrino.android.views.utils.ViewHelper

class MenuItemComponent(model: MenuItemModel = MenuItemModel()) : BaseComponent<MenuItemComponent, MenuItemModel>(model) {
    companion object {
        const val STYLE_ITEM = 10
        const val STYLE_ITEM_COMPLETED = 11
        const val STYLE_HEADER = 101
        const val STYLE_HEADER_COMPLETED = 111
        /** Left icon sizes: large, medium, small. */
        const val LEFT_ICON_STYLE_COMPLETED = 1
        const val LEFT_ICON_STYLE_LOCKED_SECTION = 2
        const val LEFT_ICON_STYLE_ITEM = 3
    }

    /**
     * Only the header styles (101 and 111) are at or above STYLE_HEADER and get a bold title; the
     * two COMPLETED styles take the completed text colour.
     */
    private var style = STYLE_ITEM
    private var leftIconStyle = LEFT_ICON_STYLE_ITEM

    override fun getLayoutResource() = R.layout.component_menu_item

    override fun onInitializeLayout(view: View) = view.setOnClickListener { model.onClickHandler?.invoke(model) }

    /** With [applyNow] false the style shows from the next render. */
    fun setStyle(style: Int, applyNow: Boolean = true) = apply {
        this.style = style
        if (applyNow) onRenderLayout()
    }

    /**
     * Only stored; the new size shows at the next onRenderLayout.
     */
    fun setLeftIconStyle(style: Int) = apply { leftIconStyle = style }

    fun showBottomFadeOut(show: Boolean) = apply {
        rootView.foreground = if (show) ViewHelper.getDrawable(R.drawable.toc_fade_out) else null
    }

    override fun onRenderLayout() {
        val title = find<TextView>(R.id.menu_item_title)
        title.setTypeface(null, if (style >= STYLE_HEADER) Typeface.BOLD else Typeface.NORMAL)
        val isCompleted = style == STYLE_ITEM_COMPLETED || style == STYLE_HEADER_COMPLETED
        title.setTextColor(ViewHelper.getColor(if (isCompleted) R.color.toc_completed_text else R.color.text_dark))
        // leftIconStyle picks by position: 1 gives 24dp, 2 gives 20dp, 3 gives 16dp; values
        // outside 1 to 3 fall off the array and throw.
        val size = getDp(arrayOf(R.dimen.pixel_24dp, R.dimen.pixel_20dp, R.dimen.pixel_16dp)[leftIconStyle - 1])
        find<View>(R.id.menu_item_left_icon).layoutParams.apply { width = size; height = size }
    }

    override fun onPopulateView() = with(model) {
        // Invisible, not gone, so titles line up.
        find<View>(R.id.menu_item_indicator).visibility = if (leftIndicatorVisible) View.VISIBLE else View.INVISIBLE
        showIcon(R.id.menu_item_left_icon, leftIcon)
        find<TextView>(R.id.menu_item_title).text = title
        find<TextView>(R.id.menu_item_badge).run {
            visible(rightBadge != null)
            text = rightBadge?.text
            rightBadge?.let { setBackgroundColor(it.backgroundColor); setTextColor(it.textColor) }
        }
        // showIcon returns the ImageView, so the fade and click wiring apply whether or not the
        // icon is visible.
        showIcon(R.id.menu_item_right_icon, rightIcon).run {
            alpha = if (rightIconFaded) 0.4f else 1f
            setOnClickListener { rightItemClickListener?.invoke(model) }
            // Without a listener, taps on the icon go to the row.
            isClickable = rightItemClickListener != null
        }
    }

    /**
     * A resource id of 0 means no icon: the view is hidden and keeps whatever image it had.
     */
    private fun showIcon(id: Int, res: Int) = find<ImageView>(id).apply {
        visible(res != 0)
        if (res != 0) setImageResource(res)
    }
}
