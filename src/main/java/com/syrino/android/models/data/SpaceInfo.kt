/*
 * Identity, title, progress and button colours of a space; 0 in overviewId means none, which
 * hasOverviewId tests.
 */
package com.syrino.android.models.data

import androidx.annotation.ColorInt

/** A space (course) as the app knows it; [lessonSiloName] is the course's own word for a lesson. */
data class SpaceInfo(
    val spaceId: Int,
    val groupManagementTitle: String,
    val overallCourseProgress: Int = 0,
    val overviewId: Int = 0,
    val lessonSiloName: String = "",
    val theme: Theme = Theme(),
) {
    /**
     * The hex literals exceed Int range and so are Long; toInt keeps the low 32 bits as a signed
     * colour int.
     */
    data class Theme(@ColorInt val buttonColor: Int = 0xFF3D5AFE.toInt(), @ColorInt val textOnButtonColor: Int = 0xFFFFFFFF.toInt())

    fun hasOverviewId(): Boolean = overviewId != 0
}
