/*
 * Drives the search screen under Robolectric after LoginSteps has logged in to the navigation
 * drawer, with Portal seeded first. Each test opens the screen from the drawer's search title,
 * types into the search field and clicks the button, then reads the row labels of the result or
 * history RecyclerView once the main looper is idle. The keyword history lives in the
 * SecurityGuard dynamic data store under SearchActivity's cache key, so it is removed before and
 * after every test to keep one test's keywords out of the next.
 */
package com.alibaba.dt.cloudbi.page.activity;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.LoginSteps;
import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.application.NavigationActivity;
import com.alibaba.dt.cloudbi.application.Portal;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Await;
import standin.ServedApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: search by keyword on the server, with the keyword history kept in the dynamic data store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class, qualifiers = "w320dp-h1200dp")
public class SearchTest {

    private final LoginSteps steps = new LoginSteps();
    private NavigationActivity nav;

    @Before
    public void setUp() throws Exception {
        // Portal is seeded before the login steps run; tearDown closes it only after the history
        // has been removed.
        Portal.seed(new String[]{"s2"}, new String[0]);
        nav = steps.loginToDrawer();
        // Clearing after login means each test starts with an empty history, whatever an earlier
        // test or run left in the store.
        forgetHistory();
    }

    @After
    public void tearDown() throws Exception {
        forgetHistory();
        Portal.close();
        steps.close();
    }

    private static void forgetHistory() {
        SecurityGuardManager.getInstance(RuntimeEnvironment.getApplication()).getDynamicDataStoreComp()
                .removeStringDDpEx(SearchActivity.getSearchKeywordCacheKey(), 0);
    }

    /**
     * Each call starts a fresh SearchActivity, so a second open within a test sees the history as
     * stored by the first screen.
     */
    private SearchActivity open() throws Exception {
        nav.findViewById(R.id.title_search).performClick();
        return steps.next(SearchActivity.class);
    }

    /**
     * The keyword goes in exactly as typed, so trimming is up to the activity; the first test
     * types "  store " and later expects "store" in the history.
     */
    private static void search(SearchActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.kmd_search_text)).setText(keyword);
        screen.findViewById(R.id.kmd_search_btn).performClick();
    }

    /**
     * Idling the main looper first lets posted adapter updates lay out their rows; only rows
     * present as children are read, so rows not laid out would be missing from the list.
     */
    private static List<String> texts(RecyclerView list, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = (TextView) list.getChildAt(i).findViewById(id);
            // Children without a view of that id are skipped instead of failing the cast.
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void searchFindsSitesByNameAndKeepsTheKeyword() throws Exception {
        SearchActivity screen = open();
        RecyclerView results = (RecyclerView) screen.findViewById(R.id.kmd_search_result);
        search(screen, "  store ");
        // Polls until the server's answer is shown: the list must be exactly the one name, not
        // merely contain it.
        Await.until(() -> texts(results, R.id.kmd_site_name).equals(Arrays.asList("Store Operations")));
        TextView name = (TextView) Portal.row(results, R.id.kmd_site_name, "Store Operations").findViewById(R.id.kmd_site_name);
        // The name is a Spanned carrying exactly one ForegroundColorSpan over its whole length.
        assertEquals(1, ((Spanned) name.getText()).getSpans(0, name.length(), android.text.style.ForegroundColorSpan.class).length);
        assertEquals("★", ((TextView) Portal.row(results, R.id.kmd_site_name, "Store Operations")
                .findViewById(R.id.kmd_icon_collect)).getText().toString());

        // an empty keyword sends nothing and leaves results and history as they are
        search(screen, "   ");
        // No reply is awaited here, since nothing is sent; idling only flushes whatever the click
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isShown());
        assertEquals(Arrays.asList("Store Operations"), texts(results, R.id.kmd_site_name));

        // the next visit offers the keyword; choosing it searches again
        SearchActivity again = open();
        RecyclerView history = (RecyclerView) again.findViewById(R.id.kmd_search_history);
        // The history holds the trimmed form of "  store " and nothing for the blank search.
        assertEquals(Arrays.asList("store"), texts(history, R.id.kmd_keywords));
        // Clicking the history keyword runs the search again on the second screen, whose own
        // result list is then polled.
        Portal.row(history, R.id.kmd_keywords, "store").findViewById(R.id.kmd_keywords).performClick();
        RecyclerView found = (RecyclerView) again.findViewById(R.id.kmd_search_result);
        Await.until(() -> texts(found, R.id.kmd_site_name).equals(Arrays.asList("Store Operations")));
    }

    @Test
    public void historyKeepsTheTenLatestDistinctKeywords() throws Exception {
        // Trace: after k1..k11 the newest ten are k11..k2, k1 having dropped out; searching k5
        // again moves it to the front without a duplicate, giving k5, k11, k10, k9, k8, k7, k6,
        // k4, k3, k2.
        SearchActivity screen = open();
        for (int i = 1; i <= 11; i++) {
            search(screen, "k" + i);
        }
        search(screen, "k5");
        ((EditText) screen.findViewById(R.id.kmd_search_text)).setText("");
        RecyclerView history = (RecyclerView) screen.findViewById(R.id.kmd_search_history);
        assertEquals(Arrays.asList("k5", "k11", "k10", "k9", "k8", "k7", "k6", "k4", "k3", "k2"),
                texts(history, R.id.kmd_keywords));

        // Deleting k9 and then opening a new screen checks that the removal reached the stored
        // history, not just the adapter.
        View k9 = Portal.row(history, R.id.kmd_keywords, "k9");
        k9.findViewById(R.id.kmd_delete).performClick();
        SearchActivity again = open();
        assertEquals(Arrays.asList("k5", "k11", "k10", "k8", "k7", "k6", "k4", "k3", "k2"),
                texts((RecyclerView) again.findViewById(R.id.kmd_search_history), R.id.kmd_keywords));
    }
}
