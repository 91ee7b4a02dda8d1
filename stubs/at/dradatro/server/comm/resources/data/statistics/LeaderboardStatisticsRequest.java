// Stands in for the server's comm class of the same name (request/response data, sent as JSON).
package at.dradatro.server.comm.resources.data.statistics;

/**
 * Which slice of a leaderboard to send back: ranks from..to, or the entries around the user.
 */
public class LeaderboardStatisticsRequest {

    private Integer userId;
    private Integer rankTo;
    private Integer rankFrom;
    private Integer aroundUser;
    private Boolean friendsOnly;
    private Boolean includeUser;
    private String category;
    private String subCategory;
    private String timeFrame;
    private String filter;
    private String since;

    public Integer getUserId() { return userId; }
    public void setUserId(Integer userId) { this.userId = userId; }
    public Integer getRankTo() { return rankTo; }
    public void setRankTo(Integer rankTo) { this.rankTo = rankTo; }
    public Integer getRankFrom() { return rankFrom; }
    public void setRankFrom(Integer rankFrom) { this.rankFrom = rankFrom; }
    public Integer getAroundUser() { return aroundUser; }
    public void setAroundUser(Integer aroundUser) { this.aroundUser = aroundUser; }
    public Boolean getFriendsOnly() { return friendsOnly; }
    public void setFriendsOnly(Boolean friendsOnly) { this.friendsOnly = friendsOnly; }
    public void setIncludeUser(Boolean includeUser) { this.includeUser = includeUser; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getSubCategory() { return subCategory; }
    public void setSubCategory(String subCategory) { this.subCategory = subCategory; }
    public String getTimeFrame() { return timeFrame; }
    public void setTimeFrame(String timeFrame) { this.timeFrame = timeFrame; }
    public String getFilter() { return filter; }
    public void setFilter(String filter) { this.filter = filter; }
    public void setSince(String since) { this.since = since; }
}
