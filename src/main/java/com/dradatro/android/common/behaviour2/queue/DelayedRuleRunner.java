/*
 * Runs a satisfied rule on the main handler after the rule's delay, first checking again that the
 * queue may still run it.
 */
package com.dradatro.android.common.behaviour2.queue;

import com.dradatro.android.common.behaviour2.rules.Rule;

class DelayedRuleRunner implements Runnable {
    final QueueProcessor processor;
    final Rule rule;
    final Long putBehaviourId;

    DelayedRuleRunner(QueueProcessor processor, Rule rule, Long putBehaviourId) {
        this.processor = processor;
        this.rule = rule;
        this.putBehaviourId = putBehaviourId;
    }

    @Override
    public void run() {
        if (processor.queue.canRun(rule)) {
            if (putBehaviourId != null)
                processor.queue.scheduleWrite(putBehaviourId);
            // The rule that QueueProcessor only peeked at leaves the queue here.
            processor.queue.rules.poll();
            rule.execute(processor.queue.listener);
            processor.queue.processNext();
        } else {
            // The rule stays at the head, so the next startProcessing checks it again.
            processor.queue.running = false;
        }
    }
}
