// Stand-in for the Sony "mexi" ORB SDK JSON value classes (renamed com.sony.mexi.json; not served by any
// registry): plain Java holders of JSON values that the ORB clients pass and read.
package com.draratro.mexi.json;

public class JsString extends JsValue {
    private final String value;

    public JsString(String value) { this.value = value; }

    @Override public boolean isString() { return true; }
    @Override public String toJavaString() { return value; }
    @Override public Object toJson() { return value; }
}
