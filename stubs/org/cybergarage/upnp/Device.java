// Stand-in for CyberLink for Java's UPnP Device (org.cybergarage.upnp; not served by any registry): a UPnP device
// read from its device description (friendly name, manufacturer) at its LOCATION.
package org.cybergarage.upnp;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Device {
    private String friendlyName;
    private String manufacture;

    /** Reads the device description at {@code location}. */
    public Device(String location) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(location).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        InputStream in = c.getInputStream();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            String tag = null;
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG) tag = parser.getName();
                else if (e == XmlPullParser.END_TAG) tag = null;
                else if (e == XmlPullParser.TEXT && "friendlyName".equals(tag) && friendlyName == null) friendlyName = parser.getText().trim();
                else if (e == XmlPullParser.TEXT && "manufacturer".equals(tag) && manufacture == null) manufacture = parser.getText().trim();
            }
        } finally {
            in.close();
            c.disconnect();
        }
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getManufacture() {
        return manufacture == null ? "" : manufacture;
    }
}
