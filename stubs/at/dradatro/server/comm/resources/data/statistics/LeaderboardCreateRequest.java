// Stands in for the server's comm class of the same name (request/response data, sent as JSON).
package at.dradatro.server.comm.resources.data.statistics;

public class LeaderboardCreateRequest {

    private LeaderboardScores scores;
    private LeaderboardOptions options;
    private String forceMemberDataUpdate;

    public LeaderboardScores getScores() { return scores; }
    public void setScores(LeaderboardScores scores) { this.scores = scores; }
    public LeaderboardOptions getOptions() { return options; }
    public void setOptions(LeaderboardOptions options) { this.options = options; }
    public void setForceMemberDataUpdate(String forceMemberDataUpdate) { this.forceMemberDataUpdate = forceMemberDataUpdate; }
}
