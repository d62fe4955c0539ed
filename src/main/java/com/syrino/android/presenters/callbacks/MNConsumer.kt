/*
 * A single-method callback type, so a Kotlin lambda can be passed where one is expected.
 */
package com.syrino.android.presenters.callbacks

fun interface MNConsumer<T> {
    fun accept(value: T)
}
