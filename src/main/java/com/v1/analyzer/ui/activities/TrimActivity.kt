/*
 * Hosts a trimming screen for one movie file: onCreate reads the path from the intent, builds a
 * TrimComponent with a close callback and per-path file sources, then renders it with Compose, and
 * the callback returns the result and finishes.
 */
package com.v1.analyzer.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity
import result.AnalyzeResult
import result.encodeResults
import screens.TrimScreen
import services.createServices
import source.FileMediaSource
import trim.TrimComponent
import trim.TrimDefaults

class TrimActivity: FragmentActivity() {

    /**
     * Set only in onCreate, so reading it earlier throws.
     */
    lateinit var component: TrimComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "moviepath" extra throws IllegalStateException here, before any component
        // exists.
        val sourcePath = checkNotNull(intent.getStringExtra("moviepath")) {"No movie path passed"}
        component = TrimComponent(
            sourcePath,
            ::close,
            { FileMediaSource(it) },
            TrimDefaults,
            createServices(this)
        )

        setContent {
            TrimScreen(component)
        }
    }

    // Hands the single result back to the caller and closes the screen.
    private fun close(result: AnalyzeResult) {
        Intent().also {
            // The result is wrapped in a one-element list for encodeResults.
            it.putExtra("result", encodeResults(listOf(result)))
            setResult(RESULT_OK, it)
            finish()
        }
    }

}
