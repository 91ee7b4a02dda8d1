// Stands in for the server's comm class of the same name (request/response data, sent as JSON).
package at.dradatro.server.comm.resources.data.user;

import java.io.Serializable;

public class UserData implements Serializable {

    private Long id;
    private String email;
    private String firstName;
    private String lastName;
    private String gender;
    private Long birthday;
    private String locale;
    private String countryCode;
    private Byte unit;
    private Boolean agbAccepted;
    private String avatarUrl;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public Long getBirthday() { return birthday; }
    public void setBirthday(long birthday) { this.birthday = birthday; }
    public String getLocale() { return locale; }
    public void setLocale(String locale) { this.locale = locale; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public Byte getUnit() { return unit; }
    public void setUnit(byte unit) { this.unit = unit; }
    public Boolean getAgbAccepted() { return agbAccepted; }
    public void setAgbAccepted(boolean agbAccepted) { this.agbAccepted = agbAccepted; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
}
