/*
 * Asks the legacy license service in the background whether an account has paid, sending device
 * build details, the default locale's country, the hardware ID and the first supported ABI.
 */
package com.v1.v1golf2.library.tasks;

import android.os.AsyncTask;
import android.os.Build;

import com.v1.v1golf2.library.LegacyAPI.LegacyLicenseCheckService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

public class PremiumCheck extends AsyncTask<Void,Void,Boolean>{

    private final String sHardwareId;
    private final String sAccountID;
    private LegacyLicenseCheckService v1PremiumCheckService;

    public PremiumCheck(LegacyLicenseCheckService service, String AccountId, String hardwareId)
    {
        sHardwareId = hardwareId;
        sAccountID = AccountId;
        v1PremiumCheckService = service;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            HashMap<String,String> result = v1PremiumCheckService.doLicenseCheck(Build.PRODUCT,
                    Build.ID, "1.17.13", Locale.getDefault().getCountry(),
                    sHardwareId, Build.SUPPORTED_ABIS[0], android.os.Build.VERSION.RELEASE, 0,
                    true, sAccountID);
            // parseBoolean ignores case, so "True" gives true; a missing PaidFlag falls back to
            // "False".
            return Boolean.parseBoolean(result.getOrDefault("PaidFlag", "False"));
        } catch (IOException ignore) {
            // A network failure yields false, the same result as an unpaid account.
            return false;
        }
    }

}
