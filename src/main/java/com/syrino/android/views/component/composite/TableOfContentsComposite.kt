/*
 * Shows a course's table of contents as menu rows between a progress button and a "see more"
 * button. model.itemCount sets how many rows exist. Each row is a new MenuItemComponent that the
 * pre-render listener fills by position before it renders. notifyChanges patches rows after a
 * section toggle instead of rebuilding them all.
 */
package com.syrino.android.views.component.composite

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

/** The progress button, the rows, then "see more". */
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

    override fun createView(parent: ViewGroup, index: Int) = super.createView(parent, index).also {
        // Added after super.createView has appended both buttons, so index 1 puts the rows between
        // them.
        rowsLayout = LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL }
        (it as ViewGroup).addView(rowsLayout, 1)
    }

    fun setBackgroundStyle(style: Int) = apply { backgroundStyle = style }
    fun setOnItemPreRenderListener(listener: (MenuItemComponent, Int) -> Unit) = apply { onItemPreRender = listener }
    fun setSeeMoreClickListener(listener: (ButtonComponent) -> Unit) = apply { seeMoreButton.setClickListener(listener) }
    fun setProgressButtonStyle(style: Int) = apply { progressButton.setStyle(style) }
    fun setProgressButtonClickListener(listener: (ProgressButtonComponent) -> Unit) =
        apply { progressButton.setClickListener(listener) }

    override fun onRenderLayout() {
        // Any other style leaves the background as the layout sets it.
        if (backgroundStyle == BACKGROUND_STYLE_WHITE) rootView.setBackgroundResource(R.color.white)
        progressButton.rootView.visible(model.showCurrentProgress)
        seeMoreButton.rootView.visible(model.showSeeMore)
        rowsLayout.removeAllViews()
        rows.clear()
        // Binding a row may change the count.
        while (rows.size < model.itemCount) addRow(rows.size)
    }

    fun notifyChanges(changes: CourseContent.Changes) {
        // Only rows after the toggled one change; e.g. toggling row 2 with 3 children removes or
        // inserts positions 3 to 5.
        val first = changes.changedPosition + 1
        // Removing at one index repeatedly works because each removal shifts the next row into it.
        repeat(changes.removedCount) { rowsLayout.removeView(rows.removeAt(first).rootView) }
        // Keeping itemCount in step makes a later onRenderLayout rebuild the same number of rows.
        model.itemCount += changes.insertedCount - changes.removedCount
        repeat(changes.insertedCount) { addRow(first + it) }
        // The toggled row is bound again so the listener sees it after the change.
        bindRow(changes.changedPosition)
    }

    private fun addRow(position: Int) {
        val row = MenuItemComponent()
        // The view takes position in rowsLayout and the component takes the same index in rows,
        // keeping both lists aligned.
        row.createView(rowsLayout, position)
        rows.add(position, row)
        bindRow(position)
    }

    private fun bindRow(position: Int) {
        // The listener fills the row's model before render and populate read it.
        onItemPreRender(rows[position], position)
        rows[position].renderAndPopulate()
    }
}
