/*
 * Supplies Cast options built from a receiver application id and a list with one supported message
 * namespace. The inner provider reads both fields of the enclosing manager, so it only exists
 * through an instance of it.
 */
package com.v1.analyzecore;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseCastManager {
    private List<String> supportedNamespaces = new ArrayList<>(Arrays.asList("com.v1.v1golf2"));
    private String appId = "YOUR_CAST_APP_ID";
    CastOptionsProvider optionsProvider;

    void sendImage(final Bitmap image, final CastContext castContext) {

    }

    public class CastOptionsProvider implements OptionsProvider {
        @Override
        public CastOptions getCastOptions(Context appContext) {
            return new CastOptions.Builder()
                    .setReceiverApplicationId(appId)
                    .setSupportedNamespaces(supportedNamespaces)
                    .build();
        }

        @Override
        public List<SessionProvider> getAdditionalSessionProviders(Context context) {
            // Returns null, so no session providers are added beyond the default.
            return null;
        }
    }
}
