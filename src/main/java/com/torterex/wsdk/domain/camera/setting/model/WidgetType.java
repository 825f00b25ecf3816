/*
 * Links each UI widget kind to a lowercase name, which toString returns and valueOfName parses.
 */
package com.torterex.wsdk.domain.camera.setting.model;

/**
 * Defines the type of element to use to represent the option in the UI.
 */
public enum WidgetType {
    Unknown("unknown"),
    Empty("empty"),
    Webview("webview"),
    EditText("text"),
    Button("button"),
    Readonly("readonly"),
    Child("child"),
    Select("select"),
    Slider("slider"),
    Toggle("toggle");

    private final String mName;

    WidgetType(String name) {
        mName = name;
    }

    /**
     * The match ignores case but uses the short names: "TEXT" gives EditText, while "EditText" or
     * null gives Unknown.
     */
    public static WidgetType valueOfName(String str) {
        if (str == null) {
            return Unknown;
        }
        for (WidgetType wt : values()) {
            if (wt.mName.equalsIgnoreCase(str)) {
                return wt;
            }
        }
        return Unknown;
    }

    @Override
    public String toString() {
        return mName;
    }
}
