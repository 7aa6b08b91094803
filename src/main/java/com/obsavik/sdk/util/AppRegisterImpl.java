/*
 * Builds a guest account tied to the device, registers it in the background and reports the
 * outcome through OnRegisterListener. The constructor derives a username from the MoxUser's app
 * and open user IDs and collects device details. registerUser runs an AsyncTask that reuses
 * credentials stored locally under that username, or otherwise posts the account JSON to the
 * server. Back on the main thread, the result code decides how the MoxUser is filled and which
 * listener callback runs.
 */
package com.obsavik.sdk.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lidroid.xutils.util.LogUtils;
import com.obsavik.sdk.MaiyAppService;
import com.obsavik.sdk.bean.MoxUser;
import com.obsavik.sdk.db.impl.UserLoginInfodao;
import com.obsavik.sdk.domain.ResultCode;
import com.obsavik.sdk.domain.UserInfo;

import org.json.JSONObject;

public class AppRegisterImpl
{

    private MoxUser moxUser;
    private Context context;

    private UserInfo userinfo;
    private OnRegisterListener listener;

    /**
     * Needs a non-null MoxUser and a context that can supply the telephony service, because
     * initUserInfo uses both immediately.
     */
    public AppRegisterImpl(MoxUser moxuser, Context context)
    {
        this.moxUser = moxuser;
        this.context = context;
        initUserInfo();
    }

    private void initUserInfo()
    {
        userinfo = new UserInfo();
        String appid = "";
        String openid = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        userinfo.imeil = tm.getDeviceId();
        userinfo.deviceinfo = tm.getLine1Number() + "||" + "android" + Build.VERSION.RELEASE;
        userinfo.agent = MaiyAppService.agentid;
        LogUtils.e("AppRegisterImpl   moxUser = " + moxUser);
        if (moxUser.getAppID() == null)
        {
            appid = "";
        }
        else
        {
            appid = moxUser.getAppID();
        }
        if (moxUser.getOpenUserId() == null)
        {
            openid = "";
        }
        else
        {
            openid = moxUser.getOpenUserId();
        }
        // Summing the absolute hash codes as longs cannot overflow; for example, hashes 1234567890
        // and 987654321 give 2222222211, which is cut below to 222222221 and yields username
        // u222222221.
        Long num = Long.valueOf("" + Math.abs(appid.hashCode())) + Long.valueOf("" + Math.abs(openid.hashCode()));
        String temp = String.valueOf(num);
        if (temp.length() > 9)
        {
            temp = temp.substring(0, 9);
        }
        // Any sum with fewer than six digits falls back to one fixed value, so all short results
        // share the same username.
        if (temp.length() < 6)
        {
            temp = "123456";
        }
        if (temp.length() > 10)
        {
            temp = temp.substring(0, 10);
        }
        userinfo.username = "u" + temp;
        userinfo.password = "u123456";
    }

    /**
     * Each call starts a new task, but the listener lives in a field that onPostExecute reads, so
     * a later call also replaces the listener of any task still running.
     */
    public void registerUser(OnRegisterListener listener)
    {
        this.listener = listener;
        new RegisterAsyTask().execute();
    }

    private class RegisterAsyTask extends AsyncTask<Void, Void, ResultCode>
    {

        @Override
        protected ResultCode doInBackground(Void... params)
        {
            LogUtils.e("AppRegisterImpl   注册开始");
            LogUtils.e("AppRegisterImpl   userinfo = " + userinfo.toString());
            ResultCode result = null;
            // Checking local storage first skips the network when this username was stored on the
            // device before.
            if (UserLoginInfodao.getInstance(context).findUserLoginInfoByName(userinfo.username))
            {
                String userdata = UserLoginInfodao.getInstance(context).getUserLoginInfoByName(userinfo.username);
                // The stored value must hold the name and password separated by a comma, with the
                // name first.
                String[] user = userdata.split(",");
                moxUser.setUserName(user[0]);
                moxUser.setPwd(user[1]);
                // 65535 marks an account that is already stored locally
                result = new ResultCode();
                result.code = 65535;
                LogUtils.e("AppRegisterImpl   本地已有");
            }
            else
            {
                JSONObject json = userinfo.buildJson();
                LogUtils.e("register json = " + json);
                result = GetDataImpl.getInstance(context).register(json.toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(ResultCode result)
        {
            super.onPostExecute(result);
            LogUtils.e("AppRegisterImpl 注册返回result = " + result);
            // Only codes 1, 65535 and -9 are handled as outcomes; a null result or any other code
            // takes the error path.
            if (result != null && (result.code == 1 || result.code == 65535 || result.code == -9))
            {
                if (result.code == 1)
                {
                    moxUser.setUserName(result.username);
                    moxUser.setPwd(result.password);
                    // Deleting before saving makes the entry for this name carry the password the
                    // server just returned.
                    if (!UserLoginInfodao.getInstance(context).findUserLoginInfoByName(result.username))
                    {
                        UserLoginInfodao.getInstance(context).saveUserLoginInfo(result.username, result.password);
                    }
                    else
                    {
                        UserLoginInfodao.getInstance(context).deleteUserLoginByName(result.username);
                        UserLoginInfodao.getInstance(context).saveUserLoginInfo(result.username, result.password);
                    }
                    // Global login state is set before the callback so the listener can see it;
                    // the 65535 path leaves it untouched.
                    MaiyAppService.isLogin = true;
                    MaiyAppService.userinfo = userinfo;
                    LogUtils.e("RegisterView   注册完成");
                    if (listener != null)
                    {
                        listener.success(moxUser);
                    }
                }
                else if (result.code == 65535)
                {
                    if (listener != null)
                    {
                        listener.success(moxUser);
                    }
                }
                else if (result.code == -9)
                {
                    // For -9 the MoxUser gets the locally derived name and password rather than
                    // server values, and the listener gets exist.
                    moxUser.setUserName(userinfo.username);
                    moxUser.setPwd(userinfo.password);
                    if (listener != null)
                    {
                        listener.exist(moxUser);
                    }
                }
            }
            else
            {
                String msg = "服务器内部错误，请您联系客服";
                // A null result keeps the default message, which says the server had an internal
                // error and asks the user to contact support; a non-null result passes its msg on.
                if ((result != null) && (!result.equals("")))
                {
                    msg = result.msg;
                }
                if (listener != null)
                {
                    listener.erro(msg);
                }
            }
        }
    }

    public interface OnRegisterListener
    {

        void success(MoxUser moxUser);

        void exist(MoxUser moxUser);

        void erro(String msg);
    }
}
