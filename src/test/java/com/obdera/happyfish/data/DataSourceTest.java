/*
 * Tests MineDataSource's request modes and its error handling through the organisation-list
 * request. organisations builds a DataRequest for one user id. get subscribes to the source's
 * Observable and runs the main looper until the stream completes or fails, then returns the last
 * value or the error. expire zeroes the saved time of a cache entry in the data_cache prefs. The
 * first test alternates a cached body and server answers under each mode and then cuts the
 * network. The second test replaces the StubServer with one that answers 503 on the same port, and
 * then with nothing.
 */
package com.obdera.happyfish.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obdera.data.ApiException;
import com.obdera.data.DataRequest;
import com.obdera.framework.CacheHelper;
import com.obdera.happyfish.AppTest;
import com.obdera.happyfish.mine.model.MineDataSource;
import com.obdera.happyfish.mine.model.MineRequestParams;
import com.obdera.happyfish.mine.model.bean.OrganizationHolderBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetSocketAddress;
import java.net.URI;

import io.reactivex.Observable;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** DataSource's modes and the gateway envelope, through the organisation list's data source. */
public class DataSourceTest extends AppTest {

    /**
     * A one-organisation body whose name differs from the server's, so each answer shows whether
     * it came from the cache or the network.
     */
    private static final String CACHED = "{\"organizeList\":[{\"organizeID\":\"9\",\"organizeName\":\"缓存机构\"}]}";

    private final MineDataSource source = new MineDataSource();

    @Test
    public void modesChooseTheNetworkOrTheCache() throws Exception {
        DataRequest request = organisations("50002");
        String key = request.getCacheKey();
        // Mode 3 is expected to return the server's two organisations and leave no cache entry
        // behind.
        assertEquals(2, ((OrganizationHolderBean) get(request.setMode(3))).getList().size());
        assertNull(CacheHelper.read(key));

        CacheHelper.save(key, CACHED);
        // With a fresh entry, modes 4 and 2 are expected to answer from the cache and mode 1 from
        // the server. The next mode 4 call then sees the server's answer, which mode 1 must have
        // saved.
        assertEquals("缓存机构", firstName(get(request.setMode(4))));
        assertEquals("缓存机构", firstName(get(request.setMode(2))));
        assertEquals("晨光职业培训学校", firstName(get(request.setMode(1))));
        assertEquals("晨光职业培训学校", firstName(get(request.setMode(4))));
        CacheHelper.save(key, CACHED);
        // Zeroing the saved time makes the entry old, so mode 2 is expected to go to the server
        // instead.
        expire(key);
        assertEquals("晨光职业培训学校", firstName(get(request.setMode(2))));

        // Reports the active network as disconnected Wi-Fi, so the requests that follow find no
        // connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        CacheHelper.save(key, CACHED);
        expire(key);
        // Offline, modes 1 and 2 are expected to use even the expired entry. Mode 3, and a user
        // with nothing cached, fail with code -1000.
        assertEquals("缓存机构", firstName(get(request.setMode(1))));
        assertEquals("缓存机构", firstName(get(request.setMode(2))));
        assertEquals(-1000, ((ApiException) get(request.setMode(3))).getCode());
        assertEquals(-1000, ((ApiException) get(organisations("50001").setMode(1))).getCode());
        assertEquals(-1000, ((ApiException) get(organisations("50001").setMode(2))).getCode());
        try {
            // A mode outside the tested ones is expected to throw straight from getData rather
            // than through the Observable.
            source.getData(request.setMode(5));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void theGatewayEnvelopeAndTransportErrorsBecomeApiExceptions() throws Exception {
        // A gateway refusal carries its own code and message into the ApiException, here 1002 with
        // the user-not-found message, and nothing is cached.
        ApiException refused = (ApiException) get(organisations("59999").setMode(1));
        assertEquals("用户不存在", refused.getMessage());
        assertEquals(1002, refused.getCode());
        assertNull(CacheHelper.read(organisations("59999").getCacheKey()));

        int port = URI.create(server.url()).getPort();
        // Stops the StubServer so its port can be taken by a server that answers every path with
        // 503 and no body.
        server.stop();
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        down.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        try {
            assertEquals(503, ((ApiException) get(organisations("50002").setMode(3))).getCode());
            down.stop(0);
            // With nothing listening on the port, the failed connection is expected to surface as
            // code -1004.
            assertEquals(-1004, ((ApiException) get(organisations("50002").setMode(3))).getCode());
        } finally {
            down.stop(0);
            // Restarts the StubServer on the same port, so the URL in the system property stays
            // valid for the tests that follow.
            server = StubServer.start(port);
        }
    }

    private static DataRequest organisations(String uid) {
        return new DataRequest(1, "yu100", "+/user/getOrganization",
                MineRequestParams.getInstance().buildParams("+/user/getOrganization", uid));
    }

    /** The value the request emits, or its error. */
    private Object get(DataRequest request) throws Exception {
        Object[] out = new Object[1];
        boolean[] done = new boolean[1];
        ((Observable<Object>) source.getData(request)).subscribe(
                value -> out[0] = value,
                error -> {
                    // An error ends the stream without onComplete, so the error handler must also
                    // set done or the wait would time out.
                    out[0] = error;
                    done[0] = true;
                },
                () -> done[0] = true);
        waitUntil(() -> done[0]);
        return out[0];
    }

    private static String firstName(Object holder) {
        return ((OrganizationHolderBean) holder).getList().get(0).getOrganizeName();
    }

    private static void expire(String key) {
        // The entry's timestamp is stored under the cache key plus _time; writing 0 makes the
        // entry as old as possible.
        RuntimeEnvironment.getApplication().getSharedPreferences("data_cache", Context.MODE_PRIVATE)
                .edit().putLong(key + "_time", 0).commit();
    }
}
