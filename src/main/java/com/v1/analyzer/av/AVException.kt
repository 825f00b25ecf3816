/*
 * Exception that carries only a message; @Keep stops code shrinking from removing or renaming it.
 */
package com.v1.analyzer.av

import androidx.annotation.Keep

@Keep
class AVException(message: String) : Exception(message)
