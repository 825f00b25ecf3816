// Stand-in for the Sony "mexi" ORB SDK JSON value classes (renamed com.sony.mexi.json; not served by any
// registry): plain Java holders of JSON values that the ORB clients pass and read.
package com.draratro.mexi.json;

import org.json.JSONObject;

public final class JsUndefined extends JsValue {
    private static final JsUndefined INSTANCE = new JsUndefined();

    private JsUndefined() {}

    public static JsUndefined getInstance() { return INSTANCE; }

    @Override public Object toJson() { return JSONObject.NULL; }
}
