/*
 * Robolectric tests of Splash against real local sockets. One test serves stubs/feed.json from an
 * in-process HTTP server and checks the parsed lists; the other points at a closed port to show
 * that Splash still moves on. The feed is read on an AsyncTask thread, so launch mixes main-looper
 * idling with short real sleeps until onPostExecute's work has run.
 */
package ri.mega.antinphonescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** Builds Splash and waits, a bounded while, for the activity it starts once the feed is read. */
    static Intent launch(Splash[] splash) throws Exception {
        // The one-slot array hands the built activity back to the caller, while the return value
        // carries the started intent.
        splash[0] = Robolectric.buildActivity(Splash.class).setup().get();
        // Caps the wait at about 200 × 25 ms, roughly 5 s of real time.
        for (int i = 0; i < 200; i++) {
            // Runs whatever the background thread has posted to the main looper, such as
            // onPostExecute.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash[0]).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("Splash started nothing");
    }

    @Test
    public void readsTheFeedThenStartsTheMainScreen() throws Exception {
        byte[] feed = Files.readAllBytes(Paths.get("stubs/feed.json"));
        // Port 0 lets the system pick a free port, and backlog 0 selects the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feed.json", exchange -> {
            exchange.sendResponseHeaders(200, feed.length);
            exchange.getResponseBody().write(feed);
            exchange.close();
        });
        server.start();
        try {
            // Set before building Splash, because onCreate reads the URL.
            Glob.feed_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/feed.json";
            Splash[] splash = new Splash[1];
            Intent next = launch(splash);

            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash[0].isFinishing());
            // These checks assume the feed file holds two exit entries, the second named "Sample
            // App Two", and one data entry with an https account link.
            assertEquals(2, Splash.List_Exit.size());
            assertEquals("Sample App Two", Splash.List_Exit.get(1).get(Splash.TAG_NAME));
            assertEquals(1, Splash.List_Data.size());
            assertTrue(Splash.List_Data.get(0).get(Splash.TAG_ACCOUNT_LINK).startsWith("https://"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anUnreachableFeedStillLeadsToTheMainScreen() throws Exception {
        // Binding and then closing leaves a port with no listener, so the connection fails and the
        // task's catch block takes over.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        closed.close();
        Glob.feed_url = "http://127.0.0.1:" + closed.getLocalPort() + "/feed.json";

        Intent next = launch(new Splash[1]);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
