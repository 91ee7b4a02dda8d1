/*
 * Swaps the fragment's images, then reposts itself on the fragment's handler, so the swap repeats
 * every 20 seconds while the handler keeps it.
 */
package com.dradatro.android.nutritionmyth.fragments;

class KenBurnsRepeatRunnable implements Runnable {
	final KenBurnsFragment fragment;

	KenBurnsRepeatRunnable(KenBurnsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.swapImages();
		this.fragment.handler.postDelayed(this, 20000L);
	}
}
