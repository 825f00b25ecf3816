// Stand-in for the Sony "mexi" ORB SDK JSON value classes (renamed com.sony.mexi.json; not served by any
// registry): plain Java holders of JSON values that the ORB clients pass and read.
package com.draratro.mexi.json;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class JsArray extends JsValue {
    private final List<JsValue> values = new ArrayList<JsValue>();

    public JsArray() {}

    public JsArray(String[] items) {
        if (items != null) for (String s : items) add(s == null ? JsNull.getInstance() : new JsString(s));
    }

    public JsArray(boolean[] items) {
        if (items != null) for (boolean b : items) add(new JsBoolean(b));
    }

    public JsArray(Object[] items) {
        if (items != null) for (Object o : items) add(o instanceof JsValue ? (JsValue) o : JsValue.fromJson(o));
    }

    public void add(JsValue value) { values.add(value); }

    public JsValue get(int index) { return values.get(index); }

    public int length() { return values.size(); }

    private boolean all(Class<? extends JsValue> type, boolean integral) {
        for (JsValue v : values) {
            if (!type.isInstance(v) || (integral && !v.isInt())) return false;
        }
        return true;
    }

    @Override public boolean isStringArray() { return all(JsString.class, false); }
    @Override public boolean isIntArray() { return all(JsNumber.class, true); }
    @Override public boolean isDoubleArray() { return all(JsNumber.class, false); }
    @Override public boolean isBooleanArray() { return all(JsBoolean.class, false); }

    @Override public String[] toJavaStringArray() {
        String[] r = new String[values.size()];
        for (int i = 0; i < r.length; i++) r[i] = values.get(i).toJavaString();
        return r;
    }

    @Override public int[] toJavaIntArray() {
        int[] r = new int[values.size()];
        for (int i = 0; i < r.length; i++) r[i] = values.get(i).toJavaInt();
        return r;
    }

    @Override public boolean[] toJavaBooleanArray() {
        boolean[] r = new boolean[values.size()];
        for (int i = 0; i < r.length; i++) r[i] = values.get(i).toJavaBoolean();
        return r;
    }

    @Override public double[] toJavaDoubleArray() {
        double[] r = new double[values.size()];
        for (int i = 0; i < r.length; i++) r[i] = ((JsNumber) values.get(i)).toJavaDouble();
        return r;
    }

    @Override public Object toJson() {
        JSONArray a = new JSONArray();
        for (JsValue v : values) a.put(v.toJson());
        return a;
    }
}
