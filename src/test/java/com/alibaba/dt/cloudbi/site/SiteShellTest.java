/*
 * Drives the site shell under Robolectric with ServedApp on a tall 320 by 1200 dp screen. Every
 * test starts logged in through LoginSteps, with sticky EventBus events, SiteFactory.currentSiteId
 * and the stored site key cleared. The shell takes its site from currentSiteId, or from the stored
 * key when that is null. Helpers open MainActivity as NetworkActivity does, read shown row texts
 * and tabs, pick a site in the switch screen, find the shown fragment and fire the favorites drag
 * listener. Changes made in the screens are checked on the server through Portal.state().
 */
package com.alibaba.dt.cloudbi.site;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.dt.cloudbi.LoginSteps;
import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.application.Constants;
import com.alibaba.dt.cloudbi.application.NavigationActivity;
import com.alibaba.dt.cloudbi.application.Portal;
import com.alibaba.dt.cloudbi.page.activity.SiteActivity;
import com.alibaba.dt.cloudbi.page.fragment.DashboardFragment;
import com.alibaba.dt.cloudbi.page.fragment.GroupFragment;
import com.alibaba.dt.cloudbi.page.fragment.NetworkActivity;
import com.alibaba.dt.cloudbi.site.activity.MainActivity;
import com.alibaba.dt.cloudbi.site.activity.SwitchSiteActivity;
import com.alibaba.dt.cloudbi.site.biz.bo.SiteModuleBO;
import com.alibaba.dt.cloudbi.site.build.FragmentFactory;
import com.alibaba.dt.cloudbi.site.build.SiteFactory;
import com.alibaba.dt.cloudbi.uikit.TestActivity;
import com.alibaba.dt.cloudbi.uikit.TestLyActivity;
import com.alibaba.dt.cloudbi.uikit.base.UiComponent;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Await;
import standin.ServedApp;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J21: the site shell (MainActivity) started as the code starts it, with the modules of the site
 * picked in the switch screen, its dashboard list and favorites changing what the server holds;
 * and the demo screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class, qualifiers = "w320dp-h1200dp")
public class SiteShellTest {

    /**
     * One LoginSteps per test instance; its login in setUp and close in tearDown bracket every
     * test.
     */
    private final LoginSteps steps = new LoginSteps();

    @Before
    public void setUp() throws Exception {
        Portal.seed(new String[0], new String[0]);
        steps.loginToDrawer();
        EventBus.getDefault().removeAllStickyEvents();
        SiteFactory.currentSiteId = null;
        store(null);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().removeAllStickyEvents();
        SiteFactory.currentSiteId = null;
        store(null);
        Portal.close();
        steps.close();
    }

    private static void store(String siteId) {
        // putString with null removes the key, and commit writes synchronously so the next shell
        // reads the new value.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putString(Constants.getUserSiteKey(), siteId).commit();
    }

