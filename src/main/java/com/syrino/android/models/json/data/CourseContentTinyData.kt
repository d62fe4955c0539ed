/*
 * A course entry carrying display state: CourseContent.toggleExpansion changes isVisible and
 * expanded, so an instance keeps its state across renders of the list.
 */
package com.syrino.android.models.json.data

/** [type]: "overview", "section", "lesson" or "video". */
class CourseContentTinyData(
    val id: Int,
    val title: String,
    val type: String,
    val promptType: Int = 0,
    val children: List<CourseContentTinyData> = emptyList(),
) {
    /** False while the section holding this item is collapsed. */
    var isVisible = true
    var expanded = true

    fun isOverview() = type == "overview"
    fun isSection() = type == "section"
    /**
     * Videos count as lessons.
     */
    fun isLesson() = type == "lesson" || isVideo()
    fun isVideo() = type == "video"
    fun isExpanded() = expanded
    fun hasChildren() = children.isNotEmpty()
}
