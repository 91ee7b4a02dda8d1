/*
 * Event with no payload that BadgeActivity fires after a share succeeds.
 */
package com.dradatro.android.gamification.events;

import com.dradatro.android.common.util.events.BaseEvent;

public class ShareSucceededEvent extends BaseEvent {

  public ShareSucceededEvent() {
    super(2);
  }

}
