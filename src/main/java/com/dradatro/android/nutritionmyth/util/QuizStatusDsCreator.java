/*
 * Parcelable creator for QuizStatusDs: createFromParcel delegates to parseParcel, which calls the
 * package-private Parcel constructor, and newArray delegates to createArray for typed arrays.
 */
package com.dradatro.android.nutritionmyth.util;

import android.os.Parcel;
import android.os.Parcelable;

final class QuizStatusDsCreator implements Parcelable.Creator<QuizStatusDs> {

    @Override
    public QuizStatusDs createFromParcel (Parcel source) {
        return this.parseParcel(source);
    }

    public QuizStatusDs parseParcel (Parcel in) {
        return new QuizStatusDs(in);
    }

    @Override
    public QuizStatusDs[] newArray (int size) {
        return this.createArray(size);
    }

    public QuizStatusDs[] createArray (int size) {
        return new QuizStatusDs[size];
    }
}
