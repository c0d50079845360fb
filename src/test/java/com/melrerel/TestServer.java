package com.melrerel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.melrerel.utils.PreferenceConnector;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The app's server names point at this machine (stubs/hosts): a MockWebServer answers them over
 * HTTPS on 127.0.0.1:443 with the stand-in key, which the client trusts. Each test starts logged in.
 */
public abstract class TestServer {
    protected final Context context = RuntimeEnvironment.getApplication();
    protected MockWebServer server;

    @Before
    public void login() {
        PreferenceConnector.writeString(context, "Api_key", "k1");
        PreferenceConnector.writeString(context, "user_id", "7");
    }

    @After
    public void stop() throws Exception {
        if (server != null) server.shutdown();
    }

    public static MockWebServer start(String... jsonReplies) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/stub.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);
        MockWebServer server = new MockWebServer();
        server.useHttps(sslContext.getSocketFactory(), false);
        for (String reply : jsonReplies) {
            server.enqueue(new MockResponse().setBody(reply));
        }
        server.start(InetAddress.getByName("127.0.0.1"), 443);
        return server;
    }

    /** Idles the main looper, where replies are delivered, until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
