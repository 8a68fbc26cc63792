/*
 * Tests the network and analytics helpers against a JDK HttpServer on a loopback port.
 * JsonDownloadTask must hand its callback, on the main looper, either the nested object or null.
 * FileDownloader must write the response body, or create no file when the request fails. serve
 * sets the server field and stop shuts it down after each test, and the field stays set so a test
 * can reuse the stopped port.
 */
package com.selvania.cal.stockcalculation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    private HttpServer server;

    /** A local server answering every request with this body; returns its address. */
    String serve(String body) throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The content length is the byte count of the UTF-8 body, not its character count.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The "/data" path is arbitrary, since the "/" context answers every path.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/data";
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Runs the task as its caller does and returns what the callback received. */
    static List<JSONObject> download(String url) throws Exception {
        List<JSONObject> received = new ArrayList<>();
        // The callback checks that it runs on the main looper.
        JsonDownloadTask task = new JsonDownloadTask(json -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            received.add(json);
        });
        task.execute(url);
        // get waits for the background part to finish. The result is posted, so idling the main
        // looper is what runs the callback.
        task.get();
        ShadowLooper.idleMainLooper();
        return received;
    }

    @Test
    public void jsonTaskHandsTheNestedObjectToTheCallback() throws Exception {
        // For {"a":{"b":1}} the callback gets the object under "a", whose "b" is 1.
        List<JSONObject> received = download(serve("{\"a\":{\"b\":1}}"));
        assertEquals(1, received.size());
        assertEquals(1, received.get(0).getInt("b"));
    }

    @Test
    public void jsonTaskHandsNullToTheCallbackOnFailure() throws Exception {
        // When "a" is not an object, and when the connection fails, the callback receives a single
        // null.
        assertEquals(Collections.singletonList(null), download(serve("{\"a\":1}")));
        stop();
        // Once stopped, the server's old port refuses connections, which makes the request fail.
        assertEquals(Collections.singletonList(null), download("http://127.0.0.1:" + server.getAddress().getPort() + "/"));
    }

    @Test
    public void fileDownloaderWritesTheBody() throws Exception {
        File file = File.createTempFile("download", ".pdf");
        FileDownloader.downloadToFile(serve("%PDF-1.4 body"), file);
        assertEquals("%PDF-1.4 body", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        stop();
        File missing = new File(file.getParent(), "never-written.pdf");
        FileDownloader.downloadToFile("http://127.0.0.1:" + server.getAddress().getPort() + "/", missing);
        // A failed download must leave no file behind.
        assertFalse(missing.exists());
    }

    @Test
    public void analyticsEventsAreLogged() {
        AnalyticsLogger logger = new AnalyticsLogger(RuntimeEnvironment.getApplication());
        logger.logDetailEvent("Cal Click", "help");
        // Passes as long as neither call throws; nothing else is checked.
        logger.logContentSelect("1", "chart");
    }
}
