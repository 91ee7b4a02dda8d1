// Stands in for the server's comm class of the same name (request/response data, sent as JSON).
package at.dradatro.server.comm.resources.data.statistics;

/** Per-entry play statistics; sent with a score and given back as an entry's data. */
public class LeaderboardOptions {

    private Integer correct;
    private Integer incorrect;
    private Integer quizzesCanceled;
    private Integer amountQuizzesPlayed;
    private Integer overallPoints;

    public Integer getCorrect() { return correct; }
    public void setCorrect(int correct) { this.correct = correct; }
    public Integer getIncorrect() { return incorrect; }
    public void setIncorrect(int incorrect) { this.incorrect = incorrect; }
    public Integer getQuizzesCanceled() { return quizzesCanceled; }
    public void setQuizzesCanceled(int quizzesCanceled) { this.quizzesCanceled = quizzesCanceled; }
    public Integer getAmountQuizzesPlayed() { return amountQuizzesPlayed; }
    public void setAmountQuizzesPlayed(int amountQuizzesPlayed) { this.amountQuizzesPlayed = amountQuizzesPlayed; }
    public Integer getOverallPoints() { return overallPoints; }
    public void setOverallPoints(int overallPoints) { this.overallPoints = overallPoints; }
}
