// Stands in for the server's comm class of the same name (request/response data, sent as JSON).
package at.dradatro.server.comm.resources.data.statistics;

import java.util.List;

public class LeaderboardStatisticsResponse {

    private List<LeaderboardStatisticsData> entries;
    private Integer totalEntries;

    public List<LeaderboardStatisticsData> getEntries() { return entries; }
    public void setEntries(List<LeaderboardStatisticsData> entries) { this.entries = entries; }
    public Integer getTotalEntries() { return totalEntries; }
    public void setTotalEntries(int totalEntries) { this.totalEntries = totalEntries; }
}
