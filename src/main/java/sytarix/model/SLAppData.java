/*
 * Persists application-wide settings and sync state as one entity: colour scheme, reminder switch,
 * user name and password, a list code, and two device slots. Each device slot holds a desktop and
 * a phone last-sync timestamp. The primary key is a version string, and a new instance takes the
 * current value of the static version, so rows are keyed by version. Mapping annotations sit on
 * the getters, so Hibernate reads and writes every field through its getter and setter pair.
 */
package sytarix.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.apache.log4j.Logger;

@Entity
public class SLAppData {
    
    /**
     * Public and not final, so any code can change it; only instances constructed afterwards pick
     * up the new value.
     */
    public static String version;

    private String versionIdStr;
    private String userPass;
    private String userName;

    private Integer appColorScheme;
    private String secretListCode;
    private Boolean isAppRemindersOn;

    private String device1;
    private Date lastSyncDeskDateDev1;
    private Date lastSyncPhoneDateDev1;

    private String device2;
    private Date lastSyncDeskDateDev2;
    private Date lastSyncPhoneDateDev2;
    
    private static Logger logger = Logger.getLogger(SLAppData.class.getName());

    static
    {
        version = "1.1";
    }

    /**
     * The no-argument constructor serves Hibernate as well, and it stamps the key with the current
     * version.
     */
    public SLAppData()
    {
        versionIdStr = version;
    }

    @Id
    public String getVersionIdStr() {
        return versionIdStr;
    }

    public void setVersionIdStr(String versionIdStr) {
        this.versionIdStr = versionIdStr;
    }

    public Integer getAppColorScheme() {
        return appColorScheme;
    }

    public void setAppColorScheme(Integer appColorScheme) {
        this.appColorScheme = appColorScheme;
    }

    public Boolean getIsAppRemindersOn() {
        return isAppRemindersOn;
    }

    public void setIsAppRemindersOn(Boolean isAppRemindersOn) {
        this.isAppRemindersOn = isAppRemindersOn;
    }

    public String getSecretListCode() {
        return secretListCode;
    }

    public void setSecretListCode(String secretListCode) {
        this.secretListCode = secretListCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPass() {
        return userPass;
    }

    public void setUserPass(String userPass) {
        this.userPass = userPass;
    }

    public String getDevice1() {
        return device1;
    }

    public void setDevice1(String device1) {
        this.device1 = device1;
    }

    public String getDevice2() {
        return device2;
    }

    public void setDevice2(String device2) {
        this.device2 = device2;
    }

    /**
     * TIMESTAMP keeps both the date and the time of day, unlike a DATE mapping.
     */
    @Temporal(TemporalType.TIMESTAMP)
    public Date getLastSyncDeskDateDev2() {
        return lastSyncDeskDateDev2;
    }

    public void setLastSyncDeskDateDev2(Date lastSyncDeskDateDev2) {
        this.lastSyncDeskDateDev2 = lastSyncDeskDateDev2;
    }

    @Temporal(TemporalType.TIMESTAMP)
    public Date getLastSyncDeskDateDev1() {
        return lastSyncDeskDateDev1;
    }

    public void setLastSyncDeskDateDev1(Date lastSyncDeskDateDev1) {
        this.lastSyncDeskDateDev1 = lastSyncDeskDateDev1;
    }

    @Temporal(TemporalType.TIMESTAMP)
    public Date getLastSyncPhoneDateDev1() {
        return lastSyncPhoneDateDev1;
    }

    public void setLastSyncPhoneDateDev1(Date lastSyncPhoneDateDev1) {
        this.lastSyncPhoneDateDev1 = lastSyncPhoneDateDev1;
    }

    @Temporal(TemporalType.TIMESTAMP)
    public Date getLastSyncPhoneDateDev2() {
        return lastSyncPhoneDateDev2;
    }

    public void setLastSyncPhoneDateDev2(Date lastSyncPhoneDateDev2) {
        this.lastSyncPhoneDateDev2 = lastSyncPhoneDateDev2;
    }

    

}
