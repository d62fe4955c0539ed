/*
 * Keeps SpaceInfo by space id, registered by CourseState, for a course's lesson word, and opens
 * coursework posts through AppNavigation. Registering an id again replaces its entry.
 */
package com.syrino.android.presenters.utils

import com.syrino.android.R
import com.syrino.android.extensions.getString
import com.syrino.android.models.data.SpaceInfo
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.presenters.AppNavigation

object CourseHelper {
    private val spaces = HashMap<Int, SpaceInfo>()

    /** Makes a loaded course's words known by its id. */
    fun registerSpace(spaceInfo: SpaceInfo) {
        spaces[spaceInfo.spaceId] = spaceInfo
    }

    /** The course's word for a lesson, or "lesson" when the course names none. */
    fun getLessonSiloName(courseId: Int, part: StringUtil.SiloPart): String =
        spaces[courseId]?.lessonSiloName?.takeIf { it.isNotBlank() } ?: getString(R.string.lesson)

    /** Opens post [postId] of course [courseId] as coursework, with its prompt of [promptType]. */
    fun handleCourseworkNavigation(courseId: Int, postId: Int, promptType: Int, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        val intent = AppNavigation.view("${AppNavigation.SCHEME}://spaces/$courseId/posts/$postId")
            .putExtra("space_id", courseId)
            .putExtra("post_id", postId)
            .putExtra("prompt_type", promptType)
        AppNavigation.open(intent) { error -> if (error == null) onSuccess() else onError(error) }
    }
}
