/*
 * Feeds Segments from local files instead of the network. start builds a FileTransfer that lists
 * the regular files in mPath sorted by name. Each fill call then reads the next file into the
 * segment until the segment is full or the file ends, and stop swaps in a no-op transfer. mLoop is
 * fixed to false, so once every file has been used, fill leaves the segment empty. AssetTransfer
 * runs the same reading loop over a list of asset names and always wraps back to the first one.
 */
package com.torterex.wsdk.domain.streaming.downloader;

import android.content.Context;
import android.text.TextUtils;

import com.torterex.common.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

class FileSourceDownloader extends BaseDownloader {
    private final static String TAG = "FileSourceDownloader";

    interface Transfer {
        void fill(Segment buffer) throws IOException;
    }

    /**
     * Installed by stop so that fill returns without touching the segment; mTransfer is null until
     * the first start, so fill must not run before start.
     */
    private final static Transfer EMPTY_TRANSFER = new Transfer() {

        @Override
        public void fill(Segment buffer) throws IOException {
        }
    };

    /**
     * Plain string order, not numeric: seg10.ts sorts before seg2.ts.
     */
    private class FilenameComparator implements Comparator<File> {

        @Override
        public int compare(File lhs, File rhs) {
            return lhs.getName().compareTo(rhs.getName());
        }

    }

    private class AssetTransfer implements Transfer {

        private ArrayList<String> mInputAssets = new ArrayList<String>();
        private Iterator<String> mInputAssetCurr = mInputAssets.iterator();

        public AssetTransfer() {

            mInputAssetCurr = mInputAssets.iterator();
        }

        @Override
        public void fill(Segment buffer) throws IOException {
            // The call keeps going only while the segment is still empty; an empty asset list
            // breaks out at once.
            while (buffer != null && buffer.size() == 0) {
                if (!mInputAssetCurr.hasNext()) {
                    mInputAssetCurr = mInputAssets.iterator();
                }
                if (mInputAssetCurr.hasNext()) {
                    ReadableByteChannel src = Channels.newChannel(mContext.getResources().getAssets()
                            .open(mInputAssetCurr.next()));
                    int n = 0;
                    do {
                        // Reads until end of stream (-1) or a full segment; a read that returns 0
                        // just loops again.
                        do {
                            n = src.read(buffer.buffer());
                        } while (n != -1 && !buffer.isFull());

                        if (Thread.currentThread().isInterrupted()) {
                            break;
                        }

                        // continue jumps to the while test, which is the same condition the inner
                        // loop just left on, so this outer do loop ends after one pass.
                        if (buffer.size() > 0) {
                            continue;
                        } else {
                            // Reached when a source ends before yielding a single byte, such as a
                            // zero-length file; the message carries the segment id.
                            throw new IOException(String.format("segment[%d]: read 0 bytes", buffer.id()));
                        }
                    } while (n != -1 && !buffer.isFull());
                } else {
                    break;
                }
            }
        }
    }

    private class FileTransfer implements Transfer {

        private File mInputDir;
        private ArrayList<File> mFiles;
        private Iterator<File> mFileCurr;

        public FileTransfer() {
            // Captures mPath at construction; start builds a new FileTransfer each time, so the
            // directory is listed again and reading restarts at the first file.
            String inputDir = mPath;

            // A null or empty path returns early and leaves mFiles and mFileCurr null.
            if (TextUtils.isEmpty(inputDir)) {
                Log.w(TAG, "invalid inputDir");
                return;
            }

            if (null == mInputDir || !TextUtils.equals(mInputDir.getAbsolutePath(), inputDir)) {
                mInputDir = new File(inputDir);
            }

            mFiles = new ArrayList<File>();
            // listFiles returns null when the path is not a readable directory, which leaves an
            // empty list; subdirectories are skipped by the isFile check.
            File[] files = mInputDir.listFiles();
            if (files != null) {
                mFiles = new ArrayList<File>(files.length);

                for (File f : files) {
                    if (f.isFile()) {
                        mFiles.add(f);
                    }
                }
            }

            Log.i(TAG, mFiles.toString());

            Collections.sort(mFiles, new FilenameComparator());
            mFileCurr = mFiles.iterator();
        }

        @Override
        public void fill(Segment buffer) throws IOException {
            while (buffer != null && buffer.size() == 0) {
                // restart from the first file only when looping is enabled
                if (!mFileCurr.hasNext() && mLoop) {
                    mFileCurr = mFiles.iterator();
                }
                if (mFileCurr.hasNext()) {
                    // The channel lives only for this call, so any bytes of a file beyond what
                    // fits in one segment are never read; the next call opens the next file.
                    ReadableByteChannel src = Channels.newChannel(new FileInputStream(mFileCurr
                            .next()));
                    int n = 0;
                    do {
                        do {
                            n = src.read(buffer.buffer());
                        } while (n != -1 && !buffer.isFull());

                        if (Thread.currentThread().isInterrupted()) {
                            break;
                        }

                        if (buffer.size() > 0) {
                            continue;
                        } else {
                            throw new IOException(String.format("segment[%d]: read 0 bytes", buffer.id()));
                        }
                    } while (n != -1 && !buffer.isFull());
                } else {
                    break;
                }
            }
        }
    }

    private Transfer mTransfer;
    private Context mContext;
    private final String mPath;
    private final boolean mLoop;

    public FileSourceDownloader(Context ctx, String basePath) {
        mContext = ctx;
        mPath = basePath;
        mLoop = false;
    }

    @Override
    public void start() {
        mTransfer = EMPTY_TRANSFER;
        mTransfer = new FileTransfer();
        super.start();
    }

    @Override
    public void stop() {
        mTransfer = EMPTY_TRANSFER;
        super.stop();
    }

    @Override
    public void fill(Segment buffer) throws IOException, IllegalStateException, InterruptedException {
        mTransfer.fill(buffer);
    }
}
