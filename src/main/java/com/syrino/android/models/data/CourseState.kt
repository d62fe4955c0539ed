package com.syrino.android.models.data

import com.syrino.android.presenters.utils.CourseHelper

/** A course as one member sees it: its content, what is completed, locked or open to preview, and the current post. */
class CourseState(
    val spaceInfo: SpaceInfo,
    val courseContent: CourseContent,
    private val completedIds: Set<Int> = emptySet(),
    private val lockedIds: Set<Int> = emptySet(),
    private val previewEnabledIds: Set<Int> = emptySet(),
    val currentPostId: Int = 0,
    val currentPostLink: String = "",
    val currentPostTitle: String = "",
    val currentPostContextTitle: String = "",
    val currentPostImageUrl: String = "",
    val currentPostVideoFlag: Boolean = false,
) {
    init {
        CourseHelper.registerSpace(spaceInfo)
    }

    /** The course's lessons, videos included. */
    val courseContentPosts get() = courseContent.flatItemsList.filter { it.isLesson() }

    fun isCurrentPostEmpty() = currentPostId == 0
    fun isCourseCompleted() = courseContentPosts.all { isCompleted(it.id) }
    fun isCompleted(id: Int) = id in completedIds
    fun isLocked(id: Int) = id in lockedIds
    fun isPreviewEnabled(id: Int) = id in previewEnabledIds
}
