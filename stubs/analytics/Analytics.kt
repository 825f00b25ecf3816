// Stand-in for the maker's analyzer module `analytics` (not served): the list of trackers.
package analytics

interface Tracker

object Analytics {
    val trackers = mutableListOf<Tracker>()
    fun addTracker(tracker: Tracker) { trackers.add(tracker) }
}
