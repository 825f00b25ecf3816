/*
 * Hosts the analyze screen. onCreate reads the intent extras into feature, logging and intention
 * settings and an ordered list of video sources, builds a single AnalyzeComponent from them and
 * renders AnalyzeScreen with it. Events from the screen come back through processViewEvent, which
 * either toggles recording after a RECORD_AUDIO permission check or locks the orientation. A trim
 * activity is registered up front, is launched from the chart page, and its first trim is applied
 * to the component. Each track's position and profile bytes are written to the instance-state
 * Bundle and put back on the tracks after recreation.
 */
package com.v1.analyzer.ui.activities

import analytics.Analytics
import android.Manifest
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import appfactory.createAppFactory
import chart.LineChartValueFormatter
import com.v1sports.analyzer.component.platform.V1AnalyzeViewEvent
import component.AnalyzeComponent
import component.AnalyzerFeatures
import component.AnalyzerIntention
import component.SkipTranscode
import component.Transcode
import component.VideoSource
import component.defaultFeatures
import component.isChartEnabled
import component.isStripsEnabled
import component.launchTask
import crashreporting.CrashReportWriter
import googleanalytics.GoogleAnalyticsTracker
import logging.AppLogger
import logging.LogLevel
import profile.PicProfile
import profile.PicProfileSerializer
import screen.AnalyzeScreen
import setup.AnalyzerSetup
import storage.Breadcrumbs
import storage.TrimResult
import storage.setDatabasePath
import theme.AnalyzeTheme
import trim.TrimContract
import trim.TrimRequest

class V1AnalyzeActivity : ComponentActivity() {

    /**
     * Starts from defaultFeatures() and is replaced only when the intent carries a non-null
     * "features" parcel.
     */
    private var features: AnalyzerFeatures = defaultFeatures()

    /**
     * Order matters: the main movie comes first, then compare, then overlay. Only the entries the
     * intent calls for are added, so the last entry depends on which ones are present.
     */
    private val sources = ArrayList<VideoSource>()

    /**
     * Assigned in onCreate only if not already initialized, and every other method here assumes it
     * is set.
     */
    lateinit var analyzeComponent: AnalyzeComponent

    private val setup: AnalyzerSetup = DefaultSetup

    /**
     * Registered in onCreate because result launchers must be registered before the activity
     * starts. It is invoked only through the component's chartPageDefaultManager.
     */
    private lateinit var trimLauncher: ActivityResultLauncher<TrimRequest>
    /**
     * Only the first trim is applied. If the list is empty, the method returns and the component
     * is left unchanged.
     */
    private fun onTrimResult(result: TrimResult) {
        // TODO: Only supports one right now
        val trim = result.trims.firstOrNull() ?: return
        analyzeComponent.applyTrim(trim)
    }

