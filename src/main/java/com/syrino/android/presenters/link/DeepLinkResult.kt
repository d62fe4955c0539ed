package com.syrino.android.presenters.link

/** How a link ended; [originalError] tells why it failed and is empty on success. */
class DeepLinkResult(val isSuccess: Boolean, val originalError: Throwable = Throwable())
