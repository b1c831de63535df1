/*
 * Runs Robolectric tests that drive the real activities against a local stub HTTP server started
 * once for the class. Async replies are awaited by idling the main looper. Because ad and layout
 * settings live in static Constant fields, each test resets the fields it changes. Helpers lay out
 * the RecyclerView so rows exist, read their titles, and pop the intents the app starts, so tests
 * can assert which screen, extras and ads follow each tap.
 */
package com.valravel.cursodemecanografia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.musicstories.BuildConfig;
import com.google.android.gms.ads.AdView;
import com.item.ItemCategoryList;
import com.util.Constant;
import com.util.DatabaseHelper;
import com.util.JsonUtils;

import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's screens end to end, against stubs/story_server.py on the port of
 * BuildConfig.SERVER_BASE_URL (the README's test command sets it).
 */
@RunWith(RobolectricTestRunner.class)
public class StoriesAppTest {

    /**
     * Shared by every test in the class; started in startServer and killed in stopServer.
     */
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port comes from the app's own base URL, so the stub listens exactly where the app
        // will send requests.
        int port = URI.create(BuildConfig.SERVER_BASE_URL).getPort();
        // inheritIO forwards the server's output to the test console.
        server = new ProcessBuilder("python3", "stubs/story_server.py", String.valueOf(port)).inheritIO().start();
        // Tries to connect up to 101 times, 50 ms apart, which is about 5 seconds. The first
        // successful connection returns, and the last failure is rethrown to abort the class.
        for (int i = 0; ; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (java.io.IOException e) {
                if (i == 100) throw e;
                Thread.sleep(50);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void resetSettings() {
        // These statics outlive a single test. A leftover AD_COUNT would shift which tap shows an
        // ad, and a leftover isRTL or ad type would change other tests' screens.
        Constant.AD_COUNT = 0;
        Constant.stringInterAdsType = "admob";
        Constant.isRTL = false;
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Each round runs the posted main-thread work, including HTTP callbacks, then sleeps. This
        // gives up to about 10 seconds before the final assert fails the test.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the list's reply and returns its rows' titles. */
    private static List<String> titles(Activity activity) throws InterruptedException {
        RecyclerView rv = activity.findViewById(R.id.rv_video);
        // The adapter is set only when the list reply arrives, so its presence marks the load as
        // done.
        waitUntil(() -> rv.getAdapter() != null);
        // A RecyclerView creates view holders only during layout. The 480 by 4000 pixel size is
        // tall enough for every row the tests expect.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(activity, i).findViewById(R.id.text)).getText().toString());
        }
        return titles;
    }

    private static View row(Activity activity, int position) {
        // Returns null for a position that has not been laid out, so callers first run titles to
        // lay out the list.
        return ((RecyclerView) activity.findViewById(R.id.rv_video)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static <T extends Activity> T open(Class<T> type, String key, String value) {
        // setup drives the activity through create, start and resume, so onCreate has already sent
        // its request.
        return Robolectric.buildActivity(type, new Intent().putExtra(key, value)).setup().get();
    }

    private static Intent nextStarted() {
        // Removes and returns the oldest intent started since the last call, or null if there is
        // none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    private static ActivityController<ActivityMain> openFavourites(ItemCategoryList... stories) {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        for (ItemCategoryList story : stories) {
            // Favourites are written before the activity opens, so the fragment reads them on its
            // first load.
            db.addFavourite(story);
        }
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
        main.get().findViewById(R.id.btn_favourites).performClick();
        // Idling commits the fragment transaction started by the click.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static ItemCategoryList story(String id, String title, String desc, String views) {
        ItemCategoryList story = new ItemCategoryList();
        story.setStoriesId(id);
        story.setStoriesTitle(title);
        story.setStoriesDesc(desc);
        // An empty image makes the screens take their placeholder branch.
        story.setStoriesImage("");
        story.setStoriesView(views);
        return story;
    }

    @Test
    public void startShowsTheCategoriesInAThreeColumnGrid() throws Exception {
        ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        List<String> names = titles(main);
        System.out.println("ActivityMain lists the categories: " + names);
        // The expected order is the order the stub returns the categories in.
        assertEquals(Arrays.asList("Fables", "Legends", "Bedtime"), names);
        RecyclerView rv = main.findViewById(R.id.rv_video);
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
    }

    @Test
    public void withoutNetworkTheCategoriesShowNotFoundAndSendNothing() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, isNetworkAvailable is false, so the grid must show its not-found
        // view without ever setting an adapter.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.lyt_not_found).getVisibility());
        assertNull(((RecyclerView) main.findViewById(R.id.rv_video)).getAdapter());
    }

    @Test
    public void categoryTapOpensItsListAndEveryThirdTapShowsTheAdFirst() throws Exception {
        ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        titles(main);
        row(main, 0).performClick();
        Intent first = nextStarted();
        assertEquals(ActivityCategoryList.class.getName(), first.getComponent().getClassName());
        assertEquals("1", first.getStringExtra("Id"));
        assertEquals("Fables", first.getStringExtra("name"));
        row(main, 1).performClick();
        assertEquals("2", nextStarted().getStringExtra("Id"));

        // With AD_COUNT reset to 0, this is the third counted tap. It matches stringAdsClick "3"
        // and shows the loading dialog instead of starting the list.
        row(main, 2).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        assertNull(nextStarted());
        // Idling runs the ad callbacks, which dismiss the dialog and only then start the third
        // category's list.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        assertEquals("3", nextStarted().getStringExtra("Id"));
    }

    @Test
    public void categoryListShowsOnlyItsStoriesUnderItsName() throws Exception {
        Intent intent = new Intent().putExtra("Id", "2").putExtra("name", "Legends");
        ActivityCategoryList list = Robolectric.buildActivity(ActivityCategoryList.class, intent).setup().get();
        assertEquals(Arrays.asList("The Sunken Bell", "The Stone Giant"), titles(list));
        assertEquals("Legends", list.getSupportActionBar().getTitle());
    }

    @Test
    public void latestListsTheStoriesNewestFirst() throws Exception {
        ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        main.findViewById(R.id.btn_latest).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = titles(main);
        // Seven stories in total, with the newest first and the oldest last.
        assertEquals(7, titles.size());
        assertEquals("The Crow and the Pitcher", titles.get(0));
        assertEquals("The Fox and the Grapes", titles.get(6));
    }

    @Test
    public void searchFromTheSearchBoxListsMatchesOrNotFound() throws Exception {
        ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        ((SearchView) main.findViewById(R.id.search)).setQuery("FOX", true);
        Intent intent = nextStarted();
        assertEquals(ActivitySearch.class.getName(), intent.getComponent().getClassName());

        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class, intent).setup().get();
        assertEquals(Arrays.asList("The Fox and the Grapes", "A Lantern for the Owl"), titles(search));

        ActivitySearch none = open(ActivitySearch.class, "search", "dragon");
        titles(none);
        // A query with no matches still gets a reply, after which the not-found view is shown.
        assertEquals(View.VISIBLE, none.findViewById(R.id.lyt_not_found).getVisibility());
    }

    @Test
    public void storyTapOpensTheStoryAndTheThirdTapShowsTheOtherNetworksAdFirst() throws Exception {
        // Any value other than "admob" routes the third tap through the Facebook interstitial
        // branch.
        Constant.stringInterAdsType = "facebook";
        ActivitySearch search = open(ActivitySearch.class, "search", "moon");
        titles(search);
        row(search, 0).performClick();
        Intent story = nextStarted();
        assertEquals(ActivityStoryDetail.class.getName(), story.getComponent().getClassName());
        assertEquals("5", story.getStringExtra("Id"));
        row(search, 0).performClick();
        assertEquals("5", nextStarted().getStringExtra("Id"));

        // The same row tapped a third time reaches the ad turn, so no intent is started until the
        // ad callbacks have run.
        row(search, 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("5", nextStarted().getStringExtra("Id"));
    }

    @Test
    public void storyScreenShowsTheStoryAndTogglesItsFavourite() throws Exception {
        ActivityStoryDetail detail = open(ActivityStoryDetail.class, "Id", "2");
        Button fav = detail.findViewById(R.id.btn_fav);
        // The button becomes visible only after displayData, which marks the reply as handled.
        waitUntil(() -> fav.getVisibility() == View.VISIBLE);
        assertEquals("The Tortoise and the Hare", text(detail, R.id.text));
        assertEquals("1.5K", text(detail, R.id.text_view));
        assertEquals("Slow and steady wins the race.", text(detail, R.id.text_desc));

        assertEquals(detail.getString(R.string.add_favourite), fav.getText().toString());
        fav.performClick();
        assertEquals(detail.getString(R.string.remove_favourite), fav.getText().toString());
        // A fresh helper opens the same database file, so this checks what was actually stored
        // rather than the button label.
        assertTrue(new DatabaseHelper(detail).isFavourite("2"));
        fav.performClick();
        assertFalse(new DatabaseHelper(detail).isFavourite("2"));
    }

    @Test
    public void favouritesListTheStoredStoriesAndRefreshOnResume() {
        ActivityController<ActivityMain> controller = openFavourites(story("3", "The Sunken Bell", "A bell", "2300000"));
        ActivityMain main = controller.get();
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_video)).getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.text_no_fav).getVisibility());

        new DatabaseHelper(main).removeFavourite("3");
        // The pause and resume cycle must make the favourites fragment reload. After the only row
        // is removed, the empty-state text appears.
        controller.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_no_fav).getVisibility());
    }

    @Test
    public void shareSendsTitlePlainDescriptionMessageAndStoreLink() throws Exception {
        // HTML in the description checks that sharing sends plain text.
        ActivityMain main = openFavourites(story("1", "The Fox", "<p>A <b>hungry</b> fox</p>", "42")).get();
        titles(main);
        row(main, 0).findViewById(R.id.lay_share).performClick();
        Intent send = nextStarted();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The title is followed by a blank line, then the description with its tags stripped.
        assertTrue(text.startsWith("The Fox\n\nA hungry fox"));
        assertFalse(text.contains("<b>"));
        assertTrue(text.endsWith("\n" + main.getString(R.string.share_message)
                + "\nhttps://play.google.com/store/apps/details?id=com.valravel.cursodemecanografia"));
    }

    @Test
    public void viewCountsAreCompact() {
        assertEquals("999", JsonUtils.Format(999));
        // 1000 shows as "1K" because "0.#" drops a zero fraction.
        assertEquals("1K", JsonUtils.Format(1000));
        assertEquals("1.5K", JsonUtils.Format(1500));
        assertEquals("2.3M", JsonUtils.Format(2300000));
        assertEquals("1M", JsonUtils.Format(999999));
    }

    @Test
    public void listScreensShowTheBannerAndTurnRightToLeftWhenSet() {
        // Set before the activity opens, because IsRTLFile.ifSupported reads it while the screen
        // is being set up.
        Constant.isRTL = true;
        ActivitySearch search = open(ActivitySearch.class, "search", "fox");
        // The banner is the first child added to the ad_view container.
        assertTrue(((ViewGroup) search.findViewById(R.id.ad_view)).getChildAt(0) instanceof AdView);
        assertEquals(View.LAYOUT_DIRECTION_RTL, search.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void trayCardClosesTheScreenAndUpGoesBack() {
        ActivitySearch search = open(ActivitySearch.class, "search", "fox");
        search.findViewById(R.id.card_view).performClick();
        assertTrue(search.isFinishing());

        ActivityCategoryList list = open(ActivityCategoryList.class, "Id", "1");
        // android.R.id.home is the toolbar's Up item, which each screen handles by finishing.
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
        ActivityStoryDetail detail = open(ActivityStoryDetail.class, "Id", "1");
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());

        // Opening favourites with no stories still shows the main screen, whose card_view closes
        // it.
        ActivityMain main = openFavourites().get();
        main.findViewById(R.id.card_view).performClick();
        assertTrue(main.isFinishing());
    }
}
