// Stand-in for the Sony "mexi" ORB SDK JSON value classes (renamed com.sony.mexi.json; not served by any
// registry): plain Java holders of JSON values that the ORB clients pass and read.
package com.draratro.mexi.json;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class JsObject extends JsValue {
    private final Map<String, JsValue> members = new LinkedHashMap<String, JsValue>();

    /** An object holding the public fields of {@code bean}. */
    public JsObject(Object bean) {
        if (bean == null) return;
        for (Field f : bean.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            try {
                Object v = f.get(bean);
                if (v instanceof String[]) put(f.getName(), new JsArray((String[]) v));
                else if (v instanceof boolean[]) put(f.getName(), new JsArray((boolean[]) v));
                else if (v instanceof int[]) {
                    JsArray a = new JsArray();
                    for (int i : (int[]) v) a.add(new JsNumber(i));
                    put(f.getName(), a);
                } else put(f.getName(), JsValue.fromJson(v));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    void put(String name, JsValue value) { members.put(name, value); }

    public JsValue get(String name) { return members.get(name); }

    @Override public Object toJson() {
        JSONObject o = new JSONObject();
        try {
            for (Map.Entry<String, JsValue> e : members.entrySet()) o.put(e.getKey(), e.getValue().toJson());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }
}
