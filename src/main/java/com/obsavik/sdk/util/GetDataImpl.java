/*
 * Sends a register request to the account server and maps the JSON reply onto a ResultCode. The
 * base address is a mutable static field, so a change to it reaches every instance. Every failure
 * is logged and comes back as null rather than as an exception.
 */
package com.obsavik.sdk.util;

import android.content.Context;

import com.lidroid.xutils.util.LogUtils;
import com.obsavik.sdk.domain.ResultCode;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class GetDataImpl
{

    /**
     * Request paths are appended directly to this value, so it must end with a slash. The test
     * repoints it at its local server.
     */
    public static String url = "http://localhost:8080/";

    /**
     * Ignores the context and returns a new, stateless instance on each call.
     */
    public static GetDataImpl getInstance(Context context)
    {
        return new GetDataImpl();
    }

    public ResultCode register(String json)
    {
        try
        {
            HttpURLConnection conn = (HttpURLConnection) new URL(url + "register").openConnection();
            // Turning on output makes HttpURLConnection send the request as a POST that carries
            // the JSON body.
            conn.setDoOutput(true);
            conn.getOutputStream().write(json.getBytes("UTF-8"));
            // The "\A" delimiter makes next() return the whole response body as one token.
            JSONObject answer = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            ResultCode result = new ResultCode();
            // The code field is required: getInt throws when it is missing, and the catch below
            // turns that into null. The other fields fall back to null.
            result.code = answer.getInt("code");
            result.msg = answer.optString("msg", null);
            result.username = answer.optString("username", null);
            result.password = answer.optString("password", null);
            return result;
        }
        catch (Exception e)
        {
            // Refused connections, error statuses, non-JSON bodies and a missing code all end
            // here, so callers must treat null as failure.
            LogUtils.e("GetDataImpl register failed: " + e);
            return null;
        }
    }
}
