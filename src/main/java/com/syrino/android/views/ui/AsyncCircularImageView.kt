package com.syrino.android.views.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import de.hdodenhof.circleimageview.CircleImageView
import java.io.IOException
import java.net.URL
import kotlin.concurrent.thread

open class AsyncCircularImageView(context: Context, attrs: AttributeSet? = null) :
    CircleImageView(context, attrs) {

    /** Fetches [url] off the main thread, then shows it; a failed load leaves the view as it was. */
    fun load(url: String) {
        thread {
            try {
                val bitmap = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                if (bitmap != null) Handler(Looper.getMainLooper()).post { setImageBitmap(bitmap) }
            } catch (_: IOException) {
            }
        }
    }
}
