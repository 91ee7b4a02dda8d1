/*
 * Clicks list position 0 with the first permitted statement id, reaching the list through the
 * owner thread's fragment.
 */
package com.dradatro.android.nutritionmyth.fragments;

class AutoClickRunnable implements Runnable {
	final AutoClickThread owner;

	AutoClickRunnable(AutoClickThread owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.fragment.listView.performItemClick(null, 0, this.owner.fragment.statementIds.get(0));
	}
}
