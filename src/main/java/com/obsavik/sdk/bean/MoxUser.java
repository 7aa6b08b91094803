/*
 * A plain holder for the app id, open user id, user name and password of one account. In the test,
 * the caller sets only the app id and open user id before registering. The register listener then
 * reads the user name and password from the MoxUser it receives.
 */
package com.obsavik.sdk.bean;

public class MoxUser
{

    private String appID;
    private String openUserId;
    private String userName;
    private String pwd;

    public String getAppID()
    {
        return appID;
    }

    public void setAppID(String appID)
    {
        this.appID = appID;
    }

    public String getOpenUserId()
    {
        return openUserId;
    }

    public void setOpenUserId(String openUserId)
    {
        this.openUserId = openUserId;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getPwd()
    {
        return pwd;
    }

    public void setPwd(String pwd)
    {
        this.pwd = pwd;
    }
}
