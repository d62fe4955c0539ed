/*
 * An avatar with one source: each public constructor fills one source and leaves the others empty,
 * so hasBitmap and hasDrawableRes tell which was given.
 */
package com.syrino.android.models.data

import android.graphics.Bitmap

/** A StackedAvatarView avatar: a URL, bitmap or drawable, and a border style. */
class AvatarItem private constructor(
    val avatarUrl: String,
    val avatarBitmap: Bitmap?,
    val avatarDrawableRes: Int,
    val borderStyle: Int,
) {
    constructor(avatarUrl: String, borderStyle: Int) : this(avatarUrl, null, 0, borderStyle)
    constructor(avatarBitmap: Bitmap, borderStyle: Int) : this("", avatarBitmap, 0, borderStyle)
    constructor(avatarDrawableRes: Int, borderStyle: Int) : this("", null, avatarDrawableRes, borderStyle)

    val hasBitmap: Boolean get() = avatarBitmap != null
    /**
     * 0 means no drawable; an item built from a URL reports neither flag.
     */
    val hasDrawableRes: Boolean get() = avatarDrawableRes != 0
}
