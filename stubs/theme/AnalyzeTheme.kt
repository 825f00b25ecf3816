// Stand-in for the maker's analyzer module `theme` (not served): the Material theme as it comes.
package theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun AnalyzeTheme(content: @Composable () -> Unit) = MaterialTheme(content = content)
