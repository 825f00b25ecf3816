/*
 * Collects the BLE work to do against one device (characteristic reads, writes and change
 * notifications, plus descriptor writes) and pairs each with its callback. The nested Builder
 * files each callback under its UUID, and build freezes the collections behind read-only views.
 * The three characteristic methods also record the service UUID in a set. Write requests carry
 * their bytes inside WriteCharCallback and WriteDescriptorCallback, which pass the GATT response
 * on to the caller's callback when one was given. The package-private command classes turn single
 * GATT operations into keyed commands. BleCommand subclasses run through BleSynchronousCommand,
 * while WriteDescriptorCommand is a SynchronousWorker.SynchronousCommand itself.
 */
package com.torterex.wsdk.domain.camera.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;
import android.util.Log;

import com.torterex.wsdk.domain.camera.connection.ble.BleDescriptors;
import com.torterex.wsdk.domain.camera.connection.ble.IBleCharacteristic;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import junit.framework.Assert;

/**
 * Used to synchronize multiple BLE commands (ie: multiple characteristics to read, change notification to set)
 */
public class BleUnitOfWork
{
    /**
     * Shares BleCommandManager's tag, so log lines from both classes appear under one tag.
     */
    public static final String TAG = BleCommandManager.TAG;

    // The device we are going to work with
    private final BluetoothDevice mDevice;

    /**
     * Comes from Builder.setHandler and is null when that call was never made.
     */
    private final Handler mHandler;

    // Set of services needed to sync with the device
    // We will need all information for all specified services
    private final Set<UUID> mServices;

    // Map of callbacks for characteristics we will be writing to
    private final Map<UUID, WriteCharCallback> mWriteCallbacksForChar;

    // Map of callbacks for characteristics we will be reading from
    private final Map<UUID, CharCallback> mReadCallbacksForChar;

    /**
     * Characteristics whose change notifications are wanted, keyed by characteristic UUID.
     */
    private final Map<UUID, CharCallback> mChangeCallbacksForChar;

    /**
     * Three levels deep: service UUID, then characteristic UUID, then descriptor UUID, then the
     * write callback that holds the bytes. Its service UUIDs are kept apart from mServices, which
     * only the three characteristic builder methods fill.
     */
    private final Map<UUID, Map<UUID, Map<UUID, WriteDescriptorCallback>>> mWriteCallbacksForDescriptors;

    /**
     * Only reachable through Builder.build.
     */
    private BleUnitOfWork(Builder builder)
    {
        mDevice = builder.device;
        mHandler = builder.handler;
        // The unmodifiable wrappers are views over the builder's collections, not copies. Later
        // calls on the same Builder still show through them, and the inner maps of the descriptor
        // table stay writable.
        mServices = Collections.unmodifiableSet(builder.services);
        mWriteCallbacksForChar = Collections.unmodifiableMap(builder.writeCallbacksForChar);
        mReadCallbacksForChar = Collections.unmodifiableMap(builder.readCallbacksForChar);
        mChangeCallbacksForChar = Collections.unmodifiableMap(builder.changeCallbacksForChar);
        mWriteCallbacksForDescriptors = Collections.unmodifiableMap(builder.writeCallbacksForDescriptor);
    }

    public BluetoothDevice getDevice()
    {
        return mDevice;
    }

    public Handler getHandler()
    {
        return mHandler;
    }

    public Set<UUID> getServices()
    {
        return mServices;
    }

    public Map<UUID, CharCallback> getReadCallbacksForChar()
    {
        return mReadCallbacksForChar;
    }

    public Map<UUID, WriteCharCallback> getWriteCallbacksForChar()
    {
        return mWriteCallbacksForChar;
    }

    public Map<UUID, CharCallback> getChangeCallbacksForChar()
    {
        return mChangeCallbacksForChar;
    }

    public Map<UUID, Map<UUID, Map<UUID, WriteDescriptorCallback>>> getWriteCallbacksForDescriptors()
    {
        return mWriteCallbacksForDescriptors;
    }

    /**
     * Receives the GATT result for one characteristic and returns a BleUnitOfWork, which may be
     * null; WriteCharCallback returns null when it wraps no callback.
     */
    public interface CharCallback
    {
        BleUnitOfWork onCharacterResponse(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);
    }

    /**
     * Receives the GATT result for one descriptor; nothing is returned, unlike CharCallback.
     */
    public interface DescriptorCallback
    {
        void onDescriptorResponse(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);
    }

    /**
     * Builds a unit of work for ble operations
     */
    public static class Builder
    {
        private final Set<UUID> services;

        // Mapping of characteristics to the read callback
        private final HashMap<UUID, CharCallback> readCallbacksForChar;

        // Mapping of characteristics to the write callback
        private final HashMap<UUID, WriteCharCallback> writeCallbacksForChar;

