package com.syrino.android.views.component.generic

import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.extensions.visible
import com.syrino.android.models.component.generic.ProgressButtonModel
import com.syrino.android.views.component.BaseComponent
import java.net.URL
import kotlin.concurrent.thread

/** The member's place in a course: post image, title, subtitle, course progress, video icon and arrow. */
class ProgressButtonComponent(model: ProgressButtonModel = ProgressButtonModel()) :
    BaseComponent<ProgressButtonComponent, ProgressButtonModel>(model) {
    companion object {
        const val STYLE_CURRENT_POST = 0
        const val STYLE_COURSE_COMPLETED = 1
        const val STYLE_COMING_SOON = 2
    }

    private var style = STYLE_CURRENT_POST
    private var clickListener: ((ProgressButtonComponent) -> Unit)? = null
    private var loadedUrl = ""
    private lateinit var image: ImageView
    private lateinit var title: TextView
    private lateinit var subTitle: TextView
    private lateinit var progress: ProgressBar
    private lateinit var videoIcon: View
    private lateinit var arrow: View
    private lateinit var busy: View

    override fun getLayoutResource() = R.layout.component_progress_button

    override fun onInitializeLayout(view: View) {
        image = view.findViewById(R.id.progress_button_image)
        title = view.findViewById(R.id.progress_button_title)
        subTitle = view.findViewById(R.id.progress_button_subtitle)
        progress = view.findViewById(R.id.progress_button_progress)
        videoIcon = view.findViewById(R.id.progress_button_video)
        arrow = view.findViewById(R.id.progress_button_arrow)
        busy = view.findViewById(R.id.progress_button_busy)
        view.setOnClickListener { clickListener?.invoke(this) }
    }

    fun setStyle(style: Int) = apply { this.style = style }

    fun setClickListener(listener: (ProgressButtonComponent) -> Unit) = apply { clickListener = listener }

    override fun onRenderLayout() {
        rootView.setBackgroundResource(
            when (style) {
                STYLE_CURRENT_POST -> R.color.toc_progress_current
                STYLE_COURSE_COMPLETED -> R.color.toc_progress_completed
                else -> R.color.toc_progress_coming_soon
            }
        )
        image.visible(style == STYLE_CURRENT_POST)
        progress.visible(style != STYLE_COMING_SOON)
    }

    override fun onPopulateView() {
        title.text = model.title
        subTitle.text = model.subTitle
        progress.progress = model.progress
        videoIcon.visible(model.hasVideoIcon)
        arrow.visible(model.hasRightArrow && !model.isBusy)
        busy.visible(model.isBusy)
        if (model.imageUrl != loadedUrl) loadImage(model.imageUrl)
    }

    private fun loadImage(url: String) {
        loadedUrl = url
        image.setImageDrawable(null)
        if (url.isEmpty()) return
        thread {
            val bitmap = runCatching { URL(url).openStream().use(BitmapFactory::decodeStream) }.getOrNull()
            image.post { if (bitmap != null && url == loadedUrl) image.setImageBitmap(bitmap) }
        }
    }
}
