/*
 * Stand-in for the configuration page that an unconfigured speaker serves on its own access point
 * (a device): a small web server on 127.0.0.1, at the address that the system property
 * allplay.configpage gives the app in runs and tests. It answers the page's path with the
 * speaker's setup page and any other path with 404.
 */
package speakerpage;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The speaker's setup page, started by the tests. */
public final class SpeakerConfigPage {

    private static HttpServer sServer;
    private static volatile int sRequests;

    private SpeakerConfigPage() {
    }

    /** Starts the page at the address of allplay.configpage, once. */
    public static synchronized void start() throws IOException {
        if (sServer != null) {
            return;
        }
        URL theAddress = new URL(System.getProperty("allplay.configpage", "http://127.0.0.1:8942/cgi-bin/luci"));
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", theAddress.getPort()), 0);
        sServer.createContext("/", anExchange -> {
            sRequests++;
            byte[] thePage = "<html><head><title>Speaker setup</title></head><body>Speaker setup: join the speaker to your Wi-Fi network.</body></html>"
                    .getBytes(StandardCharsets.UTF_8);
            boolean isPage = anExchange.getRequestURI().getPath().equals(theAddress.getPath());
            anExchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            anExchange.sendResponseHeaders(isPage ? 200 : 404, isPage ? thePage.length : -1);
            try (OutputStream theBody = anExchange.getResponseBody()) {
                if (isPage) {
                    theBody.write(thePage);
                }
            }
        });
        sServer.start();
    }

    /** How many requests the page has answered. */
    public static int requests() {
        return sRequests;
    }
}
