// Stand-in for the SDK's account server.
package server;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;

public class RegisterServer
{

    public static HttpServer start(int port) throws IOException
    {
        Set<String> names = new HashSet<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/register", exchange ->
        {
            try
            {
                JSONObject user = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
                JSONObject answer = names.add(user.getString("username")) ? user.put("code", 1) : new JSONObject().put("code", -9);
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(answer.toString().getBytes("UTF-8"));
                exchange.close();
            }
            catch (Exception e)
            {
                throw new IOException(e);
            }
        });
        server.start();
        return server;
    }
}
