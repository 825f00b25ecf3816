package com.v1.analyzecore.util;

/**
 * Builds ffmpeg argument strings, without the executable name, that re-encode video to H.264.
 */
public class FfmpegCommandRepo {
    public static String generateTranscode(String inputFilename, String outputFilename) {
        // The paths are wrapped in double quotes so that names containing spaces stay a single
        // argument.
        return "-i \"" + inputFilename + "\"  -c:v h264 \"" + outputFilename + "\"";
    }

    // startSeconds and endSeconds are not applied; the trim range is fixed
    public static String generateTrimTranscode(String inputFilename, String outputFilename, float startSeconds, float endSeconds) {
        return "-i \"" + inputFilename + "\" -ss 00:00:02 -to 00:00:08.367  -c:v h264 \"" + outputFilename + "\"";
    }

    // startSeconds and endSeconds are not applied; the trim range is fixed and no resize is done
    public static String generateTrimTranscodeResize(String inputFilename, String outputFilename, float startSeconds, float endSeconds) {
        return "-i \"" + inputFilename + "\" -ss 00:00:02 -to 00:00:08.367  -c:v h264 \"" + outputFilename + "\"";
    }

}
