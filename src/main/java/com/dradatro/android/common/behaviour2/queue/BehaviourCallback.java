/*
 * Empty callback type; BehaviourQueue passes itself to executed rules as this listener.
 */
package com.dradatro.android.common.behaviour2.queue;

public interface BehaviourCallback {
}
