/*
 * Mutable, serializable pair of two ints held in public fields.
 */
package com.dradatro.android.common.model;

import java.io.Serializable;

public class IntPair implements Serializable {

		public int first;
		public int second;

		public IntPair(int first, int second) {
			this.first = first;
			this.second = second;
		}
	}
