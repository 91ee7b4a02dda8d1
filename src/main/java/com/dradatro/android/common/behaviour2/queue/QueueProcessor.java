/*
 * Checks the rule at the head of a queue against its stored behaviours, then either schedules it
 * to run or drops it and moves on to the next.
 */
package com.dradatro.android.common.behaviour2.queue;

import android.support.v4.util.LongSparseArray;

import com.dradatro.android.common.behaviour.Behaviour;
import com.dradatro.android.common.behaviour2.rules.Rule;
import com.dradatro.android.common.contentProvider.behaviour.BehaviourContentProviderManager;

import java.util.ArrayList;
import java.util.List;

class QueueProcessor implements Runnable {
    final BehaviourQueue queue;

    QueueProcessor(BehaviourQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        // Peeked, not polled: a satisfied rule stays queued until DelayedRuleRunner runs it.
        Rule rule = queue.rules.peek();

        if (rule == null) { // nothing to do
            queue.running = false;
            return;
        }

        // The copy keeps the rule's own list unchanged when the put id is added. For example,
        // required ids a and b with put id c load a, b and c together, and c's behaviour is also
        // passed on its own as the first argument.
        List<Long> usedBehaviourIds = new ArrayList<Long>(rule.getRequiredBehaviourIds());
        Long putBehaviourId = rule.getPutBehaviourId();

        if (putBehaviourId != null)
            usedBehaviourIds.add(putBehaviourId);

        LongSparseArray<Behaviour> usedBehaviours = BehaviourContentProviderManager.getInstance().getBehaviours(usedBehaviourIds);

        if (rule.isSatisfied(
                putBehaviourId != null ? usedBehaviours.get(putBehaviourId): null
                , usedBehaviours
        )) {
            // run a rule
            this.queue.handler.postDelayed(new DelayedRuleRunner(this, rule, putBehaviourId), rule.getDelay());
        } else {
            // don't run a rule, just check the next one
            queue.rules.poll();
            queue.processNext();
        }
    }
}
