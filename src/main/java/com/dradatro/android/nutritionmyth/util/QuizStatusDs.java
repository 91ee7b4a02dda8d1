/*
 * Holds the progress of one quiz run as a list of per-statement records plus cached totals, and
 * can travel in a Parcel. Statements are added in order and updated by position. recalculateCounts
 * sums them into correct, incorrect, point and bonus totals, and the getters return those totals
 * as of the last recalculation. Parceling writes the list and then the four totals, and the Parcel
 * constructor reads them back in that order through QuizStatusDsCreator.
 */
package com.dradatro.android.nutritionmyth.util;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class QuizStatusDs implements Parcelable {
    private List<QuizStatusStmtDs> statements = new ArrayList<>();

    private int fullyCorrectCount;
    private int answeredIncorrectCount;

    private int totalPoints;
    private int totalBonusPoints;

    public void addStatement (Context context, long statementId, int startQuizAction, boolean liteMode) {

        QuizStatusStmtDs quizStatusStmtDs = new QuizStatusStmtDs(statementId, startQuizAction, liteMode);

        // Only the first statement added is marked seen at once; later ones wait for markSeen.
        if (this.statements.size() == 0) {
            quizStatusStmtDs.setSeen(true);
        }

        this.statements.add(quizStatusStmtDs);
    }

    /**
     * Positions follow insertion order, and an out-of-range position throws
     * IndexOutOfBoundsException. Each update also zeroes the statement's start action.
     */
    public void updateStatement (int position, long points, long bonusPoints, boolean isAnswered, boolean isCorrect) {
        this.statements.get(position).clearStartQuizAction();
        this.statements.get(position).setPoints(points);
        this.statements.get(position).setBonusPoints(bonusPoints);
        this.statements.get(position).setAnswered(isAnswered);
        this.statements.get(position).setCorrect(isCorrect);
    }

    public void markSeen (int position) {
        this.statements.get(position).setSeen(true);
    }

    public void setStatementTimestamp (int position, long timestamp) {
        // Like updateStatement, stamping a time zeroes the start action.
        this.statements.get(position).clearStartQuizAction();
        this.statements.get(position).setTimestamp(timestamp);
    }

    public QuizStatusStmtDs getStatement (int position) {
        return this.statements.get(position);
    }

    public int getStatementCount () {
        return this.statements.size();
    }

    /**
     * Must be called after updates for the getters to reflect them. Example: statements answered
     * correctly with 10 points and 2 bonus, answered wrongly with 0, and unanswered give
     * fullyCorrectCount 1, answeredIncorrectCount 1, totalPoints 10 and totalBonusPoints 2.
     */
    public void recalculateCounts () {

        this.fullyCorrectCount = 0;
        this.answeredIncorrectCount = 0;

        this.totalPoints = 0;
        this.totalBonusPoints = 0;

        for (int i = 0; i < this.statements.size(); i++) {
            QuizStatusStmtDs quizStatusStmtDs = this.statements.get(i);

            // statements not answered yet are not counted
            if (quizStatusStmtDs.isAnswered() && quizStatusStmtDs.isCorrect()) {
                this.fullyCorrectCount++;
            } else if (quizStatusStmtDs.isAnswered()) {
                this.answeredIncorrectCount++;
            }

            // Each long is cast to int before adding, and the sums are ints.
            this.totalPoints += (int)quizStatusStmtDs.getPoints();
            this.totalBonusPoints += (int)quizStatusStmtDs.getBonusPoints();
        }
    }

    public int getFullyCorrectCount () {
        return this.fullyCorrectCount;
    }

    public int getAnsweredIncorrectCount () {
        return this.answeredIncorrectCount;
    }

    public int getTotalPoints () {
        return this.totalPoints;
    }

    public int getTotalBonusPoints () {
        return this.totalBonusPoints;
    }

    /* - CONSTRUCTORS - */

    public QuizStatusDs () {

    }

    /* - PARCELABLE IMPLEMENTATION - */

    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        // writeList stores each element with its class, and readList restores it with the given
        // class loader. These five writes must match the reads in the Parcel constructor.
        dest.writeList(this.statements);

        dest.writeInt(this.fullyCorrectCount);
        dest.writeInt(this.answeredIncorrectCount);

        dest.writeInt(this.totalPoints);
        dest.writeInt(this.totalBonusPoints);
    }

    public static final Creator<QuizStatusDs> CREATOR = new QuizStatusDsCreator();

    QuizStatusDs (Parcel in) {

        in.readList(this.statements, QuizStatusStmtDs.class.getClassLoader());

        this.fullyCorrectCount = in.readInt();
        this.answeredIncorrectCount = in.readInt();

        this.totalPoints = in.readInt();
        this.totalBonusPoints = in.readInt();
    }
}
