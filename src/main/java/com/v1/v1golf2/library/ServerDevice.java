package com.v1.v1golf2.library;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * A camera found by SSDP: the device description (DD.xml) at its LOCATION, with its friendly name and the
 * Scalar WebAPI services ("camera", "avContent", "accessControl", ...) and their action-list URLs.
 */
public final class ServerDevice {

    /** A Scalar WebAPI service of the device. */
    public static final class ApiService {
        private final String mName;
        private final String mActionListUrl;

        ApiService(String name, String actionListUrl) {
            mName = name;
            mActionListUrl = actionListUrl;
        }

        public String getName() {
            return mName;
        }

        public String getActionListUrl() {
            return mActionListUrl;
        }

        public String getEndpointUrl() {
            return mActionListUrl.endsWith("/") ? mActionListUrl + mName : mActionListUrl + "/" + mName;
        }
    }

    private String mDDUrl;
    private String mFriendlyName;
    private final List<ApiService> mApiServices = new ArrayList<ApiService>();

    private ServerDevice() {
    }

    public String getDDUrl() {
        return mDDUrl;
    }

    public String getFriendlyName() {
        return mFriendlyName;
    }

    public boolean hasApiService(String serviceName) {
        return getApiService(serviceName) != null;
    }

    public ApiService getApiService(String serviceName) {
        for (ApiService service : mApiServices) {
            if (service.getName().equals(serviceName)) {
                return service;
            }
        }
        return null;
    }

    /** Reads the device description at {@code ddUrl}; null if it cannot be read. */
    static ServerDevice fetch(String ddUrl) {
        try {
            return parse(ddUrl, SimpleRemoteApi.httpGet(ddUrl));
        } catch (Exception e) {
            return null;
        }
    }

    static ServerDevice parse(String ddUrl, String ddXml) throws Exception {
        ServerDevice device = new ServerDevice();
        device.mDDUrl = ddUrl;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(ddXml));
        String tag = null;
        String serviceType = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName().substring(parser.getName().indexOf(':') + 1);
            } else if (event == XmlPullParser.END_TAG) {
                tag = null;
            } else if (event == XmlPullParser.TEXT && tag != null) {
                String text = parser.getText().trim();
                if (tag.equals("friendlyName") && device.mFriendlyName == null) {
                    device.mFriendlyName = text;
                } else if (tag.equals("X_ScalarWebAPI_ServiceType")) {
                    serviceType = text;
                } else if (tag.equals("X_ScalarWebAPI_ActionList_URL") && serviceType != null) {
                    device.mApiServices.add(new ApiService(serviceType, text));
                    serviceType = null;
                }
            }
        }
        if (device.mFriendlyName == null) {
            throw new IOException("no friendlyName in " + ddUrl);
        }
        return device;
    }
}
