/*
 * Immutable per-stream metadata record, kept by @Keep, with data-class equality and copy.
 */
package com.v1.analyzer.av.videoinfo

import androidx.annotation.Keep

@Keep
data class StreamInfo(
    val codecName: String,
    val codecLongName: String,
    val profile: String,
    val width: Int,
    val height: Int,
    val fps: Double,
    val frameCount: Int,
    val keyframeInterval: Int
)
