/*
 * Describes one page of a what's-new sequence and travels between components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order, and CREATOR rebuilds
 * instances from that layout.
 */
package com.dradatro.android.common.viewmodel;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One "what's new" page: an image, a title and a description, and an optional button that opens
 * an Intent or a URL.
 */
public class WhatsNewViewModel implements Parcelable
{
    public boolean cutOutImage;
    public boolean blurBackground;
    public int background;
    public int img;
    public int titleResId;
    public int descriptionResId;
    private boolean proFeature;
    private String buttonText;
    private String url;
    private Intent intent;

    public WhatsNewViewModel(int img, int titleResId, int descriptionResId, boolean cutOutImage, boolean proFeature, String buttonText, String url, Intent intent)
    {
        this.img = img;
        this.titleResId = titleResId;
        this.descriptionResId = descriptionResId;
        this.cutOutImage = cutOutImage;
        this.proFeature = proFeature;
        this.buttonText = buttonText;
        this.url = url;
        this.intent = intent;
    }

    protected WhatsNewViewModel(Parcel in)
    {
        // Reads in the exact order writeToParcel writes: img, titleResId, descriptionResId, the
        // two flags as 1 or 0, buttonText, url and the Intent. Java evaluates arguments left to
        // right, so this argument order is the read order.
        this(in.readInt(), in.readInt(), in.readInt(), in.readInt() == 1, in.readInt() == 1, in.readString(), in.readString(),
                in.readParcelable(Intent.class.getClassLoader()));
    }

    public boolean hasButton()
    {
        // Only the text decides this; url and intent may both be null on a page that has a button.
        return buttonText != null;
    }

    public boolean isProFeature()
    {
        return proFeature;
    }

    public String getButtonText()
    {
        return buttonText;
    }

    public String getUrl()
    {
        return url;
    }

    public Intent getIntent()
    {
        return intent;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(img);
        dest.writeInt(titleResId);
        dest.writeInt(descriptionResId);
        // Booleans are written as 1 for true and 0 for false, which the == 1 checks in the Parcel
        // constructor expect.
        dest.writeInt(cutOutImage ? 1 : 0);
        dest.writeInt(proFeature ? 1 : 0);
        dest.writeString(buttonText);
        dest.writeString(url);
        // background and blurBackground are not written, so a copy rebuilt from the parcel has
        // them at 0 and false.
        dest.writeParcelable(intent, flags);
    }

    public static final Creator<WhatsNewViewModel> CREATOR = new Creator<WhatsNewViewModel>()
    {
        @Override
        public WhatsNewViewModel createFromParcel(Parcel in)
        {
            return new WhatsNewViewModel(in);
        }

        @Override
        public WhatsNewViewModel[] newArray(int size)
        {
            return new WhatsNewViewModel[size];
        }
    };
}
