/*
 * List helpers; setAll refills the same list object in place rather than making a new one.
 */
package com.syrino.android.extensions

fun List<*>.hasMultipleItems(): Boolean = size > 1

/** Replaces the contents with [items]. */
fun <T> MutableList<T>.setAll(items: Collection<T>) {
    clear()
    addAll(items)
}
