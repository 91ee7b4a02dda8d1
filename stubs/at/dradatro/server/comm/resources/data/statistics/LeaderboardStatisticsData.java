// Stands in for the server's comm class of the same name (request/response data, sent as JSON).
package at.dradatro.server.comm.resources.data.statistics;

public class LeaderboardStatisticsData {

    private Long userId;
    private String name;
    private String avatarUrl;
    private Float score;
    private Integer rank;
    private Integer entryNumber;
    private LeaderboardOptions entryData;

    public Long getUserId() { return userId; }
    public void setUserId(Long userId) { this.userId = userId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public Float getScore() { return score; }
    public void setScore(Float score) { this.score = score; }
    public Integer getRank() { return rank; }
    public void setRank(Integer rank) { this.rank = rank; }
    public Integer getEntryNumber() { return entryNumber; }
    public void setEntryNumber(Integer entryNumber) { this.entryNumber = entryNumber; }
    public LeaderboardOptions getEntryData() { return entryData; }
    public void setEntryData(LeaderboardOptions entryData) { this.entryData = entryData; }
}
