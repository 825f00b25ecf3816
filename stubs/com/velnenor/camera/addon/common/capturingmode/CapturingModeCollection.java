// Stand-in for the Xperia Camera Add-on library class CapturingModeCollection (renamed com.sonymobile.camera.addon.*; not served
// by any registry): the camera's list of registered capturing modes, kept in this process; observers hear of each change.
package com.velnenor.camera.addon.common.capturingmode;

import android.content.ContentResolver;
import android.database.ContentObserver;

import com.velnenor.camera.addon.common.capturingmode.CapturingModeAttributes.InternalCaptureType;
import com.velnenor.camera.addon.common.capturingmode.CapturingModeAttributes.VisibilityType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CapturingModeCollection {
    private static final List<CapturingModeAttributes> MODES = new ArrayList<CapturingModeAttributes>();
    private static final List<ContentObserver> OBSERVERS = new ArrayList<ContentObserver>();
    private static long nextId = 1;

    private final ContentObserver mObserver;

    public CapturingModeCollection(ContentResolver resolver, ContentObserver observer) {
        mObserver = observer;
        synchronized (MODES) {
            OBSERVERS.add(observer);
        }
    }

    public List<CapturingModeAttributes> getCapturingModeList(InternalCaptureType[] types, VisibilityType[] visibilities) {
        List<CapturingModeAttributes> result = new ArrayList<CapturingModeAttributes>();
        List<VisibilityType> visible = Arrays.asList(visibilities);
        synchronized (MODES) {
            for (CapturingModeAttributes mode : MODES) {
                if (!Arrays.asList(types).contains(mode.getInternalCaptureType())) continue;
                if ((visible.contains(VisibilityType.Normal) && mode.isVisibleNormal())
                        || (visible.contains(VisibilityType.Oneshot) && mode.isVisibleOneshot())) {
                    result.add(mode);
                }
            }
        }
        return result;
    }

    public void release() {
        synchronized (MODES) {
            OBSERVERS.remove(mObserver);
        }
    }

    /** Adds the modes (replacing those of the same package and name) and tells the observers. */
    public static void register(ContentResolver resolver, List<CapturingModeAttributes> registrations) {
        synchronized (MODES) {
            for (CapturingModeAttributes mode : registrations) {
                for (int i = MODES.size() - 1; i >= 0; i--) {
                    CapturingModeAttributes old = MODES.get(i);
                    if (old.getPackageName().equals(mode.getPackageName()) && old.getModeName().equals(mode.getModeName())) {
                        MODES.remove(i);
                    }
                }
                mode.setId(nextId++);
                MODES.add(mode);
            }
        }
        notifyObservers();
    }

    /** Puts the modes in the order of the ids given. */
    public static void reorder(ContentResolver resolver, long[] order) {
        synchronized (MODES) {
            List<CapturingModeAttributes> sorted = new ArrayList<CapturingModeAttributes>();
            for (long id : order) {
                for (CapturingModeAttributes mode : MODES) if (mode.getId() == id) sorted.add(mode);
            }
            for (CapturingModeAttributes mode : MODES) if (!sorted.contains(mode)) sorted.add(mode);
            MODES.clear();
            MODES.addAll(sorted);
        }
        notifyObservers();
    }

    private static void notifyObservers() {
        List<ContentObserver> observers;
        synchronized (MODES) {
            observers = new ArrayList<ContentObserver>(OBSERVERS);
        }
        for (ContentObserver o : observers) o.dispatchChange(false, null);
    }
}
