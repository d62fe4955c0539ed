/*
 * Top-level resource shortcuts that resolve through the application context MainApplication keeps.
 * They can be called without a Context, but only after Application.onCreate has run.
 */
package com.syrino.android.extensions

import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.syrino.android.MainApplication
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.views.utils.ViewHelper

fun getString(@StringRes res: Int): String = MainApplication.context.getString(res)

fun getStringTemplate(@StringRes res: Int, vararg args: Any?): String = StringUtil.getStringTemplate(res, *args)

/** Pixels of a dimen, rounded as a size. */
fun getDp(@DimenRes res: Int): Int = ViewHelper.getDimen(res)

/**
 * Returns Resources.getDimension's value: density-scaled pixels as a Float, not rounded.
 */
fun getDimen(@DimenRes res: Int): Float = MainApplication.context.resources.getDimension(res)
