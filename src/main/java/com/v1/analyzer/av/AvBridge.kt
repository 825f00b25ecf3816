/*
 * Declares JNI entry points into the analyzer_av native library, which is loaded once, on first
 * access to this object. openVideo and openRecorder return a Long handle. Every later call for
 * that video or recorder takes the handle back, and closeVideo or closeRecorder releases it.
 */
package com.v1.analyzer.av

object AvBridge {

    // Loads the 'analyzer_av' native library that implements the external functions below.
    init {
        System.loadLibrary("analyzer_av")
    }

    external fun getVideoRotation(handle: Long): Int

    external fun renderSurface(handle: Long, bitmap: IntArray)

    external fun setSize(handle: Long, width: Int, height: Int)

    external fun openVideo(path: String): Long

    external fun closeVideo(handle: Long)

    external fun stepVideo(handle: Long): Boolean

    external fun stepReverse(handle: Long)

    external fun seekVideo(handle: Long, pts: Int): Boolean

    external fun getDuration(handle: Long): Double

    external fun getPosition(handle: Long): Double

    external fun getPixelFormat(handle: Long): Int

    external fun getKeyframeInterval(handle: Long): Int

    external fun getCodecId(handle: Long): Int

    external fun getAspectRatio(handle: Long): Double

    external fun getFps(handle: Long): Double

    /**
     * Both info readers return Any, so callers must cast the result to the type the native side
     * builds.
     */
    external fun readStreamInfo(handle: Long): Any

    external fun readContainerInfo(handle: Long): Any

    external fun openRecorder(path: String, width: Int, height: Int, fps: Int): Long

    external fun closeRecorder(handle: Long)

    external fun record(handle: Long, pixels: ByteArray, width: Int, height: Int)
}
