// Stand-in for the Sony "mexi" ORB SDK JSON value classes (renamed com.sony.mexi.json; not served by any
// registry): plain Java holders of JSON values that the ORB clients pass and read.
package com.draratro.mexi.json;

import org.json.JSONObject;

public final class JsNull extends JsValue {
    private static final JsNull INSTANCE = new JsNull();

    private JsNull() {}

    public static JsNull getInstance() { return INSTANCE; }

    @Override public Object toJson() { return JSONObject.NULL; }
}
