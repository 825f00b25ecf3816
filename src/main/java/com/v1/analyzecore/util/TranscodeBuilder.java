package com.v1.analyzecore.util;

import java.io.File;
import java.util.Locale;

/**
 * This class can help with building your ffmpeg command
 */
public class TranscodeBuilder {
    /**
     * A null start or end means the matching -ss or -to option is left out of the command.
     */
    private Float startTime = null;
    private Float endTime = null;
    private String inFile = "";
    private String outFile = "";
    private Integer outW = null;
    private Integer outH = null;
    private String orientation = "landscape";
    private int gopSize = 30;
    private int gopMinSize = 20;

    /**
     * set the path where the output commands will write to
     */
    public TranscodeBuilder setOutFile(String outFile) {
        this.outFile = outFile;
        return this;
    }

    /**
     * set the input file
     */
    public TranscodeBuilder setInFile(String inFile) {
        this.inFile = inFile;
        return this;
    }

    /**
     * trims the video from the beginning to the given input time in seconds
     */
    public TranscodeBuilder setTrimStart(float sec) {
        startTime = sec;
        return this;
    }

    /**
     * trims the video to finish at the given time in seconds
     */
    public TranscodeBuilder setTrimEnd(float sec) {
        endTime = sec;
        return this;
    }

    /**
     * sets the key frame interval in frames
     */
    public TranscodeBuilder setKeyFrameEvery(int frames) {
        // This keeps gopMinSize no larger than gopSize. Only gopSize is written to the command, as
        // -g.
        gopSize = frames;
        if (gopMinSize > frames) {
            gopMinSize = frames;
        }
        return this;
    }

    public TranscodeBuilder setOutput480p() {
        outH = 480;
        return this;
    }

    public TranscodeBuilder setOutput720p() {
        outH = 720;
        return this;
    }

    public TranscodeBuilder setOutput1080p() {
        outH = 1080;
        return this;
    }

    public TranscodeBuilder setPortrait() {
        orientation = "portrait";
        return this;
    }

    public TranscodeBuilder setLandscape() {
        orientation = "landscape";
        return this;
    }

    /**
     * Returns 0 when no end is set, even if a start is set. For example, a start of 2 and an end
     * of 8.5 gives 6.5.
     */
    public float getOutputTime() {
        if (endTime == null) {
            return 0.0f;
        }
        return endTime - (startTime == null ? 0.0f : startTime);
    }

    /**
     * Throws if either path is empty. It also throws if both trim points are set and start is not
     * less than end.
     */
    public String build() throws Exception {
        if (inFile.equals("")) {
            throw new Exception("setInFile must be called with a valid file");
        }

        if (outFile.equals("")) {
            throw new Exception("setOutFile must be called with a valid file");
        }

        StringBuilder sb = new StringBuilder(255);
        sb
                .append(String.format(" -i %s ", inFile));

        // With -ss after -i, ffmpeg decodes from the beginning and discards frames up to the start
        // point.
        if (startTime != null) {
            sb.append(String.format(" -ss %s ", formatHms(startTime)));
        }

        if (endTime != null) {
            // The order is checked only when both values are set, so an end without a start is
            // accepted.
            if (startTime != null && startTime >= endTime) {
                throw new Exception("endTime must be greater than start time");
            }

            sb.append(String.format(" -to %s ", formatHms(endTime)));
        }

        if (outH != null) {
            sb.append(String.format(" -vf scale=%s ", formatScale()));
        }

        //h264 output
        sb
                .append(String.format(" -c:v %s ", "h264"))
                .append(" -movflags +faststart ")
                .append(" -pix_fmt yuv420p ")
                .append(" -crf 18 ") //18 is visually nearly lossless. Larger values are smaller in size but lower quality
                .append(" -tune film ")
                .append(String.format(Locale.US, " -g %d ", getKeyInt())) //force key frame interval
        ;

        sb.append(String.format(" %s ", outFile));
        return sb.toString();
    }

    /***
     * Gets the key frame interval
     */
    private int getKeyInt() {
        return gopSize;
    }

    /***
     * Gets the minimum key frame interval
     */
    private int getMinKeyInt() {
        return gopMinSize;
    }

    /***
     * Format scale
     */
    private String formatScale() {

        // -2 lets ffmpeg derive the other side from the aspect ratio, rounded to an even number.
        // For example, 720 in portrait gives "720:-2".
        if (orientation.equals("portrait")) {
            return outH + ":-2";
        }

        return "-2:" + outH;
    }

    /**
     * For example, 3725.5 gives 1 hour, 2 minutes and 5.5 seconds, written as "01:02:5.50000".
     * Seconds are not zero-padded. Locale.US keeps the decimal point a dot.
     */
    private String formatHms(Float time) {
        float totalSeconds = time;
        int hours = (int) Math.floor(totalSeconds / 3600);
        int minutes = (int) Math.floor((totalSeconds - hours * 3600) / 60);
        float seconds = totalSeconds - hours * 3600 - minutes * 60;

        return String.format(Locale.US, "%02d:%02d:%.5f", hours, minutes, seconds);
    }

    public File getOutputAsFile() {
        return new File(outFile);
    }
}