        // Mapping of characteristics we wish to get change notifications for and the
        // callbacks that will be called with changes
        private final HashMap<UUID, CharCallback> changeCallbacksForChar;

        // Service => {
        //      Characteristic (owner of descriptor) => {
        //          Descriptor for writing => {
        //              Write callback to execute
        //          }
        //      }
        // }
        private final Map<UUID, Map<UUID, Map<UUID, WriteDescriptorCallback>>> writeCallbacksForDescriptor;

        private final BluetoothDevice device;

        private Handler handler;

        public Builder(BluetoothDevice device)
        {
            services = new HashSet<>();
            readCallbacksForChar = new HashMap<>();
            writeCallbacksForChar = new HashMap<>();
            changeCallbacksForChar = new HashMap<>();
            writeCallbacksForDescriptor = new HashMap<>();
            this.device = device;
        }

        /**
         * The bytes and callback are stored together under the characteristic UUID alone. A second
         * write to the same characteristic replaces the first, and reads and notifications behave
         * the same way in their own maps.
         */
        public Builder addCharWrite(BleServices service, IBleCharacteristic characteristic, byte[] value, CharCallback callback)
        {
            services.add(service.getUuid());
            writeCallbacksForChar.put(characteristic.getUuid(), new WriteCharCallback(value, callback));
            return this;
        }

        public Builder addCharRead(BleServices service, IBleCharacteristic characteristic, CharCallback callback)
        {
            services.add(service.getUuid());
            readCallbacksForChar.put(characteristic.getUuid(), callback);
            return this;
        }

        public Builder addCharChangedNotification(BleServices service, IBleCharacteristic characteristic, CharCallback callback)
        {
            services.add(service.getUuid());
            changeCallbacksForChar.put(characteristic.getUuid(), callback);
            return this;
        }

        /**
         * Missing levels of the nested table are created on first use, so each service or
         * characteristic gets its inner map once and later calls reuse it.
         */
        public Builder addDescriptorWrite(BleServices service, IBleCharacteristic characteristic, BleDescriptors descriptor, byte[] value, DescriptorCallback callback)
        {
            // This nested hashmap stuff is gnarly, but basically, we are adding another service/characteristic/descriptor
            // to the gatt operation
            // Service (listed in services)
            if (!writeCallbacksForDescriptor.containsKey(service.getUuid()))
            {
                writeCallbacksForDescriptor.put(service.getUuid(), new HashMap<UUID, Map<UUID, WriteDescriptorCallback>>());
            }

            // Characteristic descriptor belongs to
            if (!writeCallbacksForDescriptor.get(service.getUuid()).containsKey(characteristic.getUuid()))
            {
                writeCallbacksForDescriptor.get(service.getUuid()).put(characteristic.getUuid(), new HashMap<UUID, WriteDescriptorCallback>());
            }

            // A repeated service, characteristic and descriptor triple replaces the earlier bytes
            // and callback.
            writeCallbacksForDescriptor.get(service.getUuid()).get(characteristic.getUuid()).put(descriptor.getUuid(), new WriteDescriptorCallback(value, callback));
            return this;
        }

        public Builder setHandler(Handler handler)
        {
            this.handler = handler;
            return this;
        }

        /**
         * Nothing is validated here: the device, the handler or every queue may be empty. Each
         * call returns a new unit backed by the same builder collections.
         */
        public BleUnitOfWork build()
        {
            return new BleUnitOfWork(this);
        }
    }

    /**
     * Keeps the bytes to write in the same map entry that later receives the write response, so
     * one lookup by UUID serves both.
     */
    public static class WriteCharCallback implements CharCallback
    {
        private final byte[] mValueToWrite;
        private final CharCallback mCallback;

        public WriteCharCallback(byte[] valueToWrite, CharCallback callback)
        {
            mValueToWrite = valueToWrite;
            mCallback = callback;
        }

        public byte[] getValueToWrite()
        {
            return mValueToWrite;
        }

        @Override
        public BleUnitOfWork onCharacterResponse(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
        {
            // A null inner callback makes the wrapper return null instead of throwing.
            return mCallback != null ? mCallback.onCharacterResponse(gatt, characteristic, status) : null;
        }
    }

    public static class WriteDescriptorCallback implements DescriptorCallback
    {
        private final byte[] mValueToWrite;
        private final DescriptorCallback mCallback;

        public WriteDescriptorCallback(byte[] valueToWrite, DescriptorCallback callback)
        {
            mValueToWrite = valueToWrite;
            mCallback = callback;
        }

        public byte[] getValueToWrite()
        {
            return mValueToWrite;
        }

        @Override
        public void onDescriptorResponse(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
        {
            // The caller's callback is optional; without one the response is dropped.
            if (mCallback != null)
            {
                mCallback.onDescriptorResponse(gatt, descriptor, status);
            }
        }
    }

