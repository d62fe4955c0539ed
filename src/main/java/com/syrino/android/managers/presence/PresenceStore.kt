/*
 * Keeps online member ids in memory and tells every listener the id whose state was set, even when
 * that state did not change.
 */
package com.syrino.android.managers.presence

/** Which members are online, as the app's realtime feed reports it (on the main thread). */
object PresenceStore {
    private val onlineMemberIds = HashSet<Int>()
    val listeners = LinkedHashSet<(Int) -> Unit>()

    fun isOnline(memberId: Int): Boolean = memberId in onlineMemberIds

    /** The realtime feed's entry. */
    fun setOnline(memberId: Int, isOnline: Boolean) {
        if (isOnline) onlineMemberIds += memberId else onlineMemberIds -= memberId
        // A copy is iterated so a listener may add or remove listeners while being called.
        listeners.toList().forEach { it(memberId) }
    }
}
