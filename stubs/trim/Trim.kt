// Stand-in for the maker's analyzer module `trim` (not served): the trim state of one movie and the
// contract that starts TrimActivity ("moviepath") and reads its "result".
package trim

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import result.AnalyzeResult
import result.decodeResults
import services.Services
import source.MediaSource
import storage.Trim
import storage.TrimResult

class TrimRequest(val moviePath: String)

class TrimContract : ActivityResultContract<TrimRequest, TrimResult>() {
    override fun createIntent(context: Context, input: TrimRequest): Intent =
        Intent().setClassName(context, "com.v1.analyzer.ui.activities.TrimActivity")
            .putExtra("moviepath", input.moviePath)

    override fun parseResult(resultCode: Int, intent: Intent?): TrimResult {
        val results = intent?.getStringExtra("result")?.takeIf { resultCode == Activity.RESULT_OK }
        return TrimResult(results?.let { decodeResults(it) }.orEmpty().map { Trim(it.sourcePath, it.start, it.end) })
    }
}

object TrimDefaults {
    const val start = 0.0
    const val end = 1.0
}

class TrimComponent(
    val sourcePath: String,
    private val onClose: (AnalyzeResult) -> Unit,
    mediaSourceFactory: (String) -> MediaSource,
    defaults: TrimDefaults,
    val services: Services
) {
    val source = mediaSourceFactory(sourcePath)
    var start = defaults.start
    var end = defaults.end

    fun save() = onClose(AnalyzeResult(source.path, start, end))
}
