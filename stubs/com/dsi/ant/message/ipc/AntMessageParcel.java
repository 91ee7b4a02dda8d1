// Stands in for the ANT Radio Service's message parcel: the id and payload bytes of one ANT message.
package com.dsi.ant.message.ipc;

public class AntMessageParcel
{
    /**
     * Unlike the real parcel's id, never readable.
     */
    private final int mMessageId;
    private final byte[] mContent;

    public AntMessageParcel(int messageId, byte[] content)
    {
        mMessageId = messageId;
        mContent = content;
    }

    public byte[] getMessageContent()
    {
        return mContent;
    }
}
