// Stand-in for the Sony "mexi" ORB SDK JSON value classes (renamed com.sony.mexi.json; not served by any
// registry): plain Java holders of JSON values that the ORB clients pass and read.
package com.draratro.mexi.json;

public class JsBoolean extends JsValue {
    private final boolean value;

    public JsBoolean(boolean value) { this.value = value; }

    @Override public boolean isBoolean() { return true; }
    @Override public boolean toJavaBoolean() { return value; }
    @Override public Object toJson() { return value; }
}
