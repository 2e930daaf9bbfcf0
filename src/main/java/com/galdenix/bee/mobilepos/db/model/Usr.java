/*
 * Maps a user account row holding a name, a password string, a last login time as a long, a
 * disabled flag and an integer type. None of these fields carries Gson annotations.
 */
package com.galdenix.bee.mobilepos.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Usr extends MasterModel {
    
    public static final String USRID = "usrid";
    public static final String USRNAME = "usrname";
    public static final String PASSWD = "passwd";
    public static final String LASTLOGINTIME = "lastlogintime";
    public static final String DISABLED = "disabled";
    public static final String USRTYPE = "usrtype";
    
    /**
     * The database assigns this on create and ORMLite writes it back into the object, so 0 marks a
     * user that has not been stored yet.
     */
    @DatabaseField(columnName = USRID, generatedId = true)
    private int usrid;

    @DatabaseField(columnName = USRNAME)
    private String usrname;

    /**
     * The string is kept exactly as passed to setPasswd, and this class does no conversion of its
     * own.
     */
    @DatabaseField(columnName = PASSWD)
    private String passwd;

    @DatabaseField(columnName = LASTLOGINTIME)
    private long lastlogintime;

    /**
     * This is a primitive, so a new Usr starts with false here until setDisabled(true) is called.
     */
    @DatabaseField(columnName = DISABLED)
    private boolean disabled;

    /**
     * An int with no constants defined for it in this class, so a new Usr holds 0.
     */
    @DatabaseField(columnName = USRTYPE)
    private int usrtype;

    public int getUsrid() {
        return usrid;
    }

    public void setUsrid(int usrid) {
        this.usrid = usrid;
    }

    public String getUsrname() {
        return usrname;
    }

    public void setUsrname(String usrname) {
        this.usrname = usrname;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public long getLastlogintime() {
        return lastlogintime;
    }

    public void setLastlogintime(long lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public int getUsrtype() {
        return usrtype;
    }

    public void setUsrtype(int usrtype) {
        this.usrtype = usrtype;
    }
    
}
