/*
 * Flags that choose how a parameter value is formatted.
 */
package com.torterex.wsdk.domain.camera;

public enum ParameterFlag {
    FLAG_NONE,
    FLAG_TWO_DIGIT,
    FLAG_PREPEND_LENGTH
}
