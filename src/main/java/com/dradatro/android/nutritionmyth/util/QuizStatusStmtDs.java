/*
 * Per-statement record of one quiz run: the statement, its start action, seen, answered and
 * correct flags, points, bonus points, pro and lite flags, and a timestamp. QuizStatusDs creates
 * these records, updates them by position and sums their points. writeToParcel and the Parcel
 * constructor move the fields in the same fixed order, writing booleans as 1 or 0 ints.
 */
package com.dradatro.android.nutritionmyth.util;

import android.os.Parcel;
import android.os.Parcelable;

public class QuizStatusStmtDs implements Parcelable {
    private long statementId;

    /**
     * Nonzero only when set by the constructor or a parcel; clearStartQuizAction is the only way
     * to change it, and it sets 0.
     */
    private int startQuizAction;
    private boolean seen;
    private boolean answered;
    private boolean correct;

    private long points;
    private long bonusPoints;
    private boolean pro;

    /**
     * Set only through the constructor or a parcel, since it has no setter.
     */
    private boolean liteMode;
    private long timestamp;

    public long getStatementId () {
        return this.statementId;
    }

    public void clearStartQuizAction () {
        this.startQuizAction = 0;
    }

    public int getStartQuizAction () {
        return this.startQuizAction;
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

    public long getPoints () {
        return this.points;
    }

    public void setPoints (long points) {
        this.points = points;
    }

    public long getBonusPoints () {
        return this.bonusPoints;
    }

    public void setBonusPoints (long bonusPoints) {
        this.bonusPoints = bonusPoints;
    }

    public boolean isPro () {
        return this.pro;
    }

    public void setPro (boolean pro) {
        this.pro = pro;
    }

    public boolean isLiteMode () {
        return this.liteMode;
    }

    public long getTimestamp () {
        return this.timestamp;
    }

    public void setTimestamp (long timestamp) {
        this.timestamp = timestamp;
    }

    /* - CONSTRUCTORS - */

    public QuizStatusStmtDs (long statementId, int startQuizAction, boolean liteMode) {
        // All other fields start at Java defaults: false flags, and zero points and timestamp.
        this.statementId = statementId;
        this.startQuizAction = startQuizAction;
        this.liteMode = liteMode;
    }

    /* - PARCELABLE IMPLEMENTATION - */

    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        dest.writeLong(this.statementId);

        dest.writeInt(this.startQuizAction);
        dest.writeInt(this.seen ? 1 : 0);
        dest.writeInt(this.answered ? 1 : 0);
        dest.writeInt(this.correct ? 1 : 0);

        dest.writeLong(this.points);
        dest.writeLong(this.bonusPoints);
        // liteMode comes before pro here and in the parcel constructor, and the read order
        // must follow this write order.
        dest.writeInt(this.liteMode ? 1 : 0);
        dest.writeInt(this.pro ? 1 : 0);

        dest.writeLong(this.timestamp);
    }

    /**
     * Looked up by Parcel when QuizStatusDs reads its statement list back with readList.
     */
    public static final Parcelable.Creator<QuizStatusStmtDs> CREATOR = new QuizStatusStmtDsCreator();

    QuizStatusStmtDs (Parcel in) {
        this.statementId = in.readLong();

        this.startQuizAction = in.readInt();
        // Only the value 1 reads back as true, matching the 1 or 0 written above.
        this.seen = in.readInt() == 1;
        this.answered = in.readInt() == 1;
        this.correct = in.readInt() == 1;

        this.points = in.readLong();
        this.bonusPoints = in.readLong();

        this.liteMode = in.readInt() == 1;
        this.pro = in.readInt() == 1;

        this.timestamp = in.readLong();
    }
}
