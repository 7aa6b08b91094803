/*
 * Holds one register reply: a numeric code, a message and the returned credentials.
 */
package com.obsavik.sdk.domain;

public class ResultCode
{

    public int code;
    public String msg;
    public String username;
    public String password;
}
