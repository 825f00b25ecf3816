// Stand-in for the GoPro WSDK's GPVersion (a vendored SDK class missing from the tree): a major.minor.build version.
package com.torterex.wsdk.domain.camera;

public class GPVersion implements Comparable<GPVersion> {

    private final int mMajor;
    private final int mMinor;
    private final int mBuild;

    public GPVersion(int major, int minor, int build) {
        mMajor = major;
        mMinor = minor;
        mBuild = build;
    }

    @Override
    public int compareTo(GPVersion other) {
        if (mMajor != other.mMajor) return Integer.compare(mMajor, other.mMajor);
        if (mMinor != other.mMinor) return Integer.compare(mMinor, other.mMinor);
        return Integer.compare(mBuild, other.mBuild);
    }

    /** @return the version in the camera's own form, e.g. HD3.11.02.03.00 */
    public String getHdStyleVersion(String modelString) {
        return String.format(java.util.Locale.ENGLISH, "%s.%02d.%02d.%02d", modelString, mMajor, mMinor, mBuild);
    }

    @Override
    public String toString() {
        return mMajor + "." + mMinor + "." + mBuild;
    }
}
