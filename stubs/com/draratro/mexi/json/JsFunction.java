// Stand-in for the Sony "mexi" ORB SDK JSON value classes (renamed com.sony.mexi.json; not served by any
// registry): plain Java holders of JSON values that the ORB clients pass and read.
package com.draratro.mexi.json;

import java.io.Serializable;

/** A Java function the ORB calls back with the answer's values. */
public abstract class JsFunction implements Serializable {
    public abstract JsValue invoke(JsArray args);
}
