/*
 * Parcelable creator that readList in QuizStatusDs uses to rebuild each QuizStatusStmtDs.
 * createFromParcel goes through parseParcel to the package-private Parcel constructor, and
 * newArray goes through createArray.
 */
package com.dradatro.android.nutritionmyth.util;

import android.os.Parcel;
import android.os.Parcelable;

final class QuizStatusStmtDsCreator implements Parcelable.Creator<QuizStatusStmtDs> {

    @Override
    public QuizStatusStmtDs createFromParcel (Parcel source) {
        return this.parseParcel(source);
    }

    public QuizStatusStmtDs parseParcel (Parcel in) {
        return new QuizStatusStmtDs(in);
    }

    @Override
    public QuizStatusStmtDs[] newArray (int size) {
        return this.createArray(size);
    }

    public QuizStatusStmtDs[] createArray (int size) {
        return new QuizStatusStmtDs[size];
    }
}
