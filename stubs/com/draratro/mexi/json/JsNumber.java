// Stand-in for the Sony "mexi" ORB SDK JSON value classes (renamed com.sony.mexi.json; not served by any
// registry): plain Java holders of JSON values that the ORB clients pass and read.
package com.draratro.mexi.json;

public class JsNumber extends JsValue {
    private final Number value;

    public JsNumber(int value) { this.value = value; }

    JsNumber(Number value) { this.value = value; }

    @Override public boolean isInt() { return value.doubleValue() == value.intValue(); }
    @Override public int toJavaInt() { return value.intValue(); }
    double toJavaDouble() { return value.doubleValue(); }
    @Override public Object toJson() { return value; }
}