    /**
     *  Used internally to wrap up the basic BLE commands
     */
    abstract static class BleCommand
    {
        /**
         * Key handed to SynchronousWorker.SynchronousCommand by BleSynchronousCommand; the
         * subclasses build it from the operation and UUID.
         */
        private final String mKey;

        public BleCommand(String key)
        {
            mKey = key;
        }

        public String getKey()
        {
            return mKey;
        }

        /**
         * Issues a single GATT request. Its result arrives later through the
         * BluetoothGattCallback, not from this method.
         */
        public abstract void execute(BluetoothGatt gatt);
    }

    /**
     * Binds a BleCommand to a gatt so that it fits SynchronousWorker's parameterless execute,
     * reusing the command's key.
     */
    static class BleSynchronousCommand extends SynchronousWorker.SynchronousCommand
    {
        private final BleCommand mCommand;
        private final BluetoothGatt mGatt;

        public BleSynchronousCommand(BluetoothGatt gatt, BleCommand command)
        {
            super(command.getKey());
            mCommand = command;
            mGatt = gatt;
        }

        @Override
        public void execute()
        {
            mCommand.execute(mGatt);
        }
    }

    /**
     * Class that wraps read characteristic requests
     */
    static class ReadCharCommand extends BleCommand
    {
        private final BluetoothGattCharacteristic mValue;

        public ReadCharCommand(BluetoothGattCharacteristic value)
        {
            super(toKey(value));
            mValue = value;
        }

        public static String toKey(BluetoothGattCharacteristic toRead)
        {
            // When the UUID matches no known enum, getCharacteristicName returns the UUID string.
            // The key then holds it twice, as READ_<uuid>_<uuid>.
            return "READ_" + BleUtil.getCharacteristicName(toRead.getUuid()) + "_" +  toRead.getUuid().toString();
        }

        @Override
        public void execute(BluetoothGatt gatt)
        {
            Log.d(TAG, "request read: " + BleUtil.getCharacteristicName(mValue.getUuid()));
            gatt.readCharacteristic(mValue);
        }
    }

    /**
     * Class that wraps write characteristic requests
     */
    static class WriteCharCommand extends BleCommand
    {
        private final BluetoothGattCharacteristic mValue;
        private final byte[] mValueToWrite;

        public WriteCharCommand(BluetoothGattCharacteristic value, byte[] valueToWrite)
        {
            super(toKey(value));
            mValue = value;
            mValueToWrite = valueToWrite;
        }

        public static String toKey(BluetoothGattCharacteristic toWrite)
        {
            return "WRITE_" + BleUtil.getCharacteristicName(toWrite.getUuid()) + "_" + toWrite.getUuid().toString();
        }

        @Override
        public void execute(BluetoothGatt gatt)
        {
            // writeCharacteristic sends the value currently stored on the characteristic object,
            // so the bytes must be set first or stale data would go out.
            mValue.setValue(mValueToWrite);
            Log.d(TAG, "request write: " + BleUtil.getCharacteristicName(mValue.getUuid()) + ", uuid: " + mValue.getUuid().toString());
            // A false result means the request never started. It is only logged; execute returns
            // normally and no response callback will follow.
            if (!gatt.writeCharacteristic(mValue))
            {
                Log.e(TAG, "write request not started: " + BleUtil.getCharacteristicName(mValue.getUuid()));
            }
        }
    }

    /**
     * Unlike the characteristic commands, it holds its own gatt and extends SynchronousCommand
     * directly, without a BleCommand wrapper.
     */
    static class WriteDescriptorCommand extends SynchronousWorker.SynchronousCommand
    {
        private final BluetoothGattDescriptor mValue;
        private final byte[] mValueToWrite;
        private final BluetoothGatt mGatt;

        public WriteDescriptorCommand(BluetoothGatt gatt, BluetoothGattDescriptor value, byte[] valueToWrite)
        {
            super(toKey(value));
            mGatt = gatt;
            mValue = value;
            mValueToWrite = valueToWrite;
        }

        public static String toKey(BluetoothGattDescriptor toWrite)
        {
            // Only the descriptor UUID follows the WRITE_ prefix, with no name part as in
            // WriteCharCommand keys.
            return "WRITE_" + toWrite.getUuid().toString();
        }

        @Override
        public void execute()
        {
            // The same ordering as for characteristics applies: writeDescriptor sends the
            // descriptor's stored value.
            mValue.setValue(mValueToWrite);
            // Descriptor UUIDs are looked up among characteristic names, so a descriptor usually
            // logs as its bare UUID.
            Log.d(TAG, "request write descriptor: " + BleUtil.getCharacteristicName(mValue.getUuid()));
            mGatt.writeDescriptor(mValue);
        }
    }
}
