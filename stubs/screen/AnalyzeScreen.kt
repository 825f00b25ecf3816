// Stand-in for the maker's analyzer module `screen` (not served): lists the tracks and offers the
// record and orientation buttons, which send their events to the host.
package screen

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.v1sports.analyzer.component.platform.V1AnalyzeViewEvent
import component.AnalyzeComponent

@Composable
fun AnalyzeScreen(component: AnalyzeComponent, onEvent: (V1AnalyzeViewEvent) -> Unit) {
    Column {
        component.sources.forEach { Text(it.moviePath) }
        Button(onClick = { onEvent(V1AnalyzeViewEvent.ToggleRecording) }) { Text("Record") }
        Button(onClick = { onEvent(V1AnalyzeViewEvent.ToggleOrientation) }) { Text("Orientation") }
    }
}
