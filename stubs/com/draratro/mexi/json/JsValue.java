// Stand-in for the Sony "mexi" ORB SDK JSON value classes (renamed com.sony.mexi.json; not served by any
// registry): plain Java holders of JSON values that the ORB clients pass and read.
package com.draratro.mexi.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

public abstract class JsValue {
    public boolean isString() { return false; }
    public boolean isInt() { return false; }
    public boolean isBoolean() { return false; }
    public boolean isStringArray() { return false; }
    public boolean isIntArray() { return false; }
    public boolean isDoubleArray() { return false; }
    public boolean isBooleanArray() { return false; }

    public String toJavaString() { return null; }
    public int toJavaInt() { return 0; }
    public boolean toJavaBoolean() { return false; }
    public String[] toJavaStringArray() { return null; }
    public int[] toJavaIntArray() { return null; }
    public boolean[] toJavaBooleanArray() { return null; }
    public double[] toJavaDoubleArray() { return null; }

    /** The value as org.json holds it (JSONObject, JSONArray, String, Number, Boolean, JSONObject.NULL). */
    public abstract Object toJson();

    /** Wraps a value parsed by org.json. */
    public static JsValue fromJson(Object o) {
        if (o == null || o == JSONObject.NULL) return JsNull.getInstance();
        if (o instanceof String) return new JsString((String) o);
        if (o instanceof Boolean) return new JsBoolean((Boolean) o);
        if (o instanceof Number) return new JsNumber((Number) o);
        if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            JsArray r = new JsArray();
            for (int i = 0; i < a.length(); i++) r.add(fromJson(a.opt(i)));
            return r;
        }
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            JsObject r = new JsObject(null);
            for (Iterator<String> it = j.keys(); it.hasNext();) {
                String k = it.next();
                r.put(k, fromJson(j.opt(k)));
            }
            return r;
        }
        return new JsObject(o);
    }

    @Override
    public String toString() { return String.valueOf(toJson()); }
}
