package com.torterex.wsdk.domain.camera.connection;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import junit.framework.Assert;

/**
 * does a bunch of work, waits on a command queue if the work unit requires it.
 * 
 */
public class SynchronousWorker<T> {
    /**
     * A command's key must be unique among pending commands: addCommand asserts on a duplicate,
     * and the key ties execute() to the queue that offer() signals.
     */
    abstract static public class SynchronousCommand {
        private final String mKey;
        public SynchronousCommand(final String key) {
            mKey = key;
        }
        public String getKey() {
            return mKey;
        }

        /**
         * executed by worker in worker thread.
         */
        public abstract void execute();
    }

    public static final String TAG = SynchronousWorker.class.getSimpleName();
    private ExecutorService mWorker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(final Runnable r) {
            Thread t = new Thread(r);
            t.setName("SynchronousWorker");
            return t;
        }
    });
    private final ConcurrentMap<UUID, BlockingQueue<SynchronousCommand>> mWorkQueueByThread = new ConcurrentHashMap<UUID, BlockingQueue<SynchronousCommand>>();
    /**
     * Commands added since the last start(). start() moves this queue into mWorkQueueByThread and
     * swaps in an empty one, so later additions go to the next batch.
     */
    private BlockingQueue<SynchronousCommand> mWorkQueue = new LinkedBlockingQueue<SynchronousWorker.SynchronousCommand>();
    /**
     * One handoff queue per pending key. An entry is removed only when offer() succeeds, so the
     * same key can be added again only after that.
     */
    private final Map<String, SynchronousQueue<T>> mCommandQueueMap = new ConcurrentHashMap<String, SynchronousQueue<T>>();

    /**
     * adds a command to execute. command isn't accepted if the same id has
     * already been added. we don't want to allow replacing of an existing
     * command as we can't return the right SynchronousQueue.
     * 
     * @param command to perform.
     * @return queue to accept message
     */
    public synchronized SynchronousQueue<T> addCommand(final SynchronousCommand command) {
        // A duplicate key throws junit's AssertionFailedError, and nothing is queued.
        Assert.assertFalse("map already contains a command for this key: " + command.getKey(),
                           mCommandQueueMap.containsKey(command.getKey()));
        // SynchronousQueue has no capacity, so offer() succeeds only while the worker is blocked
        // in poll() for this command. An offer made before that point returns false.
        final SynchronousQueue<T> queue = new SynchronousQueue<T>(true);
        mCommandQueueMap.put(command.getKey(), queue);
        mWorkQueue.offer(command);
        return queue;
    }

    public interface OnCompletionCallback {
        void onComplete(final List<String> processedUuids);
    }

    private OnCompletionCallback NO_OP = new OnCompletionCallback() {
        @Override
        public void onComplete(List<String> processed) {
        }
    };

    /**
     * Only called from the synchronized start(), so the swap cannot interleave with the
     * synchronized addCommand().
     */
    private UUID finishCommands() {
        final UUID uuid = UUID.randomUUID();
        mWorkQueueByThread.put(uuid, mWorkQueue);
        mWorkQueue = new LinkedBlockingQueue<SynchronousWorker.SynchronousCommand>();
        return uuid;
    }

    public void start() {
        start(NO_OP, null);
    }

    Map<UUID, BlockingQueue<SynchronousCommand>> getWorkQueueByRunnable() {
        return Collections.unmodifiableMap(mWorkQueueByThread);
    }

    /**
     * Each call runs the current batch as one task. The single-thread executor runs batches one at
     * a time, in call order. onComplete is posted to the handler if one is given, otherwise it
     * runs on the worker thread.
     */
    public synchronized void start(final OnCompletionCallback onComplete, final Handler mThreadToExecuteCallback) {
        final UUID uuid = finishCommands();
        final BlockingQueue<SynchronousCommand> workQ = mWorkQueueByThread.get(uuid);
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                final List<String> keysProcessed = new ArrayList<String>();
                try {
                    // Ends once this batch is drained. Commands added after start() land in the
                    // new queue, not here.
                    while (!workQ.isEmpty()) {
                        final SynchronousCommand command = workQ.take();
                        // do the work
                        command.execute();
                        // wait on a signal
                        final SynchronousQueue<T> queue = mCommandQueueMap.get(command.getKey());
                        // false if the wait times out
                        Log.d(TAG, "worker waiting for read: " + command.getKey());
                        // With the interrupt flag set, the wait is skipped and the command is
                        // treated as signalled. Otherwise the worker waits at most 3 seconds per
                        // command. Timed-out commands are still added to keysProcessed.
                        final boolean success = (Thread.currentThread().isInterrupted()) ? true
                                                                                        : (queue.poll(3, TimeUnit.SECONDS) != null);
                        if (!success) {
                            Log.d(TAG, "skipping uuid: " + command.getKey());
                        }
                        keysProcessed.add(command.getKey());
                    }
                    Log.d(TAG, "worker finished");
                    if (mThreadToExecuteCallback != null) {
                        mThreadToExecuteCallback.post(new Runnable() {
                            @Override
                            public void run() {
                                onComplete.onComplete(keysProcessed);
                            }
                        });
                    } else {
                        onComplete.onComplete(keysProcessed);
                    }
                } catch (InterruptedException e) {
                    // interrupted by shutdown.
                    Log.d(TAG, "interrupted");
                    // Re-set the flag for the executor. onComplete is not called for an
                    // interrupted batch.
                    Thread.currentThread().interrupt();
                }
            }
        });
    }

    /**
     * interrupts working thread.
     */
    public void stop() {
        // Interrupts the running batch and drops batches not yet started. mWorker is never
        // recreated, so start() after this is rejected by the executor.
        mWorker.shutdownNow();
    }

    /**
     * signals that the worker should continue running at the key location in the commands list.
     * 
     * @param key for the command being completed.
     * @param object to signal with, if any.
     */
    public boolean offer(final String key, final T object) {
        // False when the key is unknown, was already signalled, or no worker is waiting on it
        // right now.
        boolean success = false;
        final SynchronousQueue<T> queue = mCommandQueueMap.get(key);
        if (queue != null && queue.offer(object)) {
            // only remove it if the offer was accepted.
            mCommandQueueMap.remove(key);
            success = true;
        }
        Log.d(TAG, "offered: " + key + ", " + success);
        return success;
    }

}