    /**
     * If permission is missing, this only sends the request under code 2244, and the toggle then
     * happens in onRequestPermissionsResult once permission is granted. If permission is already
     * held, it toggles at once.
     */
    private fun checkPermissionAndStart() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) !=
            PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            ActivityCompat.requestPermissions(this@V1AnalyzeActivity,
                arrayOf(Manifest.permission.RECORD_AUDIO), 2244
            )
        } else {
            launchTask {
                analyzeComponent.toggleRecording()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Thread.currentThread().name = "Main Thread"

        // onCreate throws here if external storage gives no app directory, so nothing after this
        // line runs.
        val path = getExternalFilesDir("database")?.absolutePath ?: error("Unable to get path for db")
        setDatabasePath(path)
        AppLogger.log("V1AnalyzeActivity.onCreate(): Previous compare breadcrumb is ${Breadcrumbs.lastCompare()}")
        AppLogger.log("V1AnalyzeActivity.onCreate(): Previous overlay breadcrumb is ${Breadcrumbs.lastOverlay()}")

        trimLauncher = registerForActivityResult(TrimContract()) { onTrimResult(it) }

        // A null parcel leaves the default features in place.
        if (intent.hasExtra("features")) {
            features = intent.getParcelableExtra("features") ?: features
        }
        // Both flags default to false, so crash reporting and analytics stay off unless the caller
        // asks for them.
        val useCrashlytics = intent.getBooleanExtra("useCrashlytics", false)
        val useGoogleAnalytics = intent.getBooleanExtra("useGoogleAnalytics", false)
        if (useCrashlytics) {
            AppLogger.addWriter(CrashReportWriter(LogLevel.Error, LogLevel.Error, true))
        }
        if (useGoogleAnalytics) {
            Analytics.addTracker(GoogleAnalyticsTracker())
        }

        // If the intention extra is missing, it becomes AnalyzerIntention.None, which also affects
        // strips and charts below.
        val intention = intent.getParcelableExtra<AnalyzerIntention>("intention")
                ?: AnalyzerIntention.None
        // This flag defaults to true and chooses Transcode or SkipTranscode as the
        // drawingProgressListener.
        val shouldTranscode = intent.getBooleanExtra("shouldTranscode", true)

        val moviePath = intent.getStringExtra("moviePath") ?: ""
        // The main source is always added, with empty paths when the extras are missing.
        sources.add(VideoSource(moviePath, intent.getStringExtra("drawPath") ?: ""))
        AppLogger.log("${intent}")
        // Either the extra or the intention is enough. For example, a Compare intention with no
        // comparePath extra and no breadcrumb adds a source whose path is empty.
        val needCompare = intent.hasExtra("comparePath") || intention is AnalyzerIntention.Compare
        val needOverlay = intent.hasExtra("overlayPath") || intention is AnalyzerIntention.Overlay

        // A breadcrumb from a previous run takes precedence over the intent's path
        if (needCompare) {
            val compare = Breadcrumbs.lastCompare()
                ?: intent.getStringExtra("comparePath")
                ?: ""
            // Writes the resolved path back into the activity's intent, replacing the original
            // extra for anyone who reads it later.
            intent.putExtra("comparePath", compare)
            sources.add(VideoSource(compare, ""))
        }
        if (needOverlay) {
            val overlay = Breadcrumbs.lastOverlay()
                ?: intent.getStringExtra("overlayPath")
                    ?: ""
            intent.putExtra("overlayPath", overlay)
            sources.add(VideoSource(overlay, ""))
        }

        // Strips and chart visibility depend only on the intention.
        val showStrips = isStripsEnabled(intention)
        val chartEnabled = isChartEnabled(intention)
        println("Should transcode? $shouldTranscode")

        if (!this::analyzeComponent.isInitialized) {
            val appFactory = createAppFactory(this)
            // For chartPageDefaultManager, trimming targets the last source. With main plus
            // compare that is the compare movie, and with overlay present it is the overlay movie.
            analyzeComponent = AnalyzeComponent(
                filesDir = appFactory,
                sources = sources,
                intention = intention,
                stringToItemMapper = StringToItemMapper,
                features = features,
                showStrips = showStrips,
                chartEnabled = chartEnabled,
                lineChartValueFormatter = LineChartValueFormatter,
                chartPageDefaultManager = {
                    trimLauncher.launch(TrimRequest(analyzeComponent.sources.last().moviePath))
                },
                drawingProgressListener = if (shouldTranscode)
                    Transcode else SkipTranscode,
                onResultsHandledAndClose = this::handleResultAndClose,
                onProcessEvent = this::processViewEvent
            )
        }

        setContent {
            AnalyzeTheme {
                Surface(
                    modifier = Modifier.semantics(properties = SemanticsEnabler),
                    color = MaterialTheme.colors.background
                ) {
                    // The same handler is passed here and to the component as onProcessEvent, so
                    // both routes lead into processViewEvent.
                    AnalyzeScreen(analyzeComponent, ::processViewEvent)
                }
            }
        }
    }

    /**
     * The component calls this once it has handled its results, and it just closes the activity.
     */
    private fun handleResultAndClose() {
        finish()
    }

    /**
     * Only recording and orientation events are handled, and every other event falls through to
     * the else branch and is ignored.
     */
    private fun processViewEvent(event: V1AnalyzeViewEvent) {
        when (event) {
            V1AnalyzeViewEvent.ToggleRecording -> {
                // Only starting a recording needs the microphone permission, while stopping
                // toggles straight away.
                if (!analyzeComponent.isRecording) {
                    checkPermissionAndStart()
                } else {
                    launchTask {
                        analyzeComponent.toggleRecording()
                    }
                }
            }
            V1AnalyzeViewEvent.ToggleOrientation -> {
                // Lock to the sensor variant of the current orientation
                requestedOrientation =
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                                else
                                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
            else -> null
        }
    }

    /**
     * Other request codes are ignored here but still reach super.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        // Only the record-audio request started by this activity
        if (requestCode == 2244) {
            // An empty grantResults array counts as a denial, and a denial only logs.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchTask {
                    analyzeComponent.toggleRecording()
                }
            } else {
                println("PERMISSION DENIED")
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Positions come out in the same order as the tracks, which restorePositions relies on.
     */
    private fun positions() = analyzeComponent.tracks.value.map { it.position }

    /**
     * Reads at most three profiles, from fileBytes0 to fileBytes2. Keys that are missing or fail
     * to decode are skipped, and zip pairs the decoded profiles with the tracks in order, stopping
     * at the shorter list.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val picProfiles = ArrayList<PicProfile>().apply {
            0.until(3).forEach {
                val bytes = savedInstanceState.getByteArray("fileBytes${it}")
                val casted = when {
                    bytes != null -> PicProfileSerializer.fromBytes(bytes)
                    else -> null
                }
                if (casted != null) add(casted)
            }
        }
        analyzeComponent.tracks.value.zip(picProfiles).forEach {
            it.first.restoreProfile(it.second)
        }
        // If there are no saved times, only position restore is skipped, because profiles have
        // already been restored above.
        val times =
            savedInstanceState.getDoubleArray("times") ?: return
        println("Restored ${times.size} positions")
        analyzeComponent.restorePositions(times.toList())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Positions are stored as doubles in track order under "times".
        outState.putDoubleArray("times", positions().toDoubleArray())
        val bytesList = analyzeComponent.tracks.value.map {
            it.profileBytes()
        }
        // Each track's bytes are stored under fileBytes plus its index. With four tracks,
        // fileBytes3 is written, but onRestoreInstanceState reads only indices 0 to 2.
        bytesList.indices.forEach {
            outState.putByteArray("fileBytes$it", bytesList[it])
        }
    }
}
