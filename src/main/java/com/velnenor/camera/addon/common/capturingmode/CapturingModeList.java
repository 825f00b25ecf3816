/*
 * Keeps a list of capturing modes for the given capture types and one visibility type, and hands
 * it to a listener on the main thread. The constructor registers a content observer with
 * CapturingModeCollection and queues a first load. Each change notification queues another load on
 * a single-thread executor, so loads run one at a time in the order they were queued. Each load
 * queries the collection, keeps modes whose package is installed and enabled, stores the result
 * and posts it to the listener. getCapturingMode searches whichever list was stored last.
 */
package com.velnenor.camera.addon.common.capturingmode;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Handler;

import com.velnenor.camera.addon.common.CapturingModeUtil;
import com.velnenor.camera.addon.common.capturingmode.CapturingModeAttributes.InternalCaptureType;
import com.velnenor.camera.addon.common.capturingmode.CapturingModeAttributes.VisibilityType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CapturingModeList {

    private static final String TAG = CapturingModeList.class.getSimpleName();

    private final Handler mHandler;
    private final ExecutorService mExecutor;
    private final CapturingModeCollection mCapturingModeCollection;

    private final InternalCaptureType[] mCaptureTypeList;
    private final VisibilityType mVisibilityType;

    private OnChangeModeListListener mOnChangeModeListListener;

    private List<CapturingModeAttributes> mModeAttrsList;

    private Context mContext;

    public interface OnChangeModeListListener {
        public void onChangeModeList(List<CapturingModeAttributes> list);
    }

    public CapturingModeList(Context context, InternalCaptureType[] list,
            VisibilityType type, OnChangeModeListListener listener) {
        mContext = context;
        // The array is cloned, so later changes to the caller's array do not alter what later
        // loads query.
        mCaptureTypeList = list.clone();
        mVisibilityType = type;
        mOnChangeModeListListener = listener;

        // Both the observer callbacks and the listener deliveries run on the main looper through
        // this handler.
        mHandler = new Handler(context.getMainLooper());
        mModeAttrsList = new ArrayList<CapturingModeAttributes>();
        mExecutor = Executors.newSingleThreadExecutor();

        ContentObserver observer = new ContentObserver(mHandler) {
            @Override
            public void onChange(boolean selfChange) {
                startGetTask();
            }
        };
        mCapturingModeCollection = new CapturingModeCollection(context.getContentResolver(),
                observer);
        // Without this first load the listener would get nothing until the content first changes.
        startGetTask();
    }

    public void release() {
        mCapturingModeCollection.release();
    }

    /**
     * Returns the first entry whose package and mode names both match, or null if none match or no
     * load has finished yet. Both arguments must be non-null because equals is called on them.
     */
    public CapturingModeAttributes getCapturingMode(String packageName, String modeName) {
        CapturingModeAttributes result = null;
        for (CapturingModeAttributes modeAttrs: mModeAttrsList) {
            if (modeAttrs == null) {
                continue;
            }
            if (packageName.equals(modeAttrs.getPackageName())
                    && modeName.equals(modeAttrs.getModeName())) {
                result = modeAttrs;
                break;
            }
        }
        return result;
    }

    private void startGetTask() {
        mExecutor.execute(new GetCapturingModeListTask());
    }

    private class GetCapturingModeListTask implements Runnable {
        @Override
        public void run() {
            List<CapturingModeAttributes> list = mCapturingModeCollection.getCapturingModeList(
                    mCaptureTypeList, new VisibilityType[] {
                        mVisibilityType
                    });
            // The field is replaced with a new list rather than modified, so a search in progress
            // keeps iterating a complete list.
            mModeAttrsList = filter(list);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The list is read from the field when this runnable runs, so if a newer load
                    // has already finished, the listener gets that newer list.
                    mOnChangeModeListListener.onChangeModeList(mModeAttrsList);
                }
            });
        }
    }

    private List<CapturingModeAttributes> filter(List<CapturingModeAttributes> list) {
        List<CapturingModeAttributes> res = new ArrayList<CapturingModeAttributes>();
        PackageManager pm = mContext.getPackageManager();
        for (CapturingModeAttributes modeAttrs : list) {
            boolean isAppEnabled = false;
            try {
                // A package that cannot be found leaves isAppEnabled false, so its mode is dropped
                // rather than failing the load.
                isAppEnabled = pm
                        .getApplicationInfo(modeAttrs.getPackageName(),
                                PackageManager.GET_META_DATA).enabled;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (isAppEnabled) {
                res.add(modeAttrs);
            }
        }
        // Only Oneshot lists are reordered; the other visibility types keep the collection's
        // order.
        if (mVisibilityType == VisibilityType.Oneshot) {
            res = CapturingModeUtil.sortOneshotCapturingMode(res);
        }
        return res;
    }
}
