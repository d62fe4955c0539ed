/*
 * Flattens a course's entries, each parent followed by its children, and answers the table of
 * contents' questions: how many rows each viewing mode shows, where "see more" goes, which row
 * ends the list, where gaps go and what a section toggle changes. Visibility lives on the items,
 * so toggleExpansion changes them and later calls see it.
 */
package com.syrino.android.models.data

import com.syrino.android.models.constants.TableOfContentsViewingMode.isAnyPartial
import com.syrino.android.models.constants.TableOfContentsViewingMode.isFull
import com.syrino.android.models.json.data.CourseContentTinyData

/** A course's top entries (overview, sections) with their children. */
class CourseContent(items: List<CourseContentTinyData>) {
    companion object {
        /** Flat items the partial modes show before "see more". */
        const val PARTIAL_ITEM_COUNT = 4
    }

    /** The toggled row and the rows inserted or removed right after it. */
    class Changes(val changedPosition: Int, val insertedCount: Int, val removedCount: Int)

    /**
     * One level only: section A with lessons a1 and a2, then section B, gives A, a1, a2, B;
     * grandchildren are left out.
     */
    val flatItemsList = items.flatMap { listOf(it) + it.children }
    private val visibleItems get() = flatItemsList.filter { it.isVisible }

    /** Without the progress button there is a row at least, for "coming soon". */
    fun totalNumberOfItemsToDisplay(viewingMode: Int, showCurrentProgress: Boolean): Int {
        val count = when {
            isFull(viewingMode) -> visibleItems.size
            // Partial modes ignore visibility and cap at four: 6 items give 4, and 3 give 3.
            isAnyPartial(viewingMode) -> minOf(flatItemsList.size, PARTIAL_ITEM_COUNT)
            else -> flatItemsList.size
        }
        return if (showCurrentProgress) count else maxOf(count, 1)
    }

    fun shouldDisplaySeeMoreInPartialView() = flatItemsList.size > PARTIAL_ITEM_COUNT

    /**
     * True only for the item at the fourth flat position, and only when more than four items
     * exist.
     */
    fun shouldDisplaySeeMoreForItem(id: Int) = shouldDisplaySeeMoreInPartialView() && indexOf(id) == PARTIAL_ITEM_COUNT - 1

    fun isLastDisplayedItem(viewingMode: Int, id: Int, showCurrentProgress: Boolean) =
        (if (isFull(viewingMode)) visibleItems else flatItemsList)
            .take(totalNumberOfItemsToDisplay(viewingMode, showCurrentProgress)).lastOrNull()?.id == id

    /** A gap before the next header. */
    fun shouldHaveBottomMargin(id: Int): Boolean {
        val next = flatItemsList.drop(indexOf(id) + 1).firstOrNull { it.isVisible }
        return next == null || next.isOverview() || next.isSection()
    }

    /** Positions count the visible items. */
    fun toggleExpansion(item: CourseContentTinyData): Changes {
        item.expanded = !item.expanded
        item.children.forEach { it.isVisible = item.expanded }
        val count = item.children.size
        // Collapsing a row at visible index 2 with 3 children gives Changes(2, 0, 3); expanding it
        // gives Changes(2, 3, 0).
        return Changes(visibleItems.indexOf(item), if (item.expanded) count else 0, if (item.expanded) 0 else count)
    }

    private fun indexOf(id: Int) = flatItemsList.indexOfFirst { it.id == id }
}
