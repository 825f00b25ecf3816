// Stand-in for the maker's analyzer module `com.v1sports.analyzer.component.platform` (not served): the
// events that AnalyzeScreen sends to its host activity.
package com.v1sports.analyzer.component.platform

sealed class V1AnalyzeViewEvent {
    object ToggleRecording : V1AnalyzeViewEvent()
    object ToggleOrientation : V1AnalyzeViewEvent()
}
