/*
 * Wraps WifiManager and ConnectivityManager to find, save, enable and join camera access points. A
 * network counts as a camera when the first three bytes of its BSSID, with the locally
 * administered bit cleared, equal one of three stored prefixes. getKnownCamerasInRange joins that
 * test with a saved configuration for the SSID. getConfig adds the double quotes that
 * WifiConfiguration stores around an SSID and getSsid strips them, so callers pass and receive
 * bare names.
 */
package com.torterex.wsdk.domain.camera.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.torterex.common.GPTextUtil;
import com.torterex.common.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CameraWifiManager
{
    /**
     * Lowercase, colon-separated three-byte prefixes compared by exact string equality in
     * isCameraNetwork.
     */
    private static final List<String> OUIs;
    public static final String TAG = "CameraWifiManager";

    private static final String MAC_ADDRESS_PREFIX_1 = "d8:96:85";
    private static final String MAC_ADDRESS_PREFIX_2 = "d4:d9:19";
    private static final String MAC_ADDRESS_PREFIX_3 = "f4:dd:9e";

    static {
        OUIs = new ArrayList<>();
        OUIs.add(MAC_ADDRESS_PREFIX_1);
        OUIs.add(MAC_ADDRESS_PREFIX_2);
        OUIs.add(MAC_ADDRESS_PREFIX_3);
    }

    private final WifiManager mWifi;
    private final Context mContext;

    public CameraWifiManager(Context c)
    {
        mContext = c;
        mWifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isConnected()
    {
        // All three conditions must hold, and a connection whose SSID is empty or unreadable
        // counts as not connected.
        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        return networkInfo != null &&
               networkInfo.isConnected() &&
               networkInfo.isAvailable() &&
               !TextUtils.isEmpty(getCurrentSsid());
    }

    /**
     * Only returns true if the smartDevice is connected to a known camera.
     * This API will return true even if the IP information cannot be retrieved.
     */
    public boolean isConnectedToCamera()
    {
        // Uses the BSSID, the MAC of the access point joined, not the phone's own address.
        String macAddress = getCurrentMacAddress();
        boolean knownCamera = isCameraNetwork(macAddress);
        Log.d(TAG, "known gopro mac address: " + knownCamera + ", " + macAddress);
        return knownCamera;
    }

    public static boolean isCameraNetwork(String bssid)
    {
        if (bssid == null)
        {
            return false;
        }

        String[] macParts;
        try
        {
            macParts = GPNetworkUtils.validateMac(bssid);
        }catch (IllegalArgumentException e)
        {
            return false;
        }

        // Keeps the first three octets, the OUI part of the MAC.
        String[] ouiParts = Arrays.copyOf(macParts, 3);

        // Clear the locally administered bit of the first byte so that variants of a known OUI still match
        int fixedByte = Integer.parseInt(ouiParts[0], 16) & 0xFD;
        // For example, a first octet da becomes 0xda & 0xFD = 0xd8, so da:96:85 is rewritten as
        // d8:96:85 and matches the first prefix. The other two octets are used as validateMac
        // returned them, so the match only succeeds if they are lowercase.
        String oui = String.format(Locale.ENGLISH, "%02x:%s:%s", fixedByte, ouiParts[1], ouiParts[2]);

        for (String possibleOui : OUIs)
        {
            if (possibleOui.equals(oui))
            {
                return true;
            }
        }

        return false;
    }

    public boolean doesNetworkExist(String ssid)
    {
        return getConfig(ssid) != null;
    }

    public boolean isNetworkDisabled(String ssid)
    {
        WifiConfiguration config = getConfig(ssid);
        return config != null && config.status == WifiConfiguration.Status.DISABLED;
    }

    public void removeNetworkConfig(String ssid)
    {
        // No saved configuration for the SSID means nothing is removed and no error is reported.
        WifiConfiguration config = getConfig(ssid);
        if (config != null)
        {
            mWifi.removeNetwork(config.networkId);
        }
    }

    public void addNetworkConfig(String passcode, String ssid)
    {
        // Any saved entry with the same SSID is dropped first, so the new passcode replaces the
        // old one rather than adding a duplicate.
        WifiConfiguration config = getConfig(ssid);
        if (config != null)
        {
            mWifi.removeNetwork(config.networkId);
        }

        WifiConfiguration wifiConfig = new WifiConfiguration();
        // WifiConfiguration expects ASCII SSIDs and passphrases wrapped in double quotes; unquoted
        // values would be read as hex.
        wifiConfig.SSID = "\"" + ssid + "\"";
        wifiConfig.preSharedKey = "\"" + passcode + "\"";
        wifiConfig.networkId = mWifi.addNetwork(wifiConfig);

        // Add and don't disconnect since we haven't started the connection.
        mWifi.enableNetwork(wifiConfig.networkId, false);
    }

    public boolean persistConfigChanges()
    {
        // Changes made through addNetwork, removeNetwork or enableNetwork are only written to
        // storage by this call.
        return mWifi.saveConfiguration();
    }

    public boolean connectToNetwork(String ssid)
    {
        WifiConfiguration config = getConfig(ssid);
        if (config == null)
        {
            return false;
        }

        // If we are already on some wifi, check to see if it is already the desired network.
        String currentSsid = getCurrentSsid();
        // Compares the bare current SSID with the argument, so a caller passing a quoted name will
        // not hit this shortcut.
        if (TextUtils.equals(currentSsid, ssid))
        {
            Log.d(WifiReconnectHelper.TAG, "already connected to: " + ssid);
            return true;
        }

        // Passing true also disables the other saved networks, so the device tries only this one.
        return mWifi.enableNetwork(config.networkId, true);
    }

    public boolean enableNetwork(String ssid)
    {
        WifiConfiguration config = getConfig(ssid);
        if (config == null)
        {
            return false;
        }
        return mWifi.enableNetwork(config.networkId, false);
    }

    public List<ScanResult> getNetworksInRange()
    {
        // A null scan list is turned into an empty list, so callers never see null.
        final List<ScanResult> results = mWifi.getScanResults();
        if (results == null)
        {
            return new ArrayList<>();
        }

        // Sorting works on a copy, leaving the list WifiManager returned untouched.
        List<ScanResult> resultsCopy = new ArrayList<>(results);
        Collections.sort(resultsCopy, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult first, ScanResult second)
            {
                // Strongest signal first: a level of -40 dBm sorts before -70 dBm.
                if (first.level > second.level)
                {
                    return -1;
                }
                else if (first.level == second.level)
                {
                    return 0;
                }

                return 1;
            }
        });
        return resultsCopy;
    }

    public List<ScanResult> getKnownCamerasInRange()
    {
        List<ScanResult> cameras = new ArrayList<>();
        List<ScanResult> results =  getNetworksInRange();
        for (ScanResult network : results)
        {
            // Both tests must pass. Scan SSIDs are bare, and getConfig adds the quotes needed to
            // find the saved entry.
            if (isCameraNetwork(network.BSSID) && doesNetworkExist(network.SSID))
            {
                cameras.add(network);
            }
        }

        return cameras;
    }

    @SuppressWarnings("deprecation")
    public String getCurrentMacAddress()
    {
        WifiInfo connectedWifi = mWifi.getConnectionInfo();
        String macAddress = null;
        if (connectedWifi != null)
        {
            macAddress = connectedWifi.getBSSID();
        }
        return macAddress;
    }

    /**
     * @return the ipv4 address of the phone or null (if wifi is not on)
     */
    @SuppressWarnings("deprecation")
    public String getCurrentIpAddressOfSmartDevice()
    {
        WifiInfo connectedWifi = mWifi.getConnectionInfo();
        String ip = null;
        if (connectedWifi != null)
        {
            // formatIpAddress reads the int low byte first, so 0x0100A8C0 becomes 192.168.0.1.
            ip = Formatter.formatIpAddress(connectedWifi.getIpAddress());
        }
        return ip;
    }

    public String getCurrentSsid()
    {
        return getSsid(mWifi.getConnectionInfo());
    }

    public void setWifiEnabled(boolean on)
    {
        // Acts only when the state differs from the one requested.
        if (mWifi.isWifiEnabled() != on) // either off or on
        {
            // While Wi-Fi is still enabling, isWifiEnabled is false; a second request to turn it
            // on is skipped.
            if (on && mWifi.getWifiState() == WifiManager.WIFI_STATE_ENABLING)
            {
                return;
            }

            mWifi.setWifiEnabled(on);
        }
    }

    public boolean isWifiEnabled()
    {
        return mWifi.isWifiEnabled();
    }

    public void forceScan()
    {
        mWifi.startScan();
    }

    public void disconnect()
    {
        // getCurrentSsid returns the bare name, and getConfig quotes it again to find the saved
        // entry; with no match nothing is disabled.
        WifiConfiguration wifi = getConfig(getCurrentSsid());
        if (wifi != null)
        {
            mWifi.disableNetwork(wifi.networkId);
        }
    }

    private WifiConfiguration getConfig(String ssid)
    {
        if (TextUtils.isEmpty(ssid))
        {
            return null;
        }

        // A bare name such as cam1 becomes "cam1". A string already containing any quote is left
        // as is.
        if (!ssid.contains("\""))
        {
            ssid = "\"" + ssid + "\"";
        }

        // A null list, which WifiManager can return, is treated like a list with no match.
        List<WifiConfiguration> currentConfig = mWifi.getConfiguredNetworks();
        if (currentConfig == null)
        {
           return null;
        }

        for (WifiConfiguration network : currentConfig)
        {
            if (TextUtils.equals(network.SSID, ssid))
            {
                return network;
            }
        }

        return null;
    }

    private static String getSsid(WifiInfo wifi)
    {
        if (wifi == null)
        {
            return null;
        }

        String ssid = wifi.getSSID();
        if (ssid == null)
        {
            return null;
        }

        // Only a leading quote triggers unquoting; any other form, including an unquoted name, is
        // returned unchanged.
        if (ssid.startsWith("\""))
        {
            return GPTextUtil.unquote(ssid);
        }
        else
        {
            return ssid;
        }
    }

    public static boolean isHawaiiCameraUnconfigured(String ssid)
    {
        ssid = ssid.toLowerCase(Locale.US);
        // Case-insensitive: GP12345678 matches, while gp1234567 (seven digits) or gp123456789 does
        // not. A null ssid throws.
        return ssid.matches("^gp[0-9]{8}$");
    }

    public static boolean isLegacyCameraUnconfigured(String ssid)
    {
        // Lowercased first, so any mix of upper and lower case in the prefix matches.
        return ssid.toLowerCase(Locale.US).startsWith("gopro-bp");
    }
}
