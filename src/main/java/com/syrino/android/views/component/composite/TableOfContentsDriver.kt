/*
 * Binds the course content held in a CourseState into a TableOfContentsComposite and routes taps
 * on its rows and progress button to navigation. The chainable setters only store options, and
 * populateData reads them, so they must be called first. populateData sets the item count and
 * refreshes the progress button. It also registers a pre-render listener that calls
 * bindItemAtPosition for each row, which picks a content item and styles it through bindMenuItem.
 * Click handlers set navigationInProgress while an asynchronous navigation is pending, and only
 * toggleItemExpansion checks it.
 */
package com.syrino.android.views.component.composite

import com.syrino.android.R
import com.syrino.android.extensions.getDp
import com.syrino.android.extensions.getString
import com.syrino.android.extensions.getStringTemplate
import com.syrino.android.models.component.generic.MenuItemModel
import com.syrino.android.models.constants.TableOfContentsViewingMode
import com.syrino.android.models.data.CourseState
import com.syrino.android.models.data.SpaceInfo
import com.syrino.android.models.json.data.CourseContentTinyData
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.ContentController
import com.syrino.android.presenters.link.DeepLinkManager
import com.syrino.android.presenters.link.DeepLinkResult
import com.syrino.android.presenters.utils.CourseHelper
import com.syrino.android.views.component.generic.ButtonComponent
import com.syrino.android.views.component.generic.MenuItemComponent
import com.syrino.android.views.component.generic.ProgressButtonComponent
import com.syrino.android.views.dialogs.LoadingDialog
import com.syrino.android.views.fragments.WebUiNavigator
import com.syrino.android.views.fragments.about.plans.FullTableOfContentsPopup
import com.syrino.android.views.utils.DialogHelper
import timber.log.Timber

