package com.syrino.android.models.json.data

/** One entry of a course's table of contents: the overview, a section with its children, or a lesson. */
class CourseContentTinyData(
    val id: Int,
    val title: String,
    val type: String,
    val promptType: Int = 0,
    val children: List<CourseContentTinyData> = emptyList(),
) {
    companion object {
        const val TYPE_OVERVIEW = "overview"
        const val TYPE_SECTION = "section"
        const val TYPE_LESSON = "lesson"
        const val TYPE_VIDEO = "video"
    }

    /** False while the section holding this item is collapsed. */
    var isVisible = true
    var expanded = true

    fun isOverview() = type == TYPE_OVERVIEW
    fun isSection() = type == TYPE_SECTION
    /** A video is a lesson too. */
    fun isLesson() = type == TYPE_LESSON || isVideo()
    fun isVideo() = type == TYPE_VIDEO
    fun isExpanded() = expanded
    fun hasChildren() = children.isNotEmpty()
}
