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

/** A list row: current-item indicator, left icon, title, badge and a tappable right icon. */
class MenuItemComponent(model: MenuItemModel = MenuItemModel()) : BaseComponent<MenuItemComponent, MenuItemModel>(model) {
    companion object {
        const val STYLE_ITEM = 10
        const val STYLE_ITEM_COMPLETED = 11
        const val STYLE_HEADER = 101
        const val STYLE_HEADER_COMPLETED = 111
        /** A large completion mark. */
        const val LEFT_ICON_STYLE_COMPLETED = 1
        /** A lock beside a section title. */
        const val LEFT_ICON_STYLE_LOCKED_SECTION = 2
        /** A small item icon. */
        const val LEFT_ICON_STYLE_ITEM = 3
    }

    private var style = STYLE_ITEM
    private var leftIconStyle = LEFT_ICON_STYLE_ITEM
    private lateinit var content: View
    private lateinit var indicator: View
    private lateinit var leftIcon: ImageView
    private lateinit var title: TextView
    private lateinit var badge: TextView
    private lateinit var rightIcon: ImageView
    private lateinit var fadeOut: View

    override fun getLayoutResource() = R.layout.component_menu_item

    override fun onInitializeLayout(view: View) {
        content = view.findViewById(R.id.menu_item_content)
        indicator = view.findViewById(R.id.menu_item_indicator)
        leftIcon = view.findViewById(R.id.menu_item_left_icon)
        title = view.findViewById(R.id.menu_item_title)
        badge = view.findViewById(R.id.menu_item_badge)
        rightIcon = view.findViewById(R.id.menu_item_right_icon)
        fadeOut = view.findViewById(R.id.menu_item_fade_out)
        view.setOnClickListener { model.onClickHandler?.invoke(model) }
    }

    /** Shows the style now, or from the next render when [applyNow] is false. */
    fun setStyle(style: Int, applyNow: Boolean = true) = apply {
        this.style = style
        if (applyNow) onRenderLayout()
    }

    fun setLeftIconStyle(style: Int) = apply { leftIconStyle = style }

    /** Fades the row's bottom out, where a list is cut off. */
    fun showBottomFadeOut(show: Boolean) = apply { fadeOut.visible(show) }

    override fun onRenderLayout() {
        val isHeader = style == STYLE_HEADER || style == STYLE_HEADER_COMPLETED
        val isCompleted = style == STYLE_ITEM_COMPLETED || style == STYLE_HEADER_COMPLETED
        title.setTypeface(null, if (isHeader) Typeface.BOLD else Typeface.NORMAL)
        title.setTextColor(ViewHelper.getColor(if (isCompleted) R.color.toc_completed_text else R.color.text_dark))
        content.setPaddingRelative(getDp(if (isHeader) R.dimen.pixel_16dp else R.dimen.pixel_32dp), 0, 0, 0)
        val size = getDp(
            when (leftIconStyle) {
                LEFT_ICON_STYLE_COMPLETED -> R.dimen.pixel_24dp
                LEFT_ICON_STYLE_LOCKED_SECTION -> R.dimen.pixel_20dp
                else -> R.dimen.pixel_16dp
            }
        )
        leftIcon.layoutParams = leftIcon.layoutParams.apply {
            width = size
            height = size
        }
    }

    override fun onPopulateView() {
        indicator.visible(model.leftIndicatorVisible)
        leftIcon.visible(model.leftIcon != 0)
        if (model.leftIcon != 0) leftIcon.setImageResource(model.leftIcon)
        title.text = model.title
        badge.visible(model.rightBadge != null)
        model.rightBadge?.let {
            badge.text = it.text
            badge.setBackgroundColor(it.backgroundColor)
            badge.setTextColor(it.textColor)
        }
        rightIcon.visible(model.rightIcon != 0)
        if (model.rightIcon != 0) rightIcon.setImageResource(model.rightIcon)
        rightIcon.alpha = if (model.rightIconFaded) 0.4f else 1f
        val listener = model.rightItemClickListener
        rightIcon.setOnClickListener(listener?.let { View.OnClickListener { listener(model) } })
        // Without a listener, taps on the icon go to the row.
        rightIcon.isClickable = listener != null
    }
}
