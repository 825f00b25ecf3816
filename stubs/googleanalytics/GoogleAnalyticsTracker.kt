// Stand-in for the maker's analyzer module `googleanalytics` (the Google Analytics tracker, not served):
// sends nothing.
package googleanalytics

import analytics.Tracker

class GoogleAnalyticsTracker : Tracker
