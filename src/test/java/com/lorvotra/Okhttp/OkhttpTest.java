package com.lorvotra.Okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvotra.API.APIpost;
import com.lorvotra.Infter.OkhttpCallback;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The app's own request code reaches api.example through the JVM's proxy setting.
@RunWith(RobolectricTestRunner.class)
public class OkhttpTest {

    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static String[] get(String url) throws Exception {
        String[] got = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        Okhttp.get(url, new OkhttpCallback() {
            @Override
            public void onCG(String data) {
                got[0] = data;
                done.countDown();
            }

            @Override
            public void onCW() {
                got[0] = "onCW";
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return got;
    }

    @Test
    public void getReachesTheServerBehindTheProxySettingAndFailsWhenNothingListens() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("path=" + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
            assertEquals("path=/versionInfo/read", get(APIpost.BANBENG)[0]);
        } finally {
            server.stop(0);
        }

        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        assertEquals("onCW", get(APIpost.BANBENG + "?again=1")[0]);
    }
}
