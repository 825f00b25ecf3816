/*
 * Static helpers for BLE code: a bit test on characteristic properties, and reverse lookups from a
 * UUID to an enum constant's name that fall back to the UUID string when nothing matches.
 */
package com.torterex.wsdk.domain.camera.connection;

import android.bluetooth.BluetoothGattCharacteristic;

import com.torterex.wsdk.domain.camera.connection.ble.DeviceInformationChars;
import com.torterex.wsdk.domain.camera.connection.ble.GoProAPChars;

import java.util.UUID;

public class BleUtil
{
    public static boolean hasProperty(BluetoothGattCharacteristic target, int property)
    {
        // True if any requested bit is set. For example, properties 0x0A (READ 0x02 and WRITE
        // 0x08) tested with 0x08 gives 0x08, so the result is true.
        return (target.getProperties() & property) > 0;
    }

    public static String getServiceName(UUID toFind)
    {
        for (BleServices service : BleServices.values())
        {
            if (service.getUuid().equals(toFind))
            {
                return service.toString();
            }
        }

        return toFind.toString();
    }

    /**
     * Searches DeviceInformationChars before GoProAPChars, so a UUID in both would take the first
     * enum's name.
     */
    public static String getCharacteristicName(UUID toFind)
    {
        for (DeviceInformationChars characteristic : DeviceInformationChars.values())
        {
            if (characteristic.getUuid().equals(toFind))
            {
                return characteristic.toString();
            }
        }

        for (GoProAPChars characteristic : GoProAPChars.values())
        {
            if (characteristic.getUuid().equals(toFind))
            {
                return characteristic.toString();
            }
        }

        return toFind.toString();
    }
}
