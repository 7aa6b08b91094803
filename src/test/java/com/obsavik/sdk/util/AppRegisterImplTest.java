/*
 * Drives AppRegisterImpl against a local RegisterServer and records which listener callback fired
 * as a string. Background work runs inline and the main looper is drained, so each register call
 * has its answer before it returns. The steps depend on each other and must run in order, because
 * the server and the local login database both remember earlier registrations.
 */
package com.obsavik.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obsavik.sdk.bean.MoxUser;
import com.obsavik.sdk.db.impl.UserLoginInfodao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.RegisterServer;

@RunWith(RobolectricTestRunner.class)
public class AppRegisterImplTest implements AppRegisterImpl.OnRegisterListener
{

    /**
     * Each callback overwrites this field, and register returns whatever was written last.
     */
    private String answer;

    @Override
    public void success(MoxUser moxUser)
    {
        answer = "success " + moxUser.getUserName() + " " + moxUser.getPwd();
    }

    @Override
    public void exist(MoxUser moxUser)
    {
        answer = "exist " + moxUser.getUserName() + " " + moxUser.getPwd();
    }

    @Override
    public void erro(String msg)
    {
        answer = "erro " + msg;
    }

    private String register(String appId, String openUserId)
    {
        MoxUser moxUser = new MoxUser();
        moxUser.setAppID(appId);
        moxUser.setOpenUserId(openUserId);
        new AppRegisterImpl(moxUser, RuntimeEnvironment.getApplication()).registerUser(this);
        // Runs the results posted to the main thread, so the listener fires before answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    @Test
    public void registerUserAnswersSuccessExistAndErro() throws Exception
    {
        // Makes AsyncTask background work run on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Port 0 asks for any free port, which is then read back to build the base address.
        var server = RegisterServer.start(0);
        GetDataImpl.url = "http://localhost:" + server.getAddress().getPort() + "/";
        assertEquals("success u114579446 u123456", register("app1", "user1"));
        assertEquals("success u123456 u123456", register(null, null));
        // Deleting only the local row leaves the name in the server's set. The server then replies
        // with code -9, so the same generated name is expected to come back as exist.
        UserLoginInfodao.getInstance(RuntimeEnvironment.getApplication()).deleteUserLoginByName("u123456");
        assertEquals("exist u123456 u123456", register(null, null));
        server.createContext("/full/register", exchange ->
        {
            // The 17 bytes match the body's length. The org.json parser accepts the unquoted keys
            // and values.
            exchange.sendResponseHeaders(200, 17);
            exchange.getResponseBody().write("{code:0,msg:full}".getBytes());
        });
        GetDataImpl.url += "full/";
        assertEquals("erro full", register("app3", "user3"));
        server.stop(0);
        // With the server stopped, app1/user1 is still expected to succeed with its earlier
        // credentials. The never-registered app2/user2 is expected to get the fixed error message.
        assertEquals("success u114579446 u123456", register("app1", "user1"));
        assertEquals("erro 服务器内部错误，请您联系客服", register("app2", "user2"));
    }
}
