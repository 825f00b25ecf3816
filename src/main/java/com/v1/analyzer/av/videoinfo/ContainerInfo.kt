/*
 * Immutable container metadata record; @Keep protects it from shrinking, and being a data class
 * gives it equality and copy.
 */
package com.v1.analyzer.av.videoinfo

import androidx.annotation.Keep

@Keep
data class ContainerInfo(
    val majorBrand: String,
    val minorVersion: String,
    val compatibleBrands: String,
    val encoder: String,
    val formatName: String,
    val formatLongName: String,
    val duration: Double,
    val start: Double,
    val bitrate: Long
)
