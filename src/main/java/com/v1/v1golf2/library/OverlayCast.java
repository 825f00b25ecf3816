/*
 * Holds two float arrays, which the empty constructor leaves null.
 */
package com.v1.v1golf2.library;

public class OverlayCast {
	float [] topLeft;
	float [] bottomRight;
	
	public OverlayCast() {	
	}
}
