/*
 * Tests WNHttpEngine against real local servers. A DirectoryServer answers the API posts, and
 * small JDK HttpServer and HttpsServer instances handle uploads, downloads and TLS. setUp installs
 * a new listener each time; it records lifecycle events, asserting each arrives on the main
 * thread, and collects one result per task. await expects exactly one result, so each test starts
 * one task and awaits it before starting the next. The event lists then check callback order, and
 * show that failures skip the loading step.
 */
package cn.cu.cloud.anylink.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import cn.cu.cloud.anylink.DirectoryFixture;
import cn.cu.cloud.anylink.bean.MeetingInviteForm;
import cn.cu.cloud.anylink.handler.RequestHandler;
import cn.cu.cloud.anylink.net.impl.INetTasksListener;
import directoryserver.DirectoryServer;

/** WNHttpEngine through FinalHttp, reporting every task to its INetTasksListener on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class WNHttpEngineTest {
    /**
     * Lifecycle events in order, with consecutive loading callbacks merged into one so the lists
     * do not depend on how many progress chunks arrive.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * One entry per finished task: the result object on success, or the error message on failure.
     */
    private final List<Object> results = new ArrayList<>();
    private final WNHttpEngine engine = WNHttpEngine.InstanceNetEngine();
    private DirectoryServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        System.clearProperty("api.server");
        server = DirectoryServer.start(0);
        base = "http://127.0.0.1:" + server.port();
        engine.setOnTasksListener(new INetTasksListener() {
            public void onTaskStart() { record("start"); }
            public void onLoading(long count, long current) { record("loading"); }
            public void onSuccess(Object result, int taskFlag) { record("success " + taskFlag); results.add(result); }
            public void onFailure(Throwable t, String strMsg, int taskFlag) { record("failure " + taskFlag); results.add(strMsg); }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void record(String event) {
        assertTrue(Looper.myLooper() == Looper.getMainLooper());
        // A loading event is kept only when the last recorded event is not also loading. This
        // relies on start being recorded first, because a loading event arriving on an empty list
        // would make events.get(-1) throw.
        if (!event.equals("loading") || !events.get(events.size() - 1).equals("loading")) events.add(event);
    }

    private String await() throws InterruptedException {
        DirectoryFixture.waitFor(() -> !results.isEmpty());
        // The size check after the wait catches a task that reported more than once, for example
        // both success and failure.
        assertEquals(1, results.size());
        // Removing the result leaves the list empty for the next await; String.valueOf turns a
        // null result into "null" instead of throwing.
        return String.valueOf(results.remove(0));
    }

    @Test
    public void formAndJsonPostsReachTheServer() throws Exception {
        // Each call carries its own task flag (5, 1, 3), which comes back in the callback and
        // tells the successes apart in the event list.
        engine.postRequest(Map.<String, Object>of("code", "CU-DEV-002", "version", 1), 5, base + "/api/a/v1/load");
        assertTrue(await().contains("\"api_key\":\"key-dev-002\""));

        engine.postRequest(RequestHandler.getHandlerInstance().queryKeywords("lina", 1, 20), 1, base + "/app/api/v3/query");
        assertTrue(await().contains("\"username\":\"lina\""));

        MeetingInviteForm form = new MeetingInviteForm();
        form.setMeetingId("123456789");
        MeetingInviteForm.InviteesBean invitee = new MeetingInviteForm.InviteesBean();
        invitee.setEmail("lina@example.com");
        form.setInvitees(Collections.singletonList(invitee));
        // This overload also takes a Context. The server's record of invites confirms that the
        // form's meetingId arrived intact.
        engine.postRequest(RuntimeEnvironment.getApplication(), RequestHandler.getHandlerInstance().meetingInvite(form), 3, base + "/conf/api/v3/invite");
        assertTrue(await().contains("\"code\":200"));
        assertEquals("123456789", server.invites().get(0).get("meetingId").getAsString());

        assertEquals(Arrays.asList("start", "loading", "success 5", "start", "loading", "success 1", "start", "loading", "success 3"), events);
    }

    @Test
    public void uploadsMultipartAndResumesDownloads() throws Exception {
        // 20000 bytes (ten characters repeated 2000 times); the download Range offsets below count
        // against this length.
        byte[] content = "0123456789".repeat(2000).getBytes(StandardCharsets.UTF_8);
        List<String> ranges = new ArrayList<>();
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/upload", exchange -> { // echoes the content type and the body
            byte[] type = (exchange.getRequestHeaders().getFirst("Content-Type") + "\n").getBytes(StandardCharsets.UTF_8);
            byte[] body = exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, type.length + body.length);
            exchange.getResponseBody().write(type);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        files.createContext("/file", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            // Strips every non-digit, so "bytes=4000-" becomes 4000. With no header the reply
            // starts at 0 with status 200; with a header it is 206 with the remaining bytes.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // A request starting at or past the end, as a complete local file produces, gets 416
            // with no body.
            if (from >= content.length) {
                exchange.sendResponseHeaders(416, -1);
            } else {
                exchange.sendResponseHeaders(range == null ? 200 : 206, content.length - from);
                exchange.getResponseBody().write(content, from, content.length - from);
            }
            exchange.close();
        });
        files.start();
        String host = "http://127.0.0.1:" + files.getAddress().getPort();
        try {
            File upload = File.createTempFile("photo", ".txt");
            upload.deleteOnExit();
            Files.write(upload.toPath(), "file body".getBytes(StandardCharsets.UTF_8));
            engine.upFileTask(Collections.singletonMap("file", upload), 6, host + "/upload");
            String echoed = await();
            assertTrue(echoed.startsWith("multipart/form-data; boundary="));
            assertTrue(echoed.contains("name=\"file\"; filename=\"" + upload.getName() + "\""));
            assertTrue(echoed.contains("\r\n\r\nfile body\r\n"));

            File target = File.createTempFile("download", ".bin");
            target.deleteOnExit();
            // Seeds the target with the first 4000 bytes, a partial download for the engine to
            // resume.
            Files.write(target.toPath(), Arrays.copyOf(content, 4000));
            // Three passes: resume from 4000, then a file already 20000 bytes long, then a deleted
            // file fetched whole. Each pass must end with the file equal to content.
            for (int i = 0; i < 3; i++) { // a part to complete, a complete file, no file
                if (i == 2) assertTrue(target.delete());
                engine.downloadFileTask(host + "/file", target.getPath(), 7);
                assertEquals(target.getPath(), await());
                assertArrayEquals(content, Files.readAllBytes(target.toPath()));
            }
            // The recorded Range headers show resuming: bytes=4000- for the partial file,
            // bytes=20000- for the complete one, and no header (recorded as "null") once the file
            // is gone.
            assertEquals(Arrays.asList("bytes=4000-", "bytes=20000-", "null"), ranges);
            // The second download reports no loading, because the 416 reply has no body, yet it
            // still ends in success with the path.
            assertEquals(Arrays.asList("start", "loading", "success 6", "start", "loading", "success 7",
                    "start", "success 7", "start", "loading", "success 7"), events);
        } finally {
            files.stop(0);
        }
    }

    @Test
    public void unreachableServerOrErrorStatusFails() throws Exception {
        // Binds a free port and closes it again, leaving a port where nothing is listening.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        engine.postRequest(RequestHandler.getHandlerInstance().getTree("", 1, 20, 0), 0, "http://127.0.0.1:" + closed + "/app/api/v3/tree");
        await();
        engine.postRequest(Collections.<String, Object>singletonMap("code", "x"), 4, base + "/api/a/v1/nothing");
        // Reaching the server but getting 404 for an unknown path is also a failure, and the
        // message includes the status code.
        assertTrue(await().contains("404"));
        assertEquals(Arrays.asList("start", "failure 0", "start", "failure 4"), events);
    }

    @Test
    public void selfSignedCertificateIsRefused() throws Exception {
        File store = new File(Files.createTempDirectory("tls").toFile(), "self.p12");
        char[] pass = "changeit".toCharArray();
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(),
                "-storepass", "changeit", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1").start().waitFor();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(store), pass);
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, pass);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(managers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        https.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        https.start();
        try {
            engine.postRequest(Collections.<String, Object>singletonMap("code", "x"), 8, "https://127.0.0.1:" + https.getAddress().getPort() + "/");
            await();
            // The engine must reject the certificate: the handler's reply never arrives as a
            // success, only as failure 8.
            assertEquals(Arrays.asList("start", "failure 8"), events);
        } finally {
            https.stop(0);
        }
    }
}
