/*
 * Formats string resources with arguments through the application context. SiloPart is the part
 * type that CourseHelper.getLessonSiloName takes.
 */
package com.syrino.android.models.utils

import androidx.annotation.StringRes
import com.syrino.android.MainApplication

object StringUtil {
    enum class SiloPart { SINGULAR }

    fun getStringTemplate(@StringRes res: Int, vararg args: Any?): String = MainApplication.context.getString(res, *args)
}
