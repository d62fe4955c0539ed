package com.syrino.android.views.component.composite

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.extensions.getString
import com.syrino.android.extensions.visible
import com.syrino.android.models.component.composite.TableOfContentsModel
import com.syrino.android.models.component.generic.ButtonModel
import com.syrino.android.models.data.CourseContent
import com.syrino.android.views.component.BaseCompositeComponent
import com.syrino.android.views.component.generic.ButtonComponent
import com.syrino.android.views.component.generic.MenuItemComponent
import com.syrino.android.views.component.generic.ProgressButtonComponent

/** The progress button, then [TableOfContentsModel.itemCount] rows bound by the pre-render listener, then "see more". */
class TableOfContentsComposite(model: TableOfContentsModel = TableOfContentsModel()) :
    BaseCompositeComponent<TableOfContentsComposite, TableOfContentsModel>(model) {
    companion object {
        const val BACKGROUND_STYLE_WHITE = 0
    }

    private val progressButton = ProgressButtonComponent()
    private val seeMoreButton = ButtonComponent(ButtonModel(getString(R.string.see_more)))
    private val rows = mutableListOf<MenuItemComponent>()
    private lateinit var rowsLayout: LinearLayout
    private var backgroundStyle = BACKGROUND_STYLE_WHITE
    private var onItemPreRender: (MenuItemComponent, Int) -> Unit = { _, _ -> }

    val progressButtonModel get() = progressButton.model

    override fun onSetupComponents() {
        addComponent(progressButton)
        addComponent(seeMoreButton)
    }

    override fun createView(parent: ViewGroup): View = super.createView(parent).also {
        rowsLayout = LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL }
        // Between the progress button and "see more".
        (it as ViewGroup).addView(rowsLayout, 1)
    }

    fun setBackgroundStyle(style: Int) = apply { backgroundStyle = style }
    fun setOnItemPreRenderListener(listener: (MenuItemComponent, Int) -> Unit) = apply { onItemPreRender = listener }
    fun setSeeMoreClickListener(listener: (ButtonComponent) -> Unit) = apply { seeMoreButton.setClickListener(listener) }
    fun setProgressButtonStyle(style: Int) = apply { progressButton.setStyle(style) }
    fun setProgressButtonClickListener(listener: (ProgressButtonComponent) -> Unit) =
        apply { progressButton.setClickListener(listener) }

    override fun onRenderLayout() {
        if (backgroundStyle == BACKGROUND_STYLE_WHITE) rootView.setBackgroundResource(R.color.white)
        progressButton.rootView.visible(model.showCurrentProgress)
        seeMoreButton.rootView.visible(model.showSeeMore)
        rowsLayout.removeAllViews()
        rows.clear()
        var position = 0
        // The count is read again after each row, since binding a row may change it.
        while (position < model.itemCount) addRow(position++)
    }

    /** Applies an expand or collapse: removes or inserts the rows after the toggled one, then binds it again. */
    fun notifyChanges(changes: CourseContent.Changes) {
        val first = changes.changedPosition + 1
        repeat(changes.removedCount) {
            rowsLayout.removeViewAt(first)
            rows.removeAt(first)
        }
        model.itemCount += changes.insertedCount - changes.removedCount
        repeat(changes.insertedCount) { addRow(first + it) }
        bindRow(rows[changes.changedPosition], changes.changedPosition)
    }

    private fun addRow(position: Int) {
        val row = MenuItemComponent()
        val view = row.createView(rowsLayout)
        rowsLayout.removeView(view)
        rowsLayout.addView(view, position)
        rows.add(position, row)
        bindRow(row, position)
    }

    private fun bindRow(row: MenuItemComponent, position: Int) {
        onItemPreRender(row, position)
        row.renderAndPopulate()
    }
}
