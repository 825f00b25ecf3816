// Stand-in for the maker's analyzer module `component` (the analysis state behind AnalyzeScreen), which no
// registry serves: it keeps the sources, one track per source with its position and picture profile, the
// recording switch and the trims applied; it opens no video.
package component

import android.os.Parcel
import android.os.Parcelable
import chart.LineChartValueFormatter
import com.v1sports.analyzer.component.platform.V1AnalyzeViewEvent
import items.Item
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.io.File
import profile.PicProfile
import storage.Trim

data class VideoSource(val moviePath: String, val drawPath: String)

class AnalyzerFeatures : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object CREATOR : Parcelable.Creator<AnalyzerFeatures> {
        override fun createFromParcel(source: Parcel) = AnalyzerFeatures()
        override fun newArray(size: Int) = arrayOfNulls<AnalyzerFeatures>(size)
    }
}

fun defaultFeatures() = AnalyzerFeatures()

sealed class AnalyzerIntention : Parcelable {
    object None : AnalyzerIntention()
    object Compare : AnalyzerIntention()
    object Overlay : AnalyzerIntention()

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(javaClass.simpleName)

    companion object CREATOR : Parcelable.Creator<AnalyzerIntention> {
        override fun createFromParcel(source: Parcel) = when (source.readString()) {
            "Compare" -> Compare
            "Overlay" -> Overlay
            else -> None
        }
        override fun newArray(size: Int) = arrayOfNulls<AnalyzerIntention>(size)
    }
}

sealed interface DrawingProgressListener
object Transcode : DrawingProgressListener
object SkipTranscode : DrawingProgressListener

fun isStripsEnabled(intention: AnalyzerIntention) = intention is AnalyzerIntention.None
fun isChartEnabled(intention: AnalyzerIntention) = intention is AnalyzerIntention.None

fun launchTask(block: suspend () -> Unit) {
    CoroutineScope(Dispatchers.Main.immediate).launch { block() }
}

class Track(val source: VideoSource) {
    var position = 0.0
    var trim: Trim? = null
    private var profile: PicProfile? = null
    fun restoreProfile(profile: PicProfile) { this.profile = profile }
    fun profileBytes(): ByteArray? = profile?.bytes
}

class AnalyzeComponent(
    val filesDir: File,
    val sources: ArrayList<VideoSource>,
    val intention: AnalyzerIntention,
    val stringToItemMapper: (String) -> Item,
    val features: AnalyzerFeatures,
    val showStrips: Boolean,
    val chartEnabled: Boolean,
    val lineChartValueFormatter: LineChartValueFormatter,
    val chartPageDefaultManager: () -> Unit,
    val drawingProgressListener: DrawingProgressListener,
    val onResultsHandledAndClose: () -> Unit,
    val onProcessEvent: (V1AnalyzeViewEvent) -> Unit
) {
    val tracks: StateFlow<List<Track>> = MutableStateFlow(sources.map { Track(it) })
    var isRecording = false
        private set

    suspend fun toggleRecording() { isRecording = !isRecording }

    fun applyTrim(trim: Trim) {
        tracks.value.lastOrNull { it.source.moviePath == trim.sourcePath }?.trim = trim
    }

    fun restorePositions(positions: List<Double>) {
        tracks.value.zip(positions).forEach { (track, position) -> track.position = position }
    }
}
