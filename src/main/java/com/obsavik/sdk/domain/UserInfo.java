/*
 * Holds a user's device and account fields and turns them into a JSONObject whose keys repeat the
 * field names.
 */
package com.obsavik.sdk.domain;

import org.json.JSONObject;

public class UserInfo
{

    public String imeil;
    public String deviceinfo;
    public String agent;
    public String username;
    public String password;

    public JSONObject buildJson()
    {
        try
        {
            // org.json drops a key whose value is null, so any unset field is left out of the JSON
            // rather than sent as null.
            return new JSONObject().put("imeil", imeil).put("deviceinfo", deviceinfo).put("agent", agent)
                    .put("username", username).put("password", password);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }
}
