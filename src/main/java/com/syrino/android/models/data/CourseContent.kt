package com.syrino.android.models.data

import com.syrino.android.models.constants.TableOfContentsViewingMode
import com.syrino.android.models.json.data.CourseContentTinyData

/** A course's table of contents: its top entries (overview, sections) and their children. */
class CourseContent(items: List<CourseContentTinyData>) {
    companion object {
        /** Flat items the partial modes show before "see more". */
        const val PARTIAL_ITEM_COUNT = 4
    }

    /** What one expand or collapse changed: the toggled row and the rows inserted or removed right after it. */
    class Changes(val changedPosition: Int, val insertedCount: Int, val removedCount: Int)

    val flatItemsList: List<CourseContentTinyData> = items.flatMap { listOf(it) + it.children }

    private val visibleItems get() = flatItemsList.filter { it.isVisible }

    /**
     * Full mode shows the visible items, partial modes at most [PARTIAL_ITEM_COUNT] flat items, full
     * preview every flat item; without the progress button there is at least one row ("coming soon").
     */
    fun totalNumberOfItemsToDisplay(viewingMode: Int, showCurrentProgress: Boolean): Int {
        val count = when {
            TableOfContentsViewingMode.isFull(viewingMode) -> visibleItems.size
            TableOfContentsViewingMode.isAnyPartial(viewingMode) -> minOf(flatItemsList.size, PARTIAL_ITEM_COUNT)
            else -> flatItemsList.size
        }
        return if (showCurrentProgress) count else maxOf(count, 1)
    }

    fun shouldDisplaySeeMoreInPartialView() = flatItemsList.size > PARTIAL_ITEM_COUNT

    /** True for the last row of the partial view when "see more" follows it. */
    fun shouldDisplaySeeMoreForItem(id: Int) = shouldDisplaySeeMoreInPartialView() && indexOf(id) == PARTIAL_ITEM_COUNT - 1

    fun isLastDisplayedItem(viewingMode: Int, id: Int, showCurrentProgress: Boolean): Boolean {
        val items = if (TableOfContentsViewingMode.isFull(viewingMode)) visibleItems else flatItemsList
        return items.take(totalNumberOfItemsToDisplay(viewingMode, showCurrentProgress)).lastOrNull()?.id == id
    }

    /** The last row of a group (the next visible item is a header or none) keeps a gap before the next. */
    fun shouldHaveBottomMargin(id: Int): Boolean {
        val next = flatItemsList.drop(indexOf(id) + 1).firstOrNull { it.isVisible }
        return next == null || next.isOverview() || next.isSection()
    }

    /** Shows or hides [item]'s children; positions count the visible items, as full mode lists them. */
    fun toggleExpansion(item: CourseContentTinyData): Changes {
        item.expanded = !item.expanded
        item.children.forEach { it.isVisible = item.expanded }
        val count = item.children.size
        return Changes(visibleItems.indexOf(item), if (item.expanded) count else 0, if (item.expanded) 0 else count)
    }

    private fun indexOf(id: Int) = flatItemsList.indexOfFirst { it.id == id }
}
