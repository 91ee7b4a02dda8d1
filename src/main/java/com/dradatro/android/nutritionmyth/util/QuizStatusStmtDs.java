package com.dradatro.android.nutritionmyth.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Per-statement quiz state. The flags, counters and timestamp start as false or 0. pro and
 * timestamp change only through their setters.
 */
public class QuizStatusStmtDs implements Parcelable {
    private long statementId;

    private int correctCount;
    private boolean seen;
    private boolean answered;
    private boolean correct;

    private long countSeen;
    private long lastTimeSeen;
    private boolean pro;

    private boolean enabledInLite;
    private long timestamp;

    public long getStatementId () {
        return this.statementId;
    }

    public void resetCorrectCount () {
        this.correctCount = 0;
    }

    public int getCorrectCount () {
        return this.correctCount;
    }

    public boolean isSeen () {
        return this.seen;
    }

    public void setSeen (boolean seen) {
        this.seen = seen;
    }

    public boolean isAnswered () {
        return this.answered;
    }

    public void setAnswered (boolean answered) {
        this.answered = answered;
    }

    public boolean isCorrect () {
        return this.correct;
    }

    public void setCorrect (boolean correct) {
        this.correct = correct;
    }

    public long getCountSeen () {
        return this.countSeen;
    }

    public void setCountSeen (long countSeen) {
        this.countSeen = countSeen;
    }

    public long getLastTimeSeen () {
        return this.lastTimeSeen;
    }

    public void setLastTimeSeen (long lastTimeSeen) {
        this.lastTimeSeen = lastTimeSeen;
    }

    public boolean isPro () {
        return this.pro;
    }

    public void setPro (boolean pro) {
        this.pro = pro;
    }

    public boolean isEnabledInLite () {
        return this.enabledInLite;
    }

    public long getTimestamp () {
        return this.timestamp;
    }

    public void setTimestamp (long timestamp) {
        this.timestamp = timestamp;
    }

    /* - CONSTRUCTORS - */

    public QuizStatusStmtDs (long statementId, int correctIds, boolean enabledInLite) {
        this.statementId = statementId;
        this.correctCount = correctIds;
        this.enabledInLite = enabledInLite;
    }

    /* - PARCELABLE IMPLEMENTATION - */

    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        dest.writeLong(this.statementId);

        dest.writeInt(this.correctCount);
        // Booleans are written as 1 or 0, and reading treats only 1 as true.
        dest.writeInt(this.seen ? 1 : 0);
        dest.writeInt(this.answered ? 1 : 0);
        dest.writeInt(this.correct ? 1 : 0);

        dest.writeLong(this.countSeen);
        dest.writeLong(this.lastTimeSeen);
        // enabledInLite comes before pro here and in the parcel constructor, and the read order
        // must follow this write order.
        dest.writeInt(this.enabledInLite ? 1 : 0);
        dest.writeInt(this.pro ? 1 : 0);

        dest.writeLong(this.timestamp);
    }

    public static final Parcelable.Creator<QuizStatusStmtDs> CREATOR = new QuizStatusStmtDsCreator();

    QuizStatusStmtDs (Parcel in) {
        this.statementId = in.readLong();

        this.correctCount = in.readInt();
        this.seen = in.readInt() == 1;
        this.answered = in.readInt() == 1;
        this.correct = in.readInt() == 1;

        this.countSeen = in.readLong();
        this.lastTimeSeen = in.readLong();

        this.enabledInLite = in.readInt() == 1;
        this.pro = in.readInt() == 1;

        this.timestamp = in.readLong();
    }
}
