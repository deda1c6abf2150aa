/*
 * Tests the more-apps screen against an HttpServer on a free local port. The server answers every
 * request with the file of the same path under stubs/moreapps or, when the field list is set, with
 * that text. Before each test the server's URL is written into HttpRequestHandler.moreAppsUrl and
 * the cached MoreAppsActivity.moreAppsList is cleared, so each test fetches afresh. await runs the
 * main looper while the background fetch and the icon downloads finish.
 */
package com.milavia.android.LWPSMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milavia.android.LWPSMS.core.AppListHandler;
import com.milavia.android.LWPSMS.core.HttpRequestHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The more-apps list from a local server serving the stand-in list of stubs/moreapps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreAppsTest {
    HttpServer server;
    String list = null; // served instead of the stub's list when set

    @Before
    public void startServer() throws Exception {
        // Without this, a list left by an earlier test would be shown again without any fetch, as
        // the reopen in the first test shows.
        MoreAppsActivity.moreAppsList = null;
        // Port 0 lets the system pick a free port, which getAddress() reads back below.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = list != null ? list.getBytes("UTF-8")
                    : Files.readAllBytes(Paths.get("stubs/moreapps" + exchange.getRequestURI().getPath()));
            // The length is sent up front, and exactly body.length bytes follow.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The port changes on every run, so the URL is rebuilt each time.
        HttpRequestHandler.moreAppsUrl = "http://localhost:" + server.getAddress().getPort() + "/moreapps.xml";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    MoreAppsActivity open() throws Exception {
        SetWallpaper home = HomeScreenTest.launch();
        return Robolectric.buildActivity(MoreAppsActivity.class, HomeScreenTest.click(home, R.id.moreApps)).setup().get();
    }

    /** Runs the main looper until the condition holds, while background fetches finish. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 s, before the final assert fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Idling delivers onPostExecute and other posted results on the main thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void listLoadsWithProgressAndIconsAndATapOpensTheStoreLink() throws Exception {
        MoreAppsActivity more = open();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog); // shown while loading
        ListView list = (ListView) more.findViewById(R.id.moreListView);
        // Three rows, one for each app in the served list.
        await(() -> list.getAdapter() != null && list.getChildCount() == 3);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("MathMagic Challenge", ((TextView) list.getChildAt(0).findViewById(R.id.moreRowName)).getText().toString());
        ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.moreRowImage);
        await(() -> icon.getDrawable().getIntrinsicWidth() == 64); // math.png, not the 48 px placeholder

        shadowOf(list).performItemClick(0);
        Intent store = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.milavia.android.mathmagic", store.getDataString());

        // With the server down, the reopened screen still lists 3 apps because it reuses the
        // static list instead of fetching.
        server.stop(0);
        ListView again = (ListView) open().findViewById(R.id.moreListView);
        assertEquals(3, again.getAdapter().getCount());
    }

    @Test
    public void aRecycledRowShowsThePlaceholderUntilItsOwnIconComes() throws Exception {
        ListView list = (ListView) open().findViewById(R.id.moreListView);
        await(() -> list.getAdapter() != null && list.getChildCount() == 3);
        View row = list.getChildAt(0);
        ImageView icon = (ImageView) row.findViewById(R.id.moreRowImage);
        await(() -> icon.getDrawable().getIntrinsicWidth() == 64);
        // From here on every request, icon downloads included, gets this text, which is not an
        // image.
        this.list = "no icon"; // the next icon fails to download
        // Binds row 1 into the recycled row, whose ImageView still shows the first app's icon.
        list.getAdapter().getView(1, row, list);
        await(() -> icon.getDrawable().getIntrinsicWidth() == 48); // not math.png
    }

    @Test
    public void withoutNetworkItToastsAndCloses() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes isNetworkAvailable return false.
        shadowOf(manager).setActiveNetworkInfo(null);
        MoreAppsActivity more = open();
        assertEquals("No Network Available!", ShadowToast.getTextOfLatestToast());
        assertTrue(more.isFinishing());
    }

    @Test
    public void aFailedFetchOrAMalformedListGivesAnEmptyListAndClosesTheDialog() throws Exception {
        // This truncated XML makes the SAX parse throw, so appList is reset to empty.
        list = "<apps><app><appName>Broken";
        MoreAppsActivity more = open();
        await(() -> ((ListView) more.findViewById(R.id.moreListView)).getAdapter() != null);
        assertEquals(0, AppListHandler.appList.size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the server stopped the connection fails, which also gives an empty list, and the
        // progress dialog still closes.
        server.stop(0);
        MoreAppsActivity down = open();
        await(() -> ((ListView) down.findViewById(R.id.moreListView)).getAdapter() != null);
        assertEquals(0, MoreAppsActivity.moreAppsList.size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
