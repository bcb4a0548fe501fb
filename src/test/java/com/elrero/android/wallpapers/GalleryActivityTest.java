/*
 * Drives the gallery through the real UI. Each test launches the start activity, taps the NATURE
 * card, and waits while Volley fetches pages from a local HTTP server that answers like Pixabay.
 * The server sits in a static field and is started only when none exists. Each test empties the
 * server's query log first. The tests cover the first page, paging, columns, an unreachable
 * server, the card dialog, and downloading with and without storage permission.
 */
package com.elrero.android.wallpapers;

import static com.elrero.android.wallpapers.AppLauncher.firstPage;
import static com.elrero.android.wallpapers.AppLauncher.idleUntil;
import static com.elrero.android.wallpapers.AppLauncher.item;
import static com.elrero.android.wallpapers.AppLauncher.launch;
import static com.elrero.android.wallpapers.AppLauncher.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import pixabay.PixabayStandIn;

/** The gallery of NATURE, which the stand-in's data gives 35 photos: the first is 1000, the second 1007. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    private static PixabayStandIn server;

    @BeforeClass
    public static void startPixabay() throws Exception {
        // The first start also sets pixabay.api to the server's port; later tests reuse the
        // server, so that property stays valid.
        if (server == null) {
            server = new PixabayStandIn(0);
            System.setProperty("pixabay.api", server.apiUrl());
        }
    }

    @Before
    public void forgetRequests() {
        // Each test reads queries from index 0, so the previous test's queries must go; the server
        // itself keeps running.
        server.queries.clear();
    }

    private static Activity openNature() throws Exception {
        Activity categories = launch();
        // Position 11 of the category list is NATURE; tap returns the gallery activity that the
        // click started.
        return tap(categories, item(categories.findViewById(R.id.rv_category), 11));
    }

    private static void assertCard(View card, String downloads, String likes) {
        assertEquals(downloads, ((TextView) card.findViewById(R.id.tv_nm_downloads)).getText().toString());
        assertEquals(likes, ((TextView) card.findViewById(R.id.tv_nm_likes)).getText().toString());
    }

    @Test
    public void showsTheFirstThirtyPicturesOfTheCategory() throws Exception {
        RecyclerView rv = firstPage(openNature());
        assertEquals(30, rv.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertCard(item(rv, 0), "100", "3");
        assertCard(item(rv, 1), "371", "40");
        assertCard(item(rv, 29), "3959", "9");
        // The first request asks for page 1 at 30 per page. With 35 matches, page 1 holds photos 1
        // to 30 and page 2 the last 5.
        String query = server.queries.get(0);
        assertTrue(query.contains("per_page=30") && query.contains("category=nature") && query.endsWith("page=1"));
    }

    @Test
    @Config(qualifiers = "land")
    public void showsFiveColumnsInLandscape() throws Exception {
        RecyclerView rv = firstPage(openNature());
        assertEquals(5, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
    }

    @Test
    public void scrollingToTheLastCardAppendsTheNextPageOnce() throws Exception {
        RecyclerView rv = firstPage(openNature());
        // A one-element array lets the anonymous observer add to a count the test can read.
        int[] inserted = {0};
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });
        // Counted before the scroll, so the final check shows that page 2 used the existing
        // request queue and started no new dispatcher threads.
        long dispatchers = networkDispatchers();
        // Reaching position 29, the last of 30, makes the scroll listener load page 2.
        item(rv, 29);
        rv.scrollBy(0, -1); // another scroll event while the page loads asks for nothing more
        idleUntil(() -> inserted[0] > 0);
        // Exactly 5 inserted items and 2 queries show that the extra scroll event requested
        // neither page 2 again nor page 3.
        assertEquals(5, inserted[0]);
        assertEquals(35, rv.getAdapter().getItemCount());
        assertEquals(2, server.queries.size());
        assertTrue(server.queries.get(1).endsWith("page=2"));
        assertCard(item(rv, 34), "1314", "97");
        assertEquals(dispatchers, networkDispatchers()); // the page came through the gallery's one queue
    }

    private static long networkDispatchers() {
        // Volley's NetworkDispatcher is a Thread subclass, so every live dispatcher appears among
        // getAllStackTraces' keys.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void showsNoCardsWhenPixabayCannotBeReached() throws Exception {
        // The port is kept so the finally block restarts the server at the address that
        // pixabay.api still names for later tests.
        int port = server.port();
        server.stop();
        try {
            Activity gallery = openNature();
            // Waits for the app's error log under the tag "fail volley"; the grid's adapter stays
            // null because no page arrived.
            idleUntil(() -> !ShadowLog.getLogsForTag("fail volley").isEmpty());
            assertFalse(ShadowLog.getLogsForTag("fail volley").isEmpty());
            assertNull(((RecyclerView) gallery.findViewById(R.id.rv_main)).getAdapter());
        } finally {
            server = new PixabayStandIn(port);
        }
    }

    private static Dialog tapSecondCard(Activity gallery) throws Exception {
        // Card 1 is photo 1007, whose 371 downloads the dialog should show; getLatestDialog finds
        // the dialog that the click opened.
        item(firstPage(gallery), 1).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void tappingACardShowsItsDownloadCount() throws Exception {
        Dialog dialog = tapSecondCard(openNature());
        assertTrue(dialog.isShowing());
        assertEquals("371", ((TextView) dialog.findViewById(R.id.tv_hits)).getText().toString());
    }

    @Test
    public void downloadEnqueuesTheLargeImageIntoPictures() throws Exception {
        // With the permission granted, the app takes the download branch instead of asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapSecondCard(openNature()).findViewById(R.id.btn_download).performClick();
        assertEquals(1, downloads().getRequestCount());
        DownloadManager.Request request = downloads().getRequest(0);
        // The large image URL is built from the photo id, and the file is saved as
        // Pictures/1007.jpg, taking its name from the id rather than from the URL's .png.
        assertEquals("http://127.0.0.1:" + server.port() + "/img/1007_1280.png", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Pictures/1007.jpg"));
        assertEquals("Your Download Started!.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadWithoutPermissionAsksForItAndEnqueuesNothing() throws Exception {
        Activity gallery = openNature();
        tapSecondCard(gallery).findViewById(R.id.btn_download).performClick();
        // No request at all shows that asking for the permission returns before any download is
        // built.
        assertEquals(0, downloads().getRequestCount());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
    }
}
