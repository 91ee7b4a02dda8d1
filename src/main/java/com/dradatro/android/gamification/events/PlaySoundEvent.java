/*
 * Event with no payload, fired by PlaySoundRunnable; it passes 2 to BaseEvent.
 */
package com.dradatro.android.gamification.events;

import com.dradatro.android.common.util.events.BaseEvent;

public class PlaySoundEvent extends BaseEvent {

  public PlaySoundEvent() {
    super(2);
  }

}
