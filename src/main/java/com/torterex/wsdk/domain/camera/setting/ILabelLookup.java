/*
 * Maps a key to a display label; the parsers use a non-null result in place of the JSON label.
 */
package com.torterex.wsdk.domain.camera.setting;

public interface ILabelLookup {
    String getLabel(String key);
}
