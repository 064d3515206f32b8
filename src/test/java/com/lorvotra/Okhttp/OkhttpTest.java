/*
 * Calls Okhttp.get directly and turns its callback into a return value: onCG stores the reply,
 * onCW stores the marker "onCW", and a latch waits up to 20 s for either. The single test reads
 * APIpost.BANBENG once with the backend running, then again after stopping it, when the request
 * must fail.
 */
package com.lorvotra.Okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvotra.API.APIpost;
import com.lorvotra.Infter.OkhttpCallback;
import com.lorvotra.server.Backend;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The app's own request code reaches https://api.example (the backend replacement) through the JVM's proxy setting.
@RunWith(RobolectricTestRunner.class)
public class OkhttpTest {

    private static String[] get(String url) throws Exception {
        String[] got = new String[1];
        // Counted down by either callback; await fails the test if neither arrives in 20 s.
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
    public void getReachesTheServerBehindTheProxySettingOverTlsAndFailsWhenNothingListens() throws Exception {
        Backend.start();
        // 只留 https 的代理：请求要走 TLS 才到得了
        System.clearProperty("http.proxyHost");
        try {
            assertTrue(get(APIpost.BANBENG)[0].contains("\"versionNum\":\"1\""));
        } finally {
            Backend.stop();
        }
        // The backend is already stopped here, so the request must end in onCW.
        assertEquals("onCW", get(APIpost.BANBENG + "?again=1")[0]);
    }
}
