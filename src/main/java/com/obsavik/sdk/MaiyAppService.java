/*
 * Static login state shared across the process: an agent id, a login flag and the current user
 * info.
 */
package com.obsavik.sdk;

import com.obsavik.sdk.domain.UserInfo;

public class MaiyAppService
{

    public static String agentid;
    public static boolean isLogin;
    public static UserInfo userinfo;
}
