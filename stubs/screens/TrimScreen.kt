// Stand-in for the maker's analyzer module `screens` (not served): the trim screen, with a button that
// saves the trim.
package screens

import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import trim.TrimComponent

@Composable
fun TrimScreen(component: TrimComponent) {
    Button(onClick = { component.save() }) { Text("Save") }
}
