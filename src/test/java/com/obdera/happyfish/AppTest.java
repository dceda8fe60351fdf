package com.obdera.happyfish;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the stand-in server: the server starts in-process on
 * a free port before the app is created, and the setting points the app's hosts at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        // Set before the application starts, which happens ahead of each test's @Before.
        serverReachable(true);
    }

    /** Each test starts with the setting pointing at the stand-in server again. */
    @Before
    public void pointAtTheServer() {
        serverReachable(true);
    }

    /** Points the server setting at the stand-in server, or at a closed port on this machine. */
    protected static void serverReachable(boolean reachable) {
        System.setProperty("happyfish.server", reachable ? server.url() : "http://127.0.0.1:1");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("happyfish.server");
        server.stop();
    }

    /**
     * Runs the main looper, its clock 50 ms a turn, letting background requests answer, until the
     * condition holds.
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Waits for the next activity the app starts and launches it. */
    protected static <T extends Activity> T next(Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(started[0]);
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            fail("started " + started[0].getComponent().getClassName() + ", expected " + type.getName());
        }
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }
}
