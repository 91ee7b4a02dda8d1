/*
 * Runnable that the queue posts to its focus handler to record one occurrence of a behaviour id
 * through writeBehaviour.
 */
package com.dradatro.android.common.behaviour2.queue;

class BehaviourWriter implements Runnable {
    final BehaviourQueue queue;
    final long behaviourId;

    BehaviourWriter(BehaviourQueue queue, long behaviourId) {
        this.queue = queue;
        this.behaviourId = behaviourId;
    }

    @Override
    public void run() {
        queue.writeBehaviour(this.behaviourId);
    }
}