class TableOfContentsDriver(
  private val courseState: CourseState,
  private val tableOfContentsComposite: TableOfContentsComposite,
) {
  companion object {
    @JvmStatic
    val SECTION_SPACING: Int by lazy { getDp(R.dimen.pixel_8dp) }
  }

  /**
   * When true, the last displayed item and the coming-soon row get no bottom margin.
   */
  private var lastItemRemoveBottomMargin = false
  private var viewingMode = TableOfContentsViewingMode.FULL

  /**
   * These getters re-read courseState on each access, so later changes to its content or space are
   * seen at the next bind.
   */
  private val spaceInfo: SpaceInfo get() = courseState.spaceInfo
  private val courseId get() = spaceInfo.spaceId
  private var navigationInProgress = false
  private val courseContent get() = courseState.courseContent
  private var backgroundStyle: Int = TableOfContentsComposite.BACKGROUND_STYLE_WHITE
  private var showCurrentProgress = true

  /**
   * With rerender false this only updates the composite's model and listeners, leaving the redraw
   * to the caller. With true it also calls renderAndPopulate.
   */
  fun populateData(rerender: Boolean = false) {
    tableOfContentsComposite
      .setBackgroundStyle(backgroundStyle)
      .setOnItemPreRenderListener { component, position -> bindItemAtPosition(component, position) }

    with(tableOfContentsComposite) {
      // The count depends on both the viewing mode and showCurrentProgress, so set those options
      // before this call.
      model.itemCount = courseContent.totalNumberOfItemsToDisplay(viewingMode, showCurrentProgress)
      updateProgressButton()

      when {
        isAnyPartialMode() -> {
          setSeeMoreClickListener { onSeeMoreClicked(it) }
          // See more is only ever shown in partial modes, and only when the content reports more
          // items than the partial view holds.
          model.showSeeMore = courseContent.shouldDisplaySeeMoreInPartialView()
        }
        else -> model.showSeeMore = false
      }

      if (rerender) {
        renderAndPopulate()
      }
    }
  }

  /**
   * The coming-soon row is used only when there are no posts and the progress button is hidden. In
   * that case bindComingSoonItem also forces the item count to 1.
   */
  private fun bindItemAtPosition(component: MenuItemComponent, position: Int) {
    if (courseState.courseContentPosts.isEmpty() && !showCurrentProgress) {
      bindComingSoonItem(component)
      if (lastItemRemoveBottomMargin) {
        component.withBottomMargin(0)
      }
    } else {
      // In full mode the position indexes visible items only. Elsewhere it indexes the whole flat
      // list. For example, with [A visible, B hidden, C visible, D visible], position 2 gives D in
      // full mode and C otherwise. The filtered list is rebuilt on every bind.
      val item = if (isFullViewingMode()) {
        courseContent.flatItemsList
          .filter { it.isVisible }
          .get(position)
      } else {
        courseContent.flatItemsList
          .get(position)
      }

      bindMenuItem(item, component)
    }
  }

  private fun onSeeMoreClicked(button: ButtonComponent) {
    FullTableOfContentsPopup.createForCourse(courseState)
      .show()
  }

  /**
   * This and the setters below return the driver for chaining and take effect at the next
   * populateData.
   */
  fun setShowCurrentProgress(showCurrentProgress: Boolean) = this.apply {
    this.showCurrentProgress = showCurrentProgress
  }

  fun setViewingMode(viewingMode: Int) = this.apply {
    this.viewingMode = viewingMode
  }

  fun setLastItemRemoveBottomMargin(lastItemRemoveBottomMargin: Boolean) = this.apply {
    this.lastItemRemoveBottomMargin = lastItemRemoveBottomMargin
  }

  fun setBackgroundStyle(style: Int) = this.apply {
    backgroundStyle = style
  }

  /**
   * Chooses one of three states. If the space has no overview id or the current post is empty, the
   * button shows coming soon. Otherwise, if the course is completed, it keeps the completed style.
   * In every other case it shows the current post. Coming soon is checked first, so a completed
   * course without an overview id still shows coming soon.
   */
  private fun updateProgressButton() {
    with(courseState) {
      val imageUrl = currentPostImageUrl
      var title = currentPostContextTitle
      var subTitle = currentPostTitle
      val progress: Int = spaceInfo.overallCourseProgress
      val hasVideo = currentPostVideoFlag
      var style: Int = ProgressButtonComponent.STYLE_COURSE_COMPLETED
      // Captured by the click lambda, so the tap handler reads the clickability decided below.
      var isClickable = true

      if (!spaceInfo.hasOverviewId() || isCurrentPostEmpty()) {
        style = ProgressButtonComponent.STYLE_COMING_SOON
        title = getString(R.string.coming_soon)
        subTitle = getStringTemplate(R.string.notify_as_soon_material_available_template)
        isClickable = false
      } else if (isCourseCompleted()) {
        title = getStringTemplate(R.string.you_completed_every_lesson_template, CourseHelper.getLessonSiloName(courseId, StringUtil.SiloPart.SINGULAR))
        subTitle = getStringTemplate(R.string.notify_you_when_more_material_available_template)
        isClickable = false
      } else {
        style = ProgressButtonComponent.STYLE_CURRENT_POST
      }

      with(tableOfContentsComposite) {
        model.showCurrentProgress = showCurrentProgress
        setProgressButtonStyle(style)
        // The lambda captures the isClickable value decided above, so taps on a non-clickable
        // button are ignored in onProgressButtonClicked.
        setProgressButtonClickListener { onProgressButtonClicked(isClickable, it) }
        with(progressButtonModel) {
          setImageUrl(imageUrl)
          setTitle(title)
          setSubTitle(subTitle)
          setProgress(progress)
          setHasVideoIcon(hasVideo)

          // The arrow appears only when a tap will navigate.
          if (isClickable) setRightIconArrow()
          else clearRightIcon()
        }
      }
    }
  }

  /**
   * Marks the button busy, then opens HTTP links in the web UI and hands every other link to
   * DeepLinkManager. Both paths mark the button idle again on success and on failure.
   */
  private fun onProgressButtonClicked(isClickable: Boolean, button: ProgressButtonComponent) {
    if (!isClickable) return

    button.model.markBusy()
    val link = courseState.currentPostLink
    if (UrlUtil.isHttpLink(link)) {
      WebUiNavigator
        .inSpace(spaceInfo)
        .custom(spaceInfo.groupManagementTitle, link)
        .show(
           { markButtonIdle(button) },
           { markButtonIdleOnFailure(button) }
        )
    } else {
      DeepLinkManager.handleLink(link, true) { result ->
        onDeepLinkResult(button, result)
      }
    }
  }

  private fun markButtonIdle(button: ProgressButtonComponent) = with(button.model) { markIdle() }
  private fun markButtonIdleOnFailure(button: ProgressButtonComponent) = with(button.model) { markIdle() }

  /**
   * The button is marked idle before the result is checked, so it never stays busy after a failed
   * link.
   */
  private fun onDeepLinkResult(button: ProgressButtonComponent, result: DeepLinkResult) {
    button.model.markIdle()

    if (!result.isSuccess) {
      Timber.d("Navigation Failure: %s", result.originalError.message)
      DialogHelper.showErrorDialog(result.originalError)
    }
  }

  /**
   * Headers are overview or section items. For example, a completed section gets
   * STYLE_HEADER_COMPLETED in full mode and plain STYLE_HEADER in partial or preview modes.
   */
  private fun bindMenuItem(data: CourseContentTinyData, component: MenuItemComponent) {
    val isHeader = data.isOverview() || data.isSection()
    // The completed styles are used in full mode only.
    val style = when {
      !isHeader -> if (courseState.isCompleted(data.id) && isFullViewingMode()) MenuItemComponent.STYLE_ITEM_COMPLETED else MenuItemComponent.STYLE_ITEM
      else -> if (courseState.isCompleted(data.id) && isFullViewingMode()) MenuItemComponent.STYLE_HEADER_COMPLETED else MenuItemComponent.STYLE_HEADER
    }
    component.setStyle(style, false)
    // Set to the item style here so that the branches below may switch it to completed or locked.
    component.setLeftIconStyle(MenuItemComponent.LEFT_ICON_STYLE_ITEM)

    with(component.model) {
      if (isFullViewingMode()) {
        // The indicator marks the current post only while it is still incomplete.
        setLeftIndicatorVisible(courseState.currentPostId == data.id && !courseState.isCompleted(data.id))

        // Branch order matters. Completion wins over lock. A completed overview skips the first
        // branch and reaches the lock check, then clearLeftIcon.
        when {
          courseState.isCompleted(data.id) && !data.isOverview() -> {
            component.setLeftIconStyle(MenuItemComponent.LEFT_ICON_STYLE_COMPLETED)

            if (data.isSection()) {
              setLeftIconCompleteNonFilled()
            } else {
              setLeftIconCompleteFilled()
            }
          }
          // Locked sections switch to the locked-section icon style, while locked items keep the
          // item style.
          courseState.isLocked(data.id) -> {
            // Locked sections switch icon style, while locked items keep the item style.
            if (data.isSection()) component.setLeftIconStyle(MenuItemComponent.LEFT_ICON_STYLE_LOCKED_SECTION)
            setLeftIconLock()
          }
          data.isOverview() -> clearLeftIcon()
          data.isSection() -> clearLeftIcon()
          data.isVideo() -> setLeftIconVideo()
          data.isLesson() -> setLeftIconLesson()
        }
      } else {
        // Outside full mode there are no completion or lock icons. Lessons show a video or lesson
        // icon, and all other items get none.
        if (data.isLesson()) {
          when {
            data.isVideo() -> setLeftIconVideo()
            else -> setLeftIconLesson()
          }
        } else {
          clearLeftIcon()
        }
      }

      title = data.title

      // Only items with children in full mode get an arrow. The up arrow is faded when the item is
      // expanded.
      when {
        isExpandable(data) -> {
          when {
            data.isExpanded() -> {
              setRightIcon(R.drawable.arrow_tip_up_16)
              setRightIconFaded(true)
            }
            else -> {
              setRightIcon(R.drawable.arrow_tip_down_16)
              setRightIconFaded(false)
            }
          }
        }
        else -> clearRightIcon()
      }

      if (isExpandable(data)) {
        setRightItemClickListener { clicked -> toggleItemExpansion(data, clicked) }
      } else {
        // Cleared to null so that a row bound earlier to an expandable item no longer toggles
        // anything.
        setRightItemClickListener(null)
      }

      when {
        // The badge takes its colours from the space theme.
        isAnyPreviewMode() && courseState.isPreviewEnabled(data.id) -> {
          component.model.setRightBadge(
            BadgeModel.createSimpleBadge(
              getString(R.string.preview),
              spaceInfo.theme.buttonColor,
              spaceInfo.theme.textOnButtonColor
            )
          )
        }
        else -> {
          component.model.clearRightBadge()
        }
      }

      setOnClickHandler { clicked -> onItemClicked(data, clicked) }
      // The fade-out hint only appears in partial modes, on items the content flags for see more.
      component.showBottomFadeOut(isAnyPartialMode() && courseContent.shouldDisplaySeeMoreForItem(data.id))

      // && binds tighter than ||, so the margin is 0 when the item is the last displayed and the
      // flag is set, or when the content says the item needs no margin.
      when {
        courseContent.isLastDisplayedItem(viewingMode, data.id, showCurrentProgress) && lastItemRemoveBottomMargin ||
           !courseContent.shouldHaveBottomMargin(data.id) -> component.withBottomMargin(0)
        else -> component.withBottomMargin(SECTION_SPACING)
      }
    }
  }

  /**
   * The flag is set and cleared synchronously around the toggle. It therefore only blocks
   * expansion while a navigation started by onItemClicked is still pending.
   */
  private fun toggleItemExpansion(item: CourseContentTinyData, clicked: MenuItemModel) {
    if(navigationInProgress) return

    navigationInProgress = true
    val changes = courseContent.toggleExpansion(item)
    tableOfContentsComposite.notifyChanges(changes)
    navigationInProgress = false
  }

  /**
   * In partial mode any tap opens the space's own content with the table-of-contents override,
   * whatever item was tapped. Preview modes open the item only if preview is enabled for it.
   * Otherwise they show the full list when see more applies, or else the join popup. Every other
   * mode, full included, uses coursework navigation behind a loading dialog.
   */
  private fun onItemClicked(item: CourseContentTinyData, clicked: MenuItemModel) {
    when {
      isPartialMode() -> {
        navigationInProgress = true

        ContentController.selectSpaceInfo(spaceInfo)
          .withTableOfContentsOverride(true)
          .withSuccessHandler {
            navigationInProgress = false
          }
          .withErrorHandler {
            // Cleared on both success and error, so a failed navigation does not leave expansion
            // blocked.
            navigationInProgress = false
            DialogHelper.showErrorDialog(it)
          }
          .go()
      }
      isAnyPreviewMode() -> {
        when {
          courseState.isPreviewEnabled(item.id) -> {
            navigationInProgress = true

            ContentController.selectPostId(item.id)
              .withSpinner(true)
              .withSuccessHandler {
                navigationInProgress = false
              }
              .withErrorHandler {
                navigationInProgress = false
                DialogHelper.showErrorDialog(it)
              }
              .go()
          }
          isPartialPreviewMode() && courseContent.shouldDisplaySeeMoreInPartialView() -> {
            FullTableOfContentsPopup.createForCourse(courseState)
              .show()
          }
          else -> DialogHelper.showCourseJoinPopup(spaceInfo)
        }
      }
      else -> {
        navigationInProgress = true
        LoadingDialog.showDark()

        CourseHelper.handleCourseworkNavigation(
           courseId,
           item.id,
           item.promptType,
           {
              // The loading dialog shown above is closed on both outcomes.
              navigationInProgress = false
              LoadingDialog.close()
           },
           {
             navigationInProgress = false
             LoadingDialog.close()
             DialogHelper.showErrorDialog(it)
           }
        )
      }
    }
  }

  private fun bindComingSoonItem(component: MenuItemComponent) {
    // Overrides the count set in populateData so that the list shows this single row.
    tableOfContentsComposite.model.itemCount = 1
    component.setStyle(MenuItemComponent.STYLE_ITEM)
    component.withBottomMargin(getDp(R.dimen.pixel_10dp))
    component.showBottomFadeOut(false)

    component.model
      .setTitle(R.string.coming_soon)
  }

  /**
   * These helpers delegate to TableOfContentsViewingMode, so partial-preview and partial modes are
   * told apart there.
   */
  private fun isFullViewingMode() = TableOfContentsViewingMode.isFull(viewingMode)
  private fun isAnyPreviewMode() = TableOfContentsViewingMode.isAnyPreview(viewingMode)
  private fun isPartialPreviewMode() = TableOfContentsViewingMode.isPartialPreview(viewingMode)
  private fun isPartialMode() = TableOfContentsViewingMode.isPartial(viewingMode)
  private fun isAnyPartialMode() = TableOfContentsViewingMode.isAnyPartial(viewingMode)
  /**
   * Expansion is allowed only in full mode, so partial and preview lists never show arrows.
   */
  private fun isExpandable(data: CourseContentTinyData) = data.hasChildren() && isFullViewingMode()
}
