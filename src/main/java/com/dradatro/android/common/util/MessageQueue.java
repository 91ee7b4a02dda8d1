package com.dradatro.android.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.LinkedList;
import java.util.List;

public class MessageQueue
{
    /**
     * Lazily created single instance, shared by all callers.
     */
    private static MessageQueue instance;
    private final List<Message> messages = new LinkedList<>();
    private MessageListener listener;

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

    public void addMessage(String status, String message)
    {
        // Null or empty messages are dropped. A null status is stored as "".
        if (message != null && !message.equals(""))
        {
            enqueue(new IconMessage(status, message));
        }
    }

    public void addMessageWithIcon(Context context, String status, String message, String title, String subtitle, Drawable icon)
    {
        // Both status and message must be non-empty, or nothing is queued.
        if (!StringUtils.isNullOrEmpty(status) && !StringUtils.isNullOrEmpty(message))
        {
            enqueue(new IconMessage(status, message, title, subtitle, icon));
        }
    }

    public void addTextMessage(String status, String message)
    {
        if (!StringUtils.isNullOrEmpty(message))
        {
            enqueue(new TextMessage(status, message));
        }
    }

    public void enqueue(Message message)
    {
        // The listener runs synchronously on the caller's thread after every add.
        messages.add(message);

        if (listener != null)
        {
            listener.onMessagesChanged();
        }
    }

    public class TextMessage extends Message
    {
        public String text;

        public TextMessage(String message, String text)
        {
            // The first argument is the status. It is stored in the base field named message.
            super(message);
            this.text = text;
        }
    }

    public class IconMessage extends Message
    {
        public String text;
        public String title;
        public String subtitle;
        public Drawable icon;

        public IconMessage(String message, String text)
        {
            super(message);
            this.text = text == null ? "" : text;
        }

        public IconMessage(String message, String text, String title, String subtitle, Drawable icon)
        {
            this(message, text);
            this.title = title;
            this.subtitle = subtitle;
            this.icon = icon;
        }
    }

    public abstract class Message
    {
        public String message;

        public Message(String message)
        {
            // Normalises null to "", so readers never see a null status.
            this.message = message == null ? "" : message;
        }
    }

    public interface MessageListener
    {
        public void onMessagesChanged();
    }
}
