/*
 * A function giving a float for each point; ImageFunction2D gives brightness.
 */
package com.jhlabs.math;

public interface Function2D {
	public float evaluate(float x, float y);
}
