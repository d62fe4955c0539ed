package com.syrino.android.models.constants

/** How a table of contents shows a course: every item or the first few, as a member or as a preview. */
object TableOfContentsViewingMode {
    const val FULL = 0
    const val PARTIAL = 1
    const val FULL_PREVIEW = 2
    const val PARTIAL_PREVIEW = 3

    fun isFull(mode: Int) = mode == FULL
    fun isPartial(mode: Int) = mode == PARTIAL
    fun isPartialPreview(mode: Int) = mode == PARTIAL_PREVIEW
    fun isAnyPreview(mode: Int) = mode == FULL_PREVIEW || mode == PARTIAL_PREVIEW
    fun isAnyPartial(mode: Int) = mode == PARTIAL || mode == PARTIAL_PREVIEW
}
