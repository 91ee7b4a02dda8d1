/*
 * Keeps one app-wide first-in, first-out list of messages to show, filled by the add methods and
 * drained one at a time through poll. Each enqueue notifies the single registered listener so it
 * can poll for new items. The message types are inner classes tied to this queue.
 */
package com.dradatro.android.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.LinkedList;
import java.util.List;

public class MessageQueue
{
    private static MessageQueue instance;
    private final List<Message> messages = new LinkedList<>();
    /**
     * Single listener; a new setListener replaces the previous one, and with none set messages
     * still queue silently.
     */
    private MessageListener listener;

    /**
     * Created lazily on the first call and shared from then on.
     */
    public static MessageQueue getInstance()
    {
        if (instance == null)
        {
            instance = new MessageQueue();
        }
        return instance;
    }

    private MessageQueue()
    {
    }

    public void setListener(MessageListener listener)
    {
        this.listener = listener;
    }

    /**
     * Takes the oldest message off the queue, or returns null when it is empty.
     */
    public Message poll()
    {
        return messages.isEmpty() ? null : messages.remove(0);
    }

    public void addMessage(String title, String text)
    {
        // Null or empty texts are dropped. A null title is stored as "".
        if (text != null && !text.equals(""))
        {
            enqueue(new IconMessage(title, text));
        }
    }

    public void addMessageWithIcon(Context context, String title, String text, String actionLinkName, String actionLink, Drawable icon)
    {
        // Both title and text must be non-empty, or nothing is queued.
        if (!StringUtils.isNullOrEmpty(title) && !StringUtils.isNullOrEmpty(text))
        {
            enqueue(new IconMessage(title, text, actionLinkName, actionLink, icon));
        }
    }

    public void addTextMessage(String title, String text)
    {
        // Only text is checked; a null title becomes "" in Message.
        if (!StringUtils.isNullOrEmpty(text))
        {
            enqueue(new TextMessage(title, text));
        }
    }

    /**
     * Public, so any Message can be queued without the add methods' checks; the listener is told
     * after each single add.
     */
    public void enqueue(Message message)
    {
        messages.add(message);

        if (listener != null)
        {
            listener.onMessagesChanged();
        }
    }

    /**
     * Inner and not static, so code outside this class creates messages through a queue instance,
     * for example queue.new TextMessage(title, text).
     */
    public class TextMessage extends Message
    {
        public String text;

        public TextMessage(String title, String text)
        {
            super(title);
            // Unlike IconMessage, text is stored as given, so a direct caller may store null.
            this.text = text;
        }
    }

    public class IconMessage extends Message
    {
        public String text;
        public String actionLinkName;
        public String actionLink;
        public Drawable icon;

        public IconMessage(String title, String text)
        {
            super(title);
            // A null text becomes "", matching the title rule in Message.
            this.text = text == null ? "" : text;
        }

        public IconMessage(String title, String text, String actionLinkName, String actionLink, Drawable icon)
        {
            this(title, text);
            // Link fields and icon may be null; they are stored as given.
            this.actionLinkName = actionLinkName;
            this.actionLink = actionLink;
            this.icon = icon;
        }
    }

    public abstract class Message
    {
        public String title;

        public Message(String title)
        {
            // Normalises null to "", so readers never see a null title.
            this.title = title == null ? "" : title;
        }
    }

    public interface MessageListener
    {
        public void onMessagesChanged();
    }
}
