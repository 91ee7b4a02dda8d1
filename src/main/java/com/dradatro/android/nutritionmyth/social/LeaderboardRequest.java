/*
 * Marshaller that creates a leaderboard entry: every quiz statistic is fixed at construction,
 * marshal turns them into a LeaderboardCreateRequest, and unmarshal discards the server reply.
 * SocialPostRequests only builds one when the score is between 0 and 10000, so instances made by
 * that factory hold a score in that range.
 */
package com.dradatro.android.nutritionmyth.social;

import at.dradatro.server.comm.resources.data.statistics.LeaderboardCreateRequest;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardOptions;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardScores;

import com.dradatro.android.webservice.Marshaller;

final class LeaderboardRequest implements Marshaller {
    final int score;
    final long scoreId;
    final int correct;
    final int incorrect;
    final int quizzesCanceled;
    final int amountQuizzesPlayed;
    final int overallPoints;
    final boolean forceMemberDataUpdate;

    LeaderboardRequest(int score, long scoreId, int correct, int incorrect, int quizzesCanceled, int amountQuizzesPlayed, int overallPoints, boolean forceMemberDataUpdate) {
        this.score = score;
        this.scoreId = scoreId;
        this.correct = correct;
        this.incorrect = incorrect;
        this.quizzesCanceled = quizzesCanceled;
        this.amountQuizzesPlayed = amountQuizzesPlayed;
        this.overallPoints = overallPoints;
        this.forceMemberDataUpdate = forceMemberDataUpdate;
    }

    @Override
    public Object unmarshal(String data) {
        return parseResponse(data);
    }

    @Override
    public Object marshal(Object[] data) {
        return buildRequest(data);
    }

    /**
     * The reply body is never read; the result is always null, which matches the Void response
     * type.
     */
    public Void parseResponse(String response)
    {
        return null;
    }

    /**
     * The varargs from marshal are not used; every value comes from the fields.
     */
    public LeaderboardCreateRequest buildRequest(Object... values)
    {
        LeaderboardCreateRequest leaderboardRequest = new LeaderboardCreateRequest();
        
        LeaderboardScores leaderboardScores = new LeaderboardScores();
        leaderboardScores.setScore(score);
        // The numeric id is sent as its decimal string, e.g. 42L becomes "42".
        leaderboardScores.setId(String.valueOf(scoreId));
        leaderboardRequest.setScores(leaderboardScores);
        
        LeaderboardOptions leaderboardOptions = new LeaderboardOptions();
        leaderboardOptions.setCorrect(correct);
        leaderboardOptions.setIncorrect(incorrect);
        leaderboardOptions.setQuizzesCanceled(quizzesCanceled);
        leaderboardOptions.setAmountQuizzesPlayed(amountQuizzesPlayed);
        leaderboardOptions.setOverallPoints(overallPoints);
        
        leaderboardRequest.setOptions(leaderboardOptions);
        
        // The flag is sent as the string "true" or "false", not as a boolean.
        leaderboardRequest.setForceMemberDataUpdate(forceMemberDataUpdate ? "true" : "false");
        
        return leaderboardRequest;
    }
}
