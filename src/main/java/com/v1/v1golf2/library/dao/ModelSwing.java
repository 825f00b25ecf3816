/*
 * Declares an empty public type with only a no-argument constructor.
 */
package com.v1.v1golf2.library.dao;

public class ModelSwing {

    public ModelSwing() {
    }

}
