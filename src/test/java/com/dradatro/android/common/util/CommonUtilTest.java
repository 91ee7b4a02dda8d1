/*
 * Checks UnitConverter.convert against known conversions, and checks MessageQueue's dropping of
 * empty messages, its listener calls and its poll order.
 */
package com.dradatro.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Unit conversion and the message queue.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    @Test
    public void unitConverterConverts() {
        // Multiplying 10 m/s by 3.6 gives 36 km/h.
        assertEquals(36f, UnitConverter.convert(10, 1, 3), 0.001f);      // m/s -> km/h
        // At 12 km/h one kilometre takes 60 / 12 = 5 minutes.
        assertEquals(5f, UnitConverter.convert(12, 3, 2), 0.001f);       // km/h -> min/km
        assertEquals(1f, UnitConverter.convert(1609.344, 4, 8), 0.001f); // m -> miles
        assertEquals(1.609f, UnitConverter.convert(1, 8, 5), 0.001f);    // miles -> km
        // (212 − 32) × 5 / 9 = 100.
        assertEquals(100f, UnitConverter.convert(212, 6, 7), 0.001f);    // F -> C
        assertEquals(212f, UnitConverter.convert(100, 7, 6), 0.001f);    // C -> F
        assertEquals(1f, UnitConverter.convert(5280, 10, 8), 0.001f);    // ft -> miles
        // When the source and target codes are the same, the input must come back unchanged.
        assertEquals(20f, UnitConverter.convert(20, 7, 7), 0.001f);      // same unit stays
        assertEquals(20f, UnitConverter.convert(20, 6, 6), 0.001f);
        assertEquals(20f, UnitConverter.convert(20, 10, 10), 0.001f);
    }

    @Test
    public void messageQueueKeepsNonEmptyMessages() {
        MessageQueue queue = MessageQueue.getInstance();
        final int[] changes = new int[1];
        queue.setListener(new MessageQueue.MessageListener() {
            public void onMessagesChanged() { changes[0]++; }
        });
        queue.addMessage("Welcome", "Hello");
        queue.addTextMessage("News", "<b>New</b>");
        // Both of these calls, one with empty text and one with an empty title, must be dropped
        // without notifying the listener.
        queue.addMessage("Welcome", "");
        queue.addMessageWithIcon(RuntimeEnvironment.getApplication(), "", "text", null, null, null);
        // Only the two non-empty adds notified the listener.
        assertEquals(2, changes[0]);
        // poll returns messages in the order they were added: addMessage yields an IconMessage,
        // addTextMessage a TextMessage, and null once the queue is empty.
        assertEquals("Hello", ((MessageQueue.IconMessage) queue.poll()).text);
        assertEquals("<b>New</b>", ((MessageQueue.TextMessage) queue.poll()).text);
        assertNull(queue.poll());
    }
}
