/*
 * Sends a login request through HttpTaskExecutor to a local JDK HttpServer that records the path
 * and body of each request and answers with whatever text the test has put in reply. Each test
 * sets reply, calls send with method key 101, and then checks one of three outcomes: a reply
 * decoded into LoginResponse, a failed status reported as a server-responded error, or an
 * unreadable reply reported as an error that is not server-responded. The fields are shared by the
 * server's handler thread, the executor's callbacks and the test method.
 */
package org.lanravio.http.frame.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.HttpError;
import com.lantano.gs.TestSupport;
import com.lantano.gs.request.LoginRequest;
import com.lantano.gs.request.Request;
import com.lantano.gs.response.LoginResponse;
import com.lantano.gs.response.Response;
import com.lantano.gs.utils.Constants;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanravio.http.frame.packet.ApiRequest;
import org.lanravio.http.frame.packet.ApiResponse;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskExecutorTest {
    private HttpServer server;
    /**
     * Must be set before send, because the handler reads it for every request it answers.
     */
    private String reply;
    private String path;
    private String body;
    /**
     * JUnit makes a new instance for each test, so result and error both start out null; the
     * callbacks set exactly one of them.
     */
    private ApiResponse<?> result;
    private HttpError error;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path = exchange.getRequestURI().getPath();
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The method key is appended to this base, so method 101 arrives at the handler as path
        // "/101".
        Constants.URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        TestSupport.installedApp();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void send(String method) throws Exception {
        LoginRequest login = new LoginRequest();
        login.setMobile("13800000000");
        login.setPassword("secret");
        Request request = new Request();
        request.setMethod(method);
        request.setData(login);
        HttpTaskExecutor.getInstance().execute(null, false, request, null,
                new HttpTaskExecutor.TaskResultPicker() {
                    @Override
                    public void doStuffWithResult(ApiRequest request, ApiResponse<?> response) {
                        result = response;
                    }

                    @Override
                    public void onRequestFailed(ApiRequest request, HttpError e) {
                        error = e;
                    }
                });
        // waitFor idles the main looper between checks, so callbacks posted to it get to run; it
        // fails after ten seconds if neither field is set.
        TestSupport.waitFor(() -> result != null || error != null);
    }

    @Test
    public void replyComesBackDecodedIntoTheRegisteredType() throws Exception {
        // Status 1 marks success, and the keys inside data match LoginResponse's fields, which
        // Gson binds by name.
        reply = "{\"basis\":{\"Status\":1,\"Msg\":\"ok\",\"Rows\":0},"
                + "\"data\":{\"Token\":\"t1\",\"Name\":\"Ann\",\"Mobile\":\"13800000000\"}}";
        send("101");
        assertNull(error);
        assertEquals("/101", path);
        assertTrue(body, body.contains("\"Mobile\":\"13800000000\"") && body.contains("\"Method\":\"101\""));
        LoginResponse data = (LoginResponse) ((Response<?>) result).getData();
        assertEquals("t1", data.getToken());
        assertEquals("Ann", data.getName());
    }

    @Test
    public void failedStatusComesBackAsServerRespondedError() throws Exception {
        // This error is built without a cause, so getCauseMessage returns Msg.
        reply = "{\"basis\":{\"Status\":0,\"Msg\":\"wrong password\"},\"data\":null}";
        send("101");
        assertNull(result);
        assertTrue(error.isServerRespondedError());
        assertEquals("wrong password", error.getCauseMessage());
    }

    @Test
    public void undecodableReplyIsNotServerResponded() throws Exception {
        // This reply cannot be parsed, so its error is built from a code rather than from a
        // decoded server message.
        reply = "<html>bad gateway</html>";
        send("101");
        assertNull(result);
        assertEquals(-28676, error.getCode());
        assertTrue(!error.isServerRespondedError());
    }
}
