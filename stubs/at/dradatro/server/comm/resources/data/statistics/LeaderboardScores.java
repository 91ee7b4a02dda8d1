// Stands in for the server's comm class of the same name (request/response data, sent as JSON).
package at.dradatro.server.comm.resources.data.statistics;

public class LeaderboardScores {

    private String id;
    private Integer score;

    public void setId(String id) { this.id = id; }
    public Integer getScore() { return score; }
    public void setScore(int score) { this.score = score; }
}