    /** As NetworkActivity starts it: from a context that is not an activity. */
    private static MainActivity shell() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Portal.open(MainActivity.class, intent);
    }

    private static List<String> texts(ViewGroup parent, int id) {
        // Idles the main looper first so pending adapter and layout work is applied before rows
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Rows without the view, or with it hidden, are skipped, so the list holds only what
            // is on screen.
            TextView view = (TextView) parent.getChildAt(i).findViewById(id);
            if (view != null && view.isShown()) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    private static List<String> tabs(MainActivity shell) throws Exception {
        // A site of a single module shows no tabs but still adds a fragment, so either condition
        // ends the wait.
        Await.until(() -> ((ViewGroup) shell.findViewById(R.id.bottom_menu)).getChildCount() > 0
                || shell.getSupportFragmentManager().getFragments().size() > 0);
        return texts((ViewGroup) shell.findViewById(R.id.bottom_menu), R.id.nav_text);
    }

    private static String title(MainActivity shell) {
        return ((TextView) shell.findViewById(R.id.main_title)).getText().toString();
    }

    /** Picks a site in the switch screen the shell opens without a site. */
    private static void pick(Intent switchIntent, String site) throws Exception {
        assertEquals(SwitchSiteActivity.class.getName(), switchIntent.getComponent().getClassName());
        SwitchSiteActivity screen = Portal.open(SwitchSiteActivity.class, switchIntent);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.site_list);
        // The switch screen lists four sites once loaded.
        Await.until(() -> texts(list, R.id.name).size() == 4);
        Portal.row(list, R.id.name, site).performClick();
        // Picking a site leads on to NavigationActivity.
        assertEquals(NavigationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedSiteIsTheOneTheShellShows() throws Exception {
        MainActivity first = shell();
        // With no site chosen the shell finishes at once and starts the switch screen.
        assertTrue(first.isFinishing());
        pick(shadowOf(first).getNextStartedActivity(), "Sales Overview");
        // Sales Overview is site s1.
        assertEquals("s1", SiteFactory.currentSiteId);

        MainActivity shell = shell();
        assertEquals(Arrays.asList("Dashboards", "Favorites", "Me"), tabs(shell));
        assertEquals("Dashboards", title(shell));
        RecyclerView groups = (RecyclerView) shell.findViewById(R.id.group_list_view);
        Await.until(() -> texts(groups, R.id.name).equals(Arrays.asList("Sales", "Notes")));
        ((ViewGroup) shell.findViewById(R.id.bottom_menu)).getChildAt(2).performClick();
        assertEquals("Me", title(shell));
        Await.until(() -> "Alice".equals(((TextView) visible(shell).getView().findViewById(R.id.user_name)).getText().toString()));

        // switching: the shell then shows the other site, also after a restart (the stored key)
        shell.finish();
        // Clearing both the id and the stored key brings the switch screen back.
        SiteFactory.currentSiteId = null;
        store(null);
        MainActivity none = shell();
        pick(shadowOf(none).getNextStartedActivity(), "Finance Monthly");
        // Only the in-memory id is cleared; the key stored by the pick leads the shell to s3,
        // Finance Monthly.
        SiteFactory.currentSiteId = null;
        MainActivity other = shell();
        tabs(other);
        assertEquals("s3", SiteFactory.currentSiteId);
        // s3 has a single module, so no tabs.
        assertEquals(0, ((ViewGroup) other.findViewById(R.id.bottom_menu)).getChildCount());
        Await.until(() -> "Alice".equals(((TextView) visible(other).getView().findViewById(R.id.user_name)).getText().toString()));
    }

    private static Fragment visible(MainActivity shell) {
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first fragment that is not hidden, which is the tab on screen; no such
        // fragment fails the test.
        for (Fragment f : shell.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        throw new AssertionError("no fragment shown");
    }

    @Test
    public void dashboardListFiltersFavorsAndOpens() throws Exception {
        // Setting the id directly skips the switch screen.
        SiteFactory.currentSiteId = "s1";
        MainActivity shell = shell();
        tabs(shell);
        RecyclerView groups = (RecyclerView) shell.findViewById(R.id.group_list_view);
        RecyclerView items = (RecyclerView) shell.findViewById(R.id.item_list_view);
        // At first the item list shows the first group's items.
        Await.until(() -> texts(items, R.id.name).equals(Arrays.asList("Daily sales")));

        EditText search = (EditText) shell.findViewById(R.id.search_text);
        // NOT matches Notes, so the filter ignores case and narrows both the group and item lists.
        search.setText("NOT");
        shell.findViewById(R.id.search_btn).performClick();
        assertEquals(Arrays.asList("Notes"), texts(groups, R.id.name));
        assertEquals(Arrays.asList("Notes"), texts(items, R.id.name));
        search.setText("");
        shell.findViewById(R.id.search_btn).performClick();
        assertEquals(Arrays.asList("Sales", "Notes"), texts(groups, R.id.name));

        // the group chosen last stays chosen
        assertEquals(Arrays.asList("Notes"), texts(items, R.id.name));
        // Chooses Sales again so its Daily sales row can be favored.
        Portal.row(groups, R.id.name, "Sales").performClick();
        // The add icon saves the dashboard as a favorite; the server's s1 list then holds menu m1.
        Portal.row(items, R.id.name, "Daily sales").findViewById(R.id.icon_add).performClick();
        Await.until(() -> Portal.state().path("focus").path("s1").toString().contains("\"menuId\":\"m1\""));
        // Lets the row swap its add icon for the added icon before that one is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        Portal.row(items, R.id.name, "Daily sales").findViewById(R.id.icon_added).performClick();
        // The added icon removes the favorite again, leaving the server list empty.
        Await.until(() -> Portal.state().path("focus").path("s1").size() == 0);

        Portal.row(items, R.id.name, "Daily sales").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(shell).getNextStartedActivity();
        assertEquals(SiteActivity.class.getName(), open.getComponent().getClassName());
        // The open URI carries site, dashboard id and name, with the space percent-encoded.
        assertEquals("kmd://openSite?siteId=s1&dashboardId=d1&dashboardName=Daily%20sales", open.getDataString());
    }

    /**
     * Ends a drag of the favorites list as the drag-and-drop manager reports it (a long press, a
     * move and a drop from one adapter position to another).
     */
    private static void drag(MainActivity shell, int from, int to) throws Exception {
        Fragment favorites = visible(shell);
        // The listener is a private field of the shown fragment, read by reflection, so renaming
        // that field breaks this helper.
        Field field = favorites.getClass().getDeclaredField("mItemDragEventListener");
        field.setAccessible(true);
        RecyclerViewDragDropManager.OnItemDragEventListener listener =
                (RecyclerViewDragDropManager.OnItemDragEventListener) field.get(favorites);
        listener.onItemDragStarted(from);
        // true as the last argument reports a completed drop.
        listener.onItemDragFinished(from, to, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void favoritesReorderDeleteAndOpenOnTheServer() throws Exception {
        // Seeds two favorites for s1, with orders 0 and 1, before the shell loads them.
        ArrayNode focus = Portal.state().putObject("focus").putArray("s1");
        focus.addObject().put("id", "s1-m1").put("menuId", "m1").put("menuName", "Daily sales")
                .put("objectId", "d1").put("objectType", "dashboard").put("order", 0);
        focus.addObject().put("id", "s1-m2").put("menuId", "m2").put("menuName", "Notes")
                .put("objectId", "d2").put("objectType", "dashboard").put("order", 1);
        SiteFactory.currentSiteId = "s1";
        MainActivity shell = shell();
        tabs(shell);
        ((ViewGroup) shell.findViewById(R.id.bottom_menu)).getChildAt(1).performClick();
        RecyclerView list = (RecyclerView) shell.findViewById(R.id.favorite_list);
        Await.until(() -> texts(list, R.id.title).equals(Arrays.asList("Daily sales", "Notes")));

        drag(shell, 1, 0);
        // The server's first s1 entry becomes m2 once the move is saved.
        Await.until(() -> "m2".equals(Portal.state().path("focus").path("s1").path(0).path("menuId").asText()));
        assertEquals(Arrays.asList("Notes", "Daily sales"), texts(list, R.id.title));

        Portal.row(list, R.id.title, "Notes").performClick();
        Intent open = shadowOf(shell).getNextStartedActivity();
        assertEquals("kmd://openSite?siteId=s1&dashboardId=d2&dashboardName=Notes", open.getDataString());

        // dropped where it was picked up, a row offers delete
        drag(shell, 1, 1);
        Portal.row(list, R.id.title, "Daily sales").findViewById(R.id.delete).performClick();
        // Only Notes is left on the server, its fields as seeded, order 1 included.
        Await.until(() -> Portal.state().path("focus").path("s1").toString().equals(
                "[{\"id\":\"s1-m2\",\"menuId\":\"m2\",\"menuName\":\"Notes\",\"objectId\":\"d2\",\"objectType\":\"dashboard\",\"order\":1}]"));
        assertEquals(Arrays.asList("Notes"), texts(list, R.id.title));
    }

    private static List<String> components(Fragment page) {
        List<String> ids = new ArrayList<>();
        // Casts to DashboardFragment, so the page must be one; ids come back in the fragment's
        // order.
        for (UiComponent c : ((DashboardFragment) page).getUiComponents()) {
            ids.add(c.getComponentId());
        }
        return ids;
    }

    @Test
    public void aDashboardModuleShowsItsDashboard() throws Exception {
        List<String> d2 = new ArrayList<>();
        // Expected ids are the content.id of each component of dashboard d2 as the server holds
        // it.
        for (JsonNode c : StandInServer.start().data.find("dashboards", "dashboardId", "d2").path("components")) {
            d2.add(c.path("content").path("id").asText());
        }
        // a site of one module, a dashboard
        SiteFactory.currentSiteId = "s4";
        MainActivity single = shell();
        tabs(single);
        Await.until(() -> components(visible(single)).equals(d2));

        // a dashboard module switched to
        SiteFactory.currentSiteId = "s2";
        MainActivity shell = shell();
        // s2 has the tabs Stores, Orders and Me.
        assertEquals(Arrays.asList("Stores", "Orders", "Me"), tabs(shell));
        ((ViewGroup) shell.findViewById(R.id.bottom_menu)).getChildAt(1).performClick();
        assertEquals("Orders", title(shell));
        // The Orders tab shows dashboard d2 with the same components.
        Await.until(() -> components(visible(shell)).equals(d2));
    }

    @Test
    public void modulesBecomeTheirFragments() {
        SiteFactory.currentSiteId = "s2";
        SiteModuleBO dashboard = new SiteModuleBO();
        dashboard.type = "dashboard";
        dashboard.canvas = "{\"menuName\":\"Stores\",\"reportId\":\"d2\",\"projectId\":\"p1\"}";
        // The canvas JSON supplies the dashboard id through reportId and the name through
        // menuName.
        DashboardFragment d = (DashboardFragment) FragmentFactory.getFragment(dashboard, null);
        assertEquals("d2", d.getDashboardId());
        assertEquals("Stores", d.getFragmentName());

        SiteModuleBO group = new SiteModuleBO();
        group.type = "favorite";
        // A favorite module becomes a GroupFragment whose siteId argument is
        // SiteFactory.currentSiteId, s2 here.
        assertEquals("s2", FragmentFactory.getFragment(group, null).getArguments().getString("siteId"));
        assertTrue(FragmentFactory.getFragment(group, null) instanceof GroupFragment);

        SiteModuleBO unknown = new SiteModuleBO();
        unknown.type = "chart";
        // An unknown type yields a plain Fragment.
        assertEquals(Fragment.class, FragmentFactory.getFragment(unknown, null).getClass());
    }

    @Test
    public void demoScreensOpen() {
        // NetworkActivity's request goes to an outside host: the screen opens, nothing is sent
        Activity network = Portal.open(NetworkActivity.class, null);
        assertTrue(network.findViewById(R.id.restart_request).isShown());
        assertTrue(network.findViewById(R.id.response_content).isShown());
        for (Class<? extends Activity> demo : Arrays.asList(TestActivity.class, TestLyActivity.class)) {
            Activity screen = Portal.open(demo, null);
            // Each demo screen fills its layout_content22 container.
            assertTrue(((ViewGroup) screen.findViewById(R.id.layout_content22)).getChildCount() > 0);
        }
    }
}
