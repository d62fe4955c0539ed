/*
 * Shows up to six avatar images as overlapping circles in a horizontal row, a vertical column or a
 * small circular cluster, with an optional count badge over the last shown avatar. Each added
 * avatar becomes an AvatarSlot that pairs the AvatarItem with its own AsyncCircularImageView and a
 * fixed view id. Any change to the layout, size, spacing, maximum count, original count or avatar
 * list calls updateConstraints. That method builds a new ConstraintSet that sizes and places every
 * displayed avatar and the badge, then applies it. The bulk setters raise updatingAvatars so that
 * only one rebuild runs, and onMeasure forces the circular layout into a square.
 */
package com.syrino.android.views.ui

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.IdRes
import androidx.annotation.IntDef
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.R
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.getDimen
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.models.data.AvatarItem
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.views.utils.ViewHelper

/**
 * This view works with up to 6 avatars at a time. It lays them out in a horizontal, vertical or circular stack.
 * <p> {@link Spacing} selects the fraction of the avatar size to be used as the avatar offset.
 * <p> {@link DEFAULT_MAX_ITEMS} The maximum number of individual avatars supported and the default
 * maximum number of avatars displayed. When an original avatar count is set, a count overlay
 * is drawn over the last displayed avatar.
 */

class StackedAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The spacing fractions multiply the avatar diameter to give the offset between consecutive
     * avatars. The *_SIZE, BORDER_* and *_TEXT_SIZE values are dimension or color resource ids
     * resolved through ViewHelper or getDimen, not pixel counts.
     */
    companion object {
        const val TIGHT_SPACING_FRACTION = 0.25
        const val MEDIUM_SPACING_FRACTION = 0.50
        const val LOOSE_SPACING_FRACTION = 0.75
        const val SMALL_CIRCLE_AVATAR_SIZE = R.dimen.pixel_24dp
        const val EXTRA_SMALL_CIRCLE_AVATAR_SIZE = R.dimen.pixel_19dp
        const val MEDIUM_CIRCLE_AVATAR_SIZE = R.dimen.pixel_40dp // Size.SMALL
        const val MAX_ITEMS_CIRCLE: Int = 3 // limited to up to 3 items to be visible in the circle layout
        const val DEFAULT_MAX_ITEMS: Int = 6 // limited to use up to 6 items
        const val BORDER_WIDTH: Int = R.dimen.pixel_2dp
        const val BORDER_COLOR_WHITE: Int = R.color.white
        const val BORDER_COLOR_GREY_1: Int = R.color.grey_1
        const val EXTRA_SMALL_TEXT_SIZE: Int = R.dimen.pixel_12dp
        const val SMALL_TEXT_SIZE: Int = R.dimen.pixel_14dp
        const val MEDIUM_TEXT_SIZE: Int = R.dimen.pixel_16dp
        const val HUGE_TEXT_SIZE: Int = R.dimen.pixel_20dp

        const val SECOND_CIRCLE_INDEX: Int = 1
        const val THIRD_CIRCLE_INDEX: Int = 2
        const val MINIMUM_ITEMS_FOR_OVERLAY: Int = 3
        const val NO_OVERLAY_COUNT: Int = 0
    }

    /**
     * Size values are dimension resource ids. The chosen one is resolved to the avatar diameter
     * and, in circular layout, to the side of the whole square view.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(Size.SMALL, Size.EXTRA_SMALL, Size.MEDIUM, Size.HUGE, Size.NAVIGATION_PROFILE, Size.CHAT)
    annotation class Size {
        companion object {
            const val SMALL = R.dimen.pixel_40dp
            const val EXTRA_SMALL = R.dimen.pixel_32dp
            const val MEDIUM = R.dimen.pixel_64dp
            const val HUGE = R.dimen.pixel_128dp
            const val NAVIGATION_PROFILE = R.dimen.pixel_50dp
            const val CHAT = R.dimen.pixel_56dp
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(BorderStyle.NONE, BorderStyle.WHITE, BorderStyle.GREY_1)
    annotation class BorderStyle {
        companion object {
            const val NONE = 0
            const val WHITE = 1
            const val GREY_1 = 2
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(Spacing.TIGHT, Spacing.MEDIUM, Spacing.LOOSE)
    annotation class Spacing {
        companion object {
            const val TIGHT = 0
            const val MEDIUM = 1
            const val LOOSE = 2
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(Layout.HORIZONTAL, Layout.VERTICAL, Layout.CIRCULAR)
    annotation class Layout {
        companion object {
            const val HORIZONTAL = 0
            const val VERTICAL = 1
            const val CIRCULAR = 2
        }
    }

    /**
     * Slots are kept in insertion order, and a slot's index fixes both its view id and its place
     * in the stack. addAvatar caps the list at DEFAULT_MAX_ITEMS.
     */
    private val avatarSlots: MutableList<AvatarSlot> = ArrayList(DEFAULT_MAX_ITEMS)

    /**
     * Each of these setters rebuilds the constraints at once, so setting several properties in a
     * row runs one rebuild per property.
     */
    @Layout
    var layout: Int = Layout.HORIZONTAL
        set(value) {
            field = value
            updateConstraints()
        }

    @Size
    var size: Int = Size.MEDIUM
        set(value) {
            field = value
            updateConstraints()
        }

    @Spacing
    var spacing: Int = Spacing.MEDIUM
        set(value) {
            field = value
            updateConstraints()
        }

    /**
     * getEffectiveMaxCount clamps this to DEFAULT_MAX_ITEMS, and the circular layout ignores it in
     * favour of MAX_ITEMS_CIRCLE. Slots beyond the limit stay in avatarSlots but are hidden.
     */
    var maxItemCount: Int = DEFAULT_MAX_ITEMS
        set(value) {
            field = value
            updateConstraints()
        }

    /**
     * A single badge view is reused for every rebuild. clearAvatars never removes it, so it stays
     * a child for the view's whole life.
     */
    private val countOverlay: CustomTextView = CustomTextView(context)
    /**
     * True only while setAvatars or setAvatarUrls refill the list. While it is set,
     * updateConstraints returns without doing anything.
     */
    private var updatingAvatars = false

    /**
     * The total number of avatars the caller has, including ones never added. The badge shows this
     * total minus the displayed count, and zero hides the badge.
     */
    var originalAvatarCount: Int = 0
        set(value) {
            field = value
            updateConstraints()
        }

    /**
     * The badge is added before any avatar and starts hidden. Its id must match the id that
     * updateConstraints uses when it connects the badge.
     */
    init {
        countOverlay.setTextAppearance(R.style.TextStyle4_White_Bold_Center)
        countOverlay.id = R.id.stacked_avatar_count_overlay
        countOverlay.background = ViewHelper.getDrawable(R.drawable.circle_no_border)
        ColorPainter.paint(countOverlay.background, R.color.black_alpha50)
        addView(countOverlay)
        countOverlay.gone()
    }

    fun hasAvatars(): Boolean = avatarSlots.isNotEmpty()

    /**
     * These overloads wrap a URL, bitmap or drawable resource into an AvatarItem with the given
     * border style.
     */
    fun addAvatar(avatarUrl: String, @BorderStyle borderStyle: Int = BorderStyle.NONE) {
        addAvatar(AvatarItem(avatarUrl, borderStyle))
    }

    fun addAvatar(avatarBitmap: Bitmap, @BorderStyle borderStyle: Int = BorderStyle.NONE) {
        addAvatar(AvatarItem(avatarBitmap, borderStyle))
    }

    fun addAvatar(avatarDrawableRes: Int, @BorderStyle borderStyle: Int = BorderStyle.NONE) {
        addAvatar(AvatarItem(avatarDrawableRes, borderStyle))
    }

    /**
     * Once six slots exist, further avatars are dropped no matter what maxItemCount is. With
     * maxItemCount 3, up to six are still stored and the extra ones are hidden.
     */
    fun addAvatar(avatar: AvatarItem) {
        if (avatarSlots.size >= DEFAULT_MAX_ITEMS) {
            return
        }
        val imageView = AsyncCircularImageView(context)
        // The id comes from the list size before the add, so the first avatar gets
        // stacked_avatar_1. Ids stay unique because slots are only ever cleared all at once.
        imageView.id = getAvatarViewId(avatarSlots.size)
        val slot = AvatarSlot(avatar, imageView)
        avatarSlots.add(slot)

        // WHITE and GREY_1 draw a border of the same width. Only WHITE also enlarges the view in
        // computeAvatarSize and offsets the badge.
        when (avatar.borderStyle) {
            BorderStyle.WHITE -> {
                imageView.setBorderWidth(ViewHelper.getDimen(BORDER_WIDTH))
                imageView.setBorderColor(ViewHelper.getColor(BORDER_COLOR_WHITE))
                imageView.setBorderOverlay(true)
            }
            BorderStyle.GREY_1 -> {
                imageView.setBorderWidth(ViewHelper.getDimen(BORDER_WIDTH))
                imageView.setBorderColor(ViewHelper.getColor(BORDER_COLOR_GREY_1))
                imageView.setBorderOverlay(true)
            }
            else -> {
                imageView.setBorderOverlay(false)
            }
        }
        addView(imageView)

        // Sources are tried in this order: bitmap, then drawable resource, then the URL loaded
        // through AsyncCircularImageView.
        when {
            avatar.hasBitmap -> imageView.setImageBitmap(avatar.avatarBitmap)
            avatar.hasDrawableRes -> imageView.setImageResource(avatar.avatarDrawableRes)
            else -> imageView.load(avatar.avatarUrl)
        }
        // This call does nothing during setAvatars or setAvatarUrls, which rebuild once after the
        // loop.
        updateConstraints()
    }

    /**
     * Replaces every avatar. Items beyond six are dropped by addAvatar, and the flag suppresses
     * the rebuild after each added item.
     */
    fun setAvatars(avatars: List<AvatarItem>) {
        updatingAvatars = true
        clearAvatars()
        avatars.forEach { addAvatar(it) }
        updatingAvatars = false
        updateConstraints()
    }

    fun setAvatarUrls(avatars: List<String>, @BorderStyle borderStyle: Int = BorderStyle.NONE) {
        updatingAvatars = true
        clearAvatars()
        avatars.forEach { addAvatar(it, borderStyle) }
        updatingAvatars = false
        updateConstraints()
    }

    /**
     * Goes through the originalAvatarCount setter, so it also triggers a rebuild that hides the
     * badge.
     */
    fun removeAdditionalOverlayCount() {
        originalAvatarCount = NO_OVERLAY_COUNT
    }

    /**
     * In circular layout, one displayed avatar uses the full Size dimension. Two or three use a
     * smaller fixed dimension per size, and sizes without their own entry fall back to the medium
     * circle size. Other layouts add a border on both sides when withBorder is set: a 100 px size
     * with a 4 px border gives 108 px.
     */
    private fun computeAvatarSize(withBorder: Boolean = false): Int {
        val size: Int
        when (layout) {
            Layout.CIRCULAR -> {
                if (getDisplayedItemsCount() == 1) {
                    size = ViewHelper.getDimen(this.size)
                }
                else {
                    size = when (this.size) {
                        Size.MEDIUM -> ViewHelper.getDimen(MEDIUM_CIRCLE_AVATAR_SIZE)
                        Size.EXTRA_SMALL -> ViewHelper.getDimen(EXTRA_SMALL_CIRCLE_AVATAR_SIZE)
                        Size.SMALL -> ViewHelper.getDimen(SMALL_CIRCLE_AVATAR_SIZE)
                        else -> ViewHelper.getDimen(MEDIUM_CIRCLE_AVATAR_SIZE)
                    }
                }
            }
            else -> {
                size = if (withBorder) {
                    ViewHelper.getDimen(this.size) + (2 * ViewHelper.getDimen(BORDER_WIDTH))
                }
                else ViewHelper.getDimen(this.size)
            }
        }
        return size
    }

    /**
     * Always measures without the border, so a border never widens the spacing. For example, a 120
     * px avatar with TIGHT spacing gives 30 px; fractions are truncated by toInt, and unknown
     * values act as MEDIUM.
     */
    private fun getItemSpacing(): Int {
        val itemSpacing: Double = when (spacing) {
            Spacing.LOOSE -> computeAvatarSize(false) * LOOSE_SPACING_FRACTION
            Spacing.MEDIUM -> computeAvatarSize(false) * MEDIUM_SPACING_FRACTION
            Spacing.TIGHT -> computeAvatarSize(false) * TIGHT_SPACING_FRACTION
            else -> computeAvatarSize(false) * MEDIUM_SPACING_FRACTION
        }
        return itemSpacing.toInt()
    }

    /**
     * Starts from an empty ConstraintSet each time and applies it through setConstraintSet, so a
     * constraint not set in this pass is not carried over from an earlier pass.
     */
    private fun updateConstraints() {
        if (updatingAvatars) {
            return
        }

        val constraintSet = ConstraintSet()
        avatarSlots.forEachIndexed { i, slot ->
            if (i > getEffectiveMaxCount() - 1) {
                slot.avatarView.gone()
                return@forEachIndexed
            }

            // Only a WHITE border makes the view larger; GREY_1 avatars keep the plain diameter.
            val circleSize = computeAvatarSize(slot.avatar.borderStyle == BorderStyle.WHITE)
            val viewId: Int = slot.avatarView.id
            // For index 0 this maps to stacked_avatar_6, but the value is only used when i is
            // non-zero.
            val aboveOrAheadOfId: Int = getAvatarViewId(i - 1)

            constraintSet.constrainWidth(viewId, circleSize)
            constraintSet.constrainHeight(viewId, circleSize)

            when (layout) {
                // Each avatar's top sits a spacing below the previous avatar's top. The first
                // avatar gets no vertical connection, and the rest are chained from it.
                Layout.VERTICAL -> {
                    if (i != 0) {
                        constraintSet.connect(
                            viewId,
                            ConstraintSet.TOP,
                            aboveOrAheadOfId,
                            ConstraintSet.TOP,
                            getItemSpacing()
                        )
                    }
                    // Each avatar is centered across the view's width. Vertical steps use the same
                    // fraction as horizontal ones.
                    constraintSet.centerHorizontally(viewId, ConstraintSet.PARENT_ID)
                }
                // The first avatar gets no connection. With exactly two displayed, the second is
                // pinned to the bottom-right corner; with three, it is vertically centred on the
                // right edge, and the third is pinned only to the bottom edge.
                Layout.CIRCULAR -> {
                    when (i) {
                        0 -> {}
                        SECOND_CIRCLE_INDEX -> {
                            if (getDisplayedItemsCount() == 2) {
                                constraintSet.connect(
                                    viewId,
                                    ConstraintSet.RIGHT,
                                    ConstraintSet.PARENT_ID,
                                    ConstraintSet.RIGHT
                                )
                                constraintSet.connect(
                                    viewId,
                                    ConstraintSet.BOTTOM,
                                    ConstraintSet.PARENT_ID,
                                    ConstraintSet.BOTTOM
                                )
                            }
                            else {
                                constraintSet.centerVertically(viewId, ConstraintSet.PARENT_ID)
                                constraintSet.connect(
                                    viewId,
                                    ConstraintSet.RIGHT,
                                    ConstraintSet.PARENT_ID,
                                    ConstraintSet.RIGHT
                                )
                            }
                        }
                        THIRD_CIRCLE_INDEX ->
                            constraintSet.connect(
                                viewId,
                                ConstraintSet.BOTTOM,
                                ConstraintSet.PARENT_ID,
                                ConstraintSet.BOTTOM
                            )
                    }
                }
                else -> { // Layout.HORIZONTAL
                    // Each left edge is offset from the previous avatar's left edge by the
                    // spacing. For example, with a 64 px avatar and MEDIUM spacing, each one
                    // starts 32 px further right, so consecutive avatars overlap by half.
                    if (i != 0) {
                        constraintSet.connect(
                            viewId,
                            ConstraintSet.LEFT,
                            aboveOrAheadOfId,
                            ConstraintSet.LEFT,
                            getItemSpacing()
                        )
                    }
                    constraintSet.centerVertically(viewId, ConstraintSet.PARENT_ID)
                }
            }
        }

        // The badge needs a non-circular layout, at least four stored slots and a positive
        // original count. The slot test counts stored slots, not displayed ones.
        val shouldShowOverlay: Boolean =
            layout != Layout.CIRCULAR && avatarSlots.size > MINIMUM_ITEMS_FOR_OVERLAY && originalAvatarCount > NO_OVERLAY_COUNT
        if (shouldShowOverlay) {
            // SMALL, NAVIGATION_PROFILE and CHAT all fall to the else branch and use
            // SMALL_TEXT_SIZE.
            when (size) {
                Size.HUGE -> countOverlay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimen(HUGE_TEXT_SIZE))
                Size.MEDIUM -> countOverlay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimen(MEDIUM_TEXT_SIZE))
                Size.EXTRA_SMALL -> countOverlay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimen(EXTRA_SMALL_TEXT_SIZE))
                else -> countOverlay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimen(SMALL_TEXT_SIZE))
            }

            // The count passed to the template is the original count minus the displayed count.
            // For example, an original count of 10 with five slots and maxItemCount 4 displays
            // four avatars, so 6 is passed.
            countOverlay.text =
                StringUtil.getStringTemplate(
                    R.string.plus_count_template,
                  originalAvatarCount - getDisplayedItemsCount()
                )
            // This is the smaller of the last slot index and the last index allowed by the
            // maximum; in the example above it is index 3.
            val lastDisplayedItemPosition = getLastDisplayedItemPosition()
            val last: Int = avatarSlots[lastDisplayedItemPosition].avatarView.id
            // Center this overlay over the last displayed avatar, taking the avatar border into account if needed
            val withBorder = avatarSlots[lastDisplayedItemPosition].avatar.borderStyle == BorderStyle.WHITE
            // Connecting all four sides to the last displayed avatar centres the badge on it. For
            // a WHITE border, every side is inset by the border width so the badge sits inside the
            // border.
            val countOverlayBorderOffset: Int = if (withBorder) ViewHelper.getDimen(BORDER_WIDTH) else 0
            constraintSet.connect(
                R.id.stacked_avatar_count_overlay,
                ConstraintSet.TOP,
                last,
                ConstraintSet.TOP,
                countOverlayBorderOffset
            )
            constraintSet.connect(
                R.id.stacked_avatar_count_overlay,
                ConstraintSet.RIGHT,
                last,
                ConstraintSet.RIGHT,
                countOverlayBorderOffset
            )
            constraintSet.connect(
                R.id.stacked_avatar_count_overlay,
                ConstraintSet.BOTTOM,
                last,
                ConstraintSet.BOTTOM,
                countOverlayBorderOffset
            )
            constraintSet.connect(
                R.id.stacked_avatar_count_overlay,
                ConstraintSet.LEFT,
                last,
                ConstraintSet.LEFT,
                countOverlayBorderOffset
            )
            // The badge was added before the avatars, so without this it would draw beneath them.
            countOverlay.bringToFront()
            countOverlay.visible()
        } else {
            countOverlay.gone()
        }

        setConstraintSet(constraintSet)
    }

    /**
     * In circular layout the view is measured exactly as a square of the Size dimension, whatever
     * the parent's specs are. Other layouts pass the parent's specs through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Circular view should always be square
        if (layout == Layout.CIRCULAR) {
            val size: Int = ViewHelper.getDimen(this.size)
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
            )
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Removes only the avatar views and their slots; the badge view stays attached.
     */
    private fun clearAvatars() {
        avatarSlots.forEach { slot ->
            removeView(slot.avatarView)
        }
        avatarSlots.clear()
    }

    /**
     * Circular layout always allows MAX_ITEMS_CIRCLE. Other layouts allow maxItemCount, but never
     * more than six.
     */
    private fun getEffectiveMaxCount(): Int {
        return if (layout == Layout.CIRCULAR) MAX_ITEMS_CIRCLE else minOf(maxItemCount, DEFAULT_MAX_ITEMS)
    }

    /**
     * An empty list gives -1 here, which makes the displayed count 0.
     */
    private fun getLastDisplayedItemPosition(): Int {
        return minOf(avatarSlots.size - 1, getEffectiveMaxCount() - 1)
    }

    private fun getDisplayedItemsCount(): Int {
        return getLastDisplayedItemPosition() + 1
    }

    /**
     * Ids are fixed by position. Index 5 and every other unmatched value, including negative ones,
     * map to stacked_avatar_6.
     */
    @IdRes
    private fun getAvatarViewId(i: Int): Int {
        return when (i) {
            0 -> R.id.stacked_avatar_1
            1 -> R.id.stacked_avatar_2
            2 -> R.id.stacked_avatar_3
            3 -> R.id.stacked_avatar_4
            4 -> R.id.stacked_avatar_5
            else -> R.id.stacked_avatar_6
        }
    }

    /**
     * Pairs an avatar's data with the view that shows it, so the border style can be read back
     * when the view is laid out.
     */
    private class AvatarSlot(val avatar: AvatarItem, val avatarView: AsyncCircularImageView)
}
