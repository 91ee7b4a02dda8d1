// Stands in for the server's comm class of the same name (request/response data, sent as JSON).
package at.dradatro.server.comm.resources.data.socialmedia;

public class SocialMediaPostActivityParameters {

    private String message;
    private String link;
    private Integer correct;
    private Integer incorrect;
    private Integer total;
    private Integer points;
    private String statement;
    private String statementUrl;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public Integer getCorrect() { return correct; }
    public void setCorrect(int correct) { this.correct = correct; }
    public void setIncorrect(Integer incorrect) { this.incorrect = incorrect; }
    public Integer getTotal() { return total; }
    public void setTotal(Integer total) { this.total = total; }
    public Integer getPoints() { return points; }
    public void setPoints(int points) { this.points = points; }
    public String getStatement() { return statement; }
    public void setStatement(String statement) { this.statement = statement; }
    public String getStatementUrl() { return statementUrl; }
    public void setStatementUrl(String statementUrl) { this.statementUrl = statementUrl; }
}
