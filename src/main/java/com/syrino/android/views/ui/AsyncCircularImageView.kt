/*
 * A CircleImageView that loads its image from a URL through the app's loadImage extension; it is
 * open, and AvatarImageView extends it.
 */
package com.syrino.android.views.ui

import android.content.Context
import android.util.AttributeSet
import com.syrino.android.extensions.loadImage
import de.hdodenhof.circleimageview.CircleImageView

open class AsyncCircularImageView(context: Context, attrs: AttributeSet? = null) :
    CircleImageView(context, attrs) {

    /** Fetches [url] off the main thread, then shows it; a failed load leaves the view as it was. */
    fun load(url: String) = loadImage(url)
}
