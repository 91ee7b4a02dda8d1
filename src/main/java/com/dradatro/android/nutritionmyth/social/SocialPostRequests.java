package com.dradatro.android.nutritionmyth.social;

import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostActivityRequest;
import at.dradatro.server.comm.resources.data.socialmedia.SocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.statistics.LeaderboardCreateRequest;

import com.dradatro.android.common.util.webservice.LoginRequests;
import com.dradatro.android.webservice.Marshaller;

/**
 * Factory providing web service request builder/parser for all available social posts.
 *
 */
public final class SocialPostRequests extends LoginRequests
{
    /**
     * Creates a new {@link StatementPostRequest}.
     * 
     * @param text Statement text.
     * @param detailUrl Link to show details about the statement.
     * 
     * @return The request instance.
     */
    public static Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> createStatementPost(String text, String detailUrl)
    {
        return new StatementPostRequest(text, detailUrl);
    }
    
    /**
     * Creates a new {@link QuizPostRequest}.
     * 
     * @param correct Number of correct answers.
     * @param points Points earned in quiz.
     * @param incorrect Amount of incorrect answers.
     * @param total Total amount of questions.
     * 
     * @return The request instance.
     */
    public static Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> createQuizPost(int correct, Integer incorrect, Integer total, int points)
    {
        // The factory takes (correct, incorrect, total, points) but the constructor takes
        // (correct, points, incorrect, total). Keep the reordering when changing either.
        return new QuizPostRequest(correct, points, incorrect, total);
    }
    
    /**
     * Creates a new {@link HighscorePostRequest}.
     * 
     * @param points Points earned in quiz.
     * 
     * @return The request instance.
     */
    public static Marshaller<SocialMediaPostActivityRequest, SocialMediaPostResponse> createHighscorePost(int points)
    {
        return new HighscorePostRequest(points);
    }
    
    /**
     * Creates a new {@link LeaderboardRequest}.
     * 
     * @param enabled Ignored.
     * 
     * @param points Points earned in quiz.
     * @param scoreId Id sent with the score.
     * @param correct Number of correct answers.
     * @param incorrect Number of incorrect answers.
     * @param quizzesCanceled Number of canceled quizzes.
     * @param amountQuizzesPlayed Total of played quizzes.
     * @param overallPoints Points earning in all quizzes.
     * @param forceMemberDataUpdate Update leaderboard member infos too.
     * 
     * @return The request instance, or null if points are outside 0..10000.
     */
    public static Marshaller<LeaderboardCreateRequest, Void> createLeaderboardPost(boolean enabled, int points, long scoreId, int correct, int incorrect, int quizzesCanceled, int amountQuizzesPlayed, int overallPoints, boolean forceMemberDataUpdate)
    {
        // Accepts 0 to 10000 inclusive. For example, 10000 builds a request, while 10001 or -1
        // returns null, so callers must check for null. The enabled flag is never read.
        if(points >= 0 && points <= 10000)
        {
    		return new LeaderboardRequest(points, scoreId, correct, incorrect, quizzesCanceled, amountQuizzesPlayed, overallPoints, forceMemberDataUpdate);
        }
        
        return null;
    }
}
