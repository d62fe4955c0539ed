/*
 * A wide progress button: a background colour per style, a title with optional video and arrow
 * icons, a subtitle, a progress bar, a busy spinner and a remote image. setStyle only stores the
 * style; onRenderLayout turns it into the background and the image's visibility, while
 * onPopulateView fills content from the model and loads the image only when its URL changes.
 */
package com.syrino.android.views.component.generic

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.extensions.loadImage
import com.syrino.android.extensions.visible
import com.syrino.android.models.component.generic.ProgressButtonModel
import com.syrino.android.views.component.BaseComponent

class ProgressButtonComponent(model: ProgressButtonModel = ProgressButtonModel()) :
    BaseComponent<ProgressButtonComponent, ProgressButtonModel>(model) {
    companion object {
        const val STYLE_CURRENT_POST = 0
        const val STYLE_COURSE_COMPLETED = 1
        const val STYLE_COMING_SOON = 2
    }

    /**
     * Used as an index into the background colours, so it must be 0, 1 or 2; the image shows only
     * for STYLE_CURRENT_POST.
     */
    private var style = STYLE_CURRENT_POST
    private var clickListener: ((ProgressButtonComponent) -> Unit)? = null
    /**
     * Starts empty, so an empty imageUrl on the first populate loads nothing.
     */
    private var loadedUrl = ""

    override fun getLayoutResource() = R.layout.component_progress_button

    override fun onInitializeLayout(view: View) = view.setOnClickListener { clickListener?.invoke(this) }

    fun setStyle(style: Int) = apply { this.style = style }
    fun setClickListener(listener: (ProgressButtonComponent) -> Unit) = apply { clickListener = listener }

    override fun onRenderLayout() {
        rootView.setBackgroundResource(arrayOf(R.color.toc_current, R.color.toc_completed, R.color.toc_coming_soon)[style])
        find<View>(R.id.progress_button_image).visible(style == STYLE_CURRENT_POST)
    }

    override fun onPopulateView() = with(model) {
        // Busy: a spinner in place of the arrow.
        val arrow = if (hasRightArrow && !isBusy) R.drawable.ic_toc_arrow_right else 0
        find<TextView>(R.id.progress_button_title).apply { text = title }
            .setCompoundDrawablesRelativeWithIntrinsicBounds(if (hasVideoIcon) R.drawable.ic_toc_video else 0, 0, arrow, 0)
        find<View>(R.id.progress_button_busy).visible(isBusy)
        find<TextView>(R.id.progress_button_subtitle).text = subTitle
        find<ProgressBar>(R.id.progress_button_progress).progress = progress
        if (imageUrl != loadedUrl) loadImage(imageUrl)
    }

    private fun loadImage(url: String) {
        loadedUrl = url
        val image = find<ImageView>(R.id.progress_button_image)
        image.setImageDrawable(null)
        // The callback compares against loadedUrl, so it reports whether this URL is still the
        // latest request after a newer populate has started another.
        if (url.isNotEmpty()) image.loadImage(url) { url == loadedUrl }
    }
}
