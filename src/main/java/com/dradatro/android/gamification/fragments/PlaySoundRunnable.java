/*
 * Fires a PlaySoundEvent on the shared EventManager when run; BadgeFragment posts it through a
 * Handler 400 ms after its view is built.
 */
package com.dradatro.android.gamification.fragments;

import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.gamification.events.PlaySoundEvent;

class PlaySoundRunnable implements Runnable {

	final BadgeFragment fragment;
	
	PlaySoundRunnable(BadgeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		EventManager.getInstance().fire(new PlaySoundEvent());
	}
}
