package com.torterex.common;

import android.util.Log;

import com.torterex.common.contract.ICompletable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MultiSubjectObservable
{
    public static final String TAG = "MultiSubjectObservable";
    private final Object MUTEX = new Object();

    private final CopyOnWriteArrayList<ICompletable> mObservers = new CopyOnWriteArrayList<ICompletable>();

    private final ConcurrentHashMap<String, Boolean> mTasksCompleted = new ConcurrentHashMap<>();

    private final boolean mIsOnlyNotifyOnChange;

    public MultiSubjectObservable() {
        this(false);
    }

    /**
     * @param onlyNotifyOnChange set the rule to forcibly call {@link
     *                           ICompletable#onComplete()} repeated upon last
     *                           task update.<p>
     *                           False means that the callback will always be
     *                           called when all tasks are done.
     *                           True means that the the callback will only be
     *                           called if {@link #taskCompleted(String)}
     *                           actually changed the state of one of the tasks.
     */
    public MultiSubjectObservable(boolean onlyNotifyOnChange)
    {
        mIsOnlyNotifyOnChange = onlyNotifyOnChange;
    }

    public void register(ICompletable observer) {
        Objects.requireNonNull(observer, "Null Observer");

        // A duplicate observer is stored once but still gets another callback below.
        mObservers.addIfAbsent(observer);

        // A late observer is called back at once if all tasks are already done.
        notifyObservers();
    }

    public void unregister(ICompletable observer)
    {
        mObservers.remove(observer);
    }

    public void registerTask(String taskName)
    {
        Log.d(TAG, "waiting for: " + taskName);

        // Re-registering a completed task marks it pending again.
        mTasksCompleted.put(taskName, Boolean.valueOf(false));
    }

    public void notifyObservers()
    {
        List<ICompletable> listeners;
        synchronized (MUTEX)
        {
            if (!areTasksFinished())
            {
                return;
            }

            // Copy mObservers so we can call onComplete outside MUTEX synchronize
            listeners = new ArrayList<ICompletable>(mObservers);
        }

        for (ICompletable observer : listeners)
            observer.onComplete();
    }

    public boolean areTasksFinished()
    {
        // With no tasks registered this returns true, so observers fire immediately.
        for (Boolean isTaskFinished : mTasksCompleted.values())
        {
            if (!isTaskFinished)
            {
                return false;
            }
        }

        return true;
    }

    public void taskCompleted(String taskName)
    {
        Log.d(TAG, "Task completed:" + taskName);
        if (mIsOnlyNotifyOnChange) {
            // Only a registered task still marked false flips here; unknown or already completed
            // tasks cause no notification.
            if (mTasksCompleted.replace(taskName, Boolean.valueOf(false), Boolean.valueOf(true))) {
                notifyObservers();
            }
        }
        else {
            // Adds unknown task names as already completed, and notifies on every call, even
            // repeated ones.
            mTasksCompleted.put(taskName, Boolean.valueOf(true));
            notifyObservers();
        }
    }
}
