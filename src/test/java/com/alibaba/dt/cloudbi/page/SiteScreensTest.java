/*
 * Drives the site viewer, its dashboard pages, filters, charts and permission requests under
 * Robolectric, after a staff login at the portal. setUp logs in through LoginSteps, shortens the
 * network polling interval and starts a plain Activity as the drawer; open() then goes through
 * LinkUtil.openDashboard as a drawer row does and uses settle until the site's GroupFragment has
 * its site data. Expected numbers are summed from the server's dataset rows with total and perDay,
 * so assertions follow the served data rather than fixed values. Activities built here go into
 * opened and are destroyed in tearDown; tests that change the server's data set it back in finally
 * blocks or by toggling it back.
 */
package com.alibaba.dt.cloudbi.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.AChartsLib.config.LineChartConfig;
import com.alibaba.dt.AChartsLib.decorators.ChartDecorator;
import com.alibaba.dt.AChartsLib.decorators.blockDeocators.nodeDecorators.MarkerViewDecorator;
import com.alibaba.dt.AChartsLib.utils.DefaultMarkerView;
import com.alibaba.dt.cloudbi.LoginSteps;
import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.application.NavigationActivity;
import com.alibaba.dt.cloudbi.login.activity.CloudBILoginActivity;
import com.alibaba.dt.cloudbi.login.activity.GestureLockActivity;
import com.alibaba.dt.cloudbi.page.activity.DashboardActivity;
import com.alibaba.dt.cloudbi.page.activity.DashboardPermissionActivity;
import com.alibaba.dt.cloudbi.page.activity.SiteActivity;
import com.alibaba.dt.cloudbi.page.fragment.DashboardFragment;
import com.alibaba.dt.cloudbi.page.fragment.GroupFragment;
import com.alibaba.dt.cloudbi.uikit.base.UiComponent;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.UiCalendarPickerActivty;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.adapter.CalendarAdapter;
import com.alibaba.dt.cloudbi.uikit.filter.calendar.adapter.ItemViewHolder;
import com.alibaba.dt.cloudbi.util.LinkUtil;
import com.alibaba.dt.op.lang.util.DateUtil;
import com.alibaba.dt.opm.oneui.TestViews;
import com.alibaba.dt.util.network.config.NetworkConfig;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import standin.ServedApp;
import standin.StandInServer;

import static com.alibaba.dt.cloudbi.uikit.DashboardComponentsTest.chart;
import static com.alibaba.dt.cloudbi.uikit.DashboardComponentsTest.chartOf;
import static com.alibaba.dt.cloudbi.uikit.DashboardComponentsTest.find;
import static com.alibaba.dt.cloudbi.uikit.DashboardComponentsTest.loaded;
import static com.alibaba.dt.cloudbi.uikit.DashboardComponentsTest.openMembers;
import static com.alibaba.dt.cloudbi.uikit.DashboardComponentsTest.settle;
import static com.alibaba.dt.cloudbi.uikit.DashboardComponentsTest.sum;
import static com.alibaba.dt.cloudbi.uikit.DashboardComponentsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The site viewer, its dashboards and the permission request, from the app's start (the
 * manifest's application with the stand-in server) and a login at the portal: J16, J17, J18, J19,
 * J20.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public class SiteScreensTest {

    /**
     * The days that perDay sums, in this order; the chart strings list their values in the same
     * order.
     */
    private static final List<String> DAYS = Arrays.asList("2026-11-28", "2026-11-29", "2026-11-30", "2026-12-01");

    private final LoginSteps steps = new LoginSteps();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private StandInServer server;
    /**
     * The interval found before setUp, put back in tearDown because NetworkConfig is shared across
     * tests.
     */
    private int pollingInterval;
    private Activity drawer;

    /**
     * The app from its start through the staff login (zhang.san, the portal's u1) and the gesture
     * lock, which opens the portal session and starts the drawer. The drawer's screen is the drawer
     * area's (not here yet): a plain activity stands for it (with it, steps.loginToDrawer()).
     */
    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        pollingInterval = NetworkConfig.getInstance().getPollingInterval();
        // A 200 ms polling interval keeps the waits in these tests short.
        NetworkConfig.getInstance().setPollingInterval(200);
        GestureLockActivity lock = steps.staffLogin(steps.start(), LoginSteps.STAFF_USER, LoginSteps.STAFF_PASSWORD);
        LoginSteps.draw(lock, LoginSteps.GESTURE);
        // Whether the gesture was already set decides what the first stroke did: if the lock is
        // neither closing nor loading, that stroke was the first of two edit strokes, and the
        // second is drawn.
        if (!lock.isFinishing() && !lock.findViewById(R.id.kmd_loading).isShown()) {
            LoginSteps.draw(lock, LoginSteps.GESTURE);
        }
        LoginSteps.started(NavigationActivity.class);
        // The plain activity is the context from which LinkUtil.openDashboard starts sites.
        drawer = start(Activity.class, null);
    }

    /** Closes the screens, so that none stays registered for the next test's events. */
    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            // Paused, stopped and destroyed in lifecycle order, so no screen outlives the test.
            c.pause().stop().destroy();
        }
        steps.close();
        NetworkConfig.getInstance().setPollingInterval(pollingInterval);
    }

    /**
     * Each controller goes into opened before setup, so a screen whose setup throws is still torn
     * down.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** The next activity a screen started, started (off the steps' stack: the screen below stays on). */
    private <T extends Activity> T next(Class<T> type) {
        // Reads, and removes, the next started activity intent; the class check fails if another
        // screen was started first.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Opens a site as a site row of the drawer does (LinkUtil.openDashboard) and waits for its pages. */
    private SiteActivity open(String siteId, String dashboardId) throws Exception {
        LinkUtil.openDashboard(drawer, siteId, dashboardId, null);
        SiteActivity site = steps.next(SiteActivity.class);
        // A finishing site also ends the wait, so sites that close at once do not run into the
        // settle timeout.
        settle(() -> site.isFinishing() || group(site).getSiteData() != null);
        return site;
    }

    private static GroupFragment group(SiteActivity site) {
        return (GroupFragment) site.getSupportFragmentManager().findFragmentById(R.id.site_fragment_container);
    }

    /** The dashboard page shown, once each of its components has loaded. */
    private static DashboardFragment shown(SiteActivity site) throws Exception {
        DashboardFragment page = group(site).getShowingFragment();
        // Waits for the page's components, which load one by one after the page is shown.
        settle(() -> allLoaded(page));
        return page;
    }

    private static boolean allLoaded(DashboardFragment page) {
        List<UiComponent> components = page.getUiComponents();
        for (UiComponent c : components) {
            if (!loaded(c)) {
                return false;
            }
        }
        // An empty list counts as not loaded, so a page whose components are not yet created keeps
        // the wait going.
        return !components.isEmpty();
    }

    private static UiComponent component(DashboardFragment page, String id) {
        // The first component with this id; a missing id throws IndexOutOfBoundsException.
        return page.getUiComponents(id).get(0);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A RecyclerView creates its rows during layout, so a popup's view is measured and laid out at
     * 320 × 2000 to have all rows for texts and getChildAt.
     */
    private static View layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 2000);
        return view;
    }

    /** Runs the main looper, drawing the screen each turn (a smooth scroll moves as it draws), until the condition holds. */
    private static void frames(Activity activity, Callable<Boolean> done) throws Exception {
        // One 320 × 480 bitmap, reused for each drawing pass.
        Bitmap screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        settle(() -> {
            activity.getWindow().getDecorView().draw(new Canvas(screen));
            return done.call();
        });
    }

    /** Runs the main looper until no request of the REST client is queued or running. */
    private static void quiet() throws Exception {
        // The lambda needs an effectively final holder; the count is of idle checks in a row, and
        // a busy check resets it, so six idle checks in a row are needed: idle, idle, busy starts
        // again at 0.
        int[] still = {0};
        settle(() -> {
            boolean idle = NetworkConfig.getClientInstance().dispatcher().runningCallsCount() == 0
                    && NetworkConfig.getClientInstance().dispatcher().queuedCallsCount() == 0;
            still[0] = idle ? still[0] + 1 : 0;
            return still[0] > 5;
        });
    }

    private long total(String column, Predicate<JsonNode> test) {
        return sum(server, column, test);
    }

    private static Predicate<JsonNode> is(String column, String value) {
        // Compares the column as text, so numeric columns would need their text form.
        return r -> r.path(column).asText().equals(value);
    }

    /** The values of a column per day of DAYS ("a b c d"), of the rows that pass a test. */
    private String perDay(String column, Predicate<JsonNode> test) {
        StringBuilder s = new StringBuilder();
        for (String day : DAYS) {
            // Joins the day sums with single spaces and no leading space: sums 10, 20, 30, 40 give
            // "10 20 30 40".
            s.append(s.length() == 0 ? "" : " ").append(total(column, is("date", day).and(test)));
        }
        return s.toString();
    }

    @Test
    public void aSiteShowsAPagePerDashboardWithTitleDropdownInfoFavoriteShareAndFastJump() throws Exception {
        SiteActivity site = open("s1", "d1");
        ViewPager pager = site.findViewById(R.id.group_viewpager);
        // Two dashboards: two pages in the pager and two indicator dots.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) site.findViewById(R.id.viewpager_indicator)).getChildCount());
        assertEquals("Daily sales", text(site, R.id.main_title));

        // the title dropdown lists the dashboards; a pick turns the page
        site.findViewById(R.id.main_title).performClick();
        PopupWindow dropdown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView menus = (RecyclerView) layout(dropdown.getContentView());
        assertEquals("[Daily sales, Notes]", texts(menus, R.id.drop_down_item_name).toString());
        // The second row is the second dashboard: the popup closes and the pager turns to page 1.
        menus.getChildAt(1).performClick();
        assertFalse(dropdown.isShowing());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Notes", text(site, R.id.main_title));
        DashboardFragment notes = shown(site);
        assertEquals("d2", notes.getDashboardId());
        assertTrue(group(site).getChildFragmentManager().getFragments().contains(notes));

        // the menu: site info
        site.findViewById(R.id.site_menu_icon).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.icon_msg).performClick();
        // Runs the posted DialogFragment commit so the "SiteMessage" fragment and its dialog
        // exist.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog info = ((DialogFragment) site.getSupportFragmentManager().findFragmentByTag("SiteMessage")).getDialog();
        JsonNode s1 = server.data.find("sites", "siteId", "s1");
        assertEquals(Arrays.asList(s1.path("siteName").asText(), s1.path("publishTime").asText(), s1.path("gmtCreate").asText(), s1.path("ownerName").asText()),
                Arrays.asList(text(info.getWindow().getDecorView(), R.id.site_title_name), text(info.getWindow().getDecorView(), R.id.site_change_time),
                        text(info.getWindow().getDecorView(), R.id.site_create_time), text(info.getWindow().getDecorView(), R.id.site_owener_name)));
        info.dismiss();

        // the favorite toggle, there and back
        TextView star = menu.findViewById(R.id.icon_favorite);
        JsonNode favorites = server.data.object("userState").path("u1").path("favorites");
        // Toggles to the opposite of the current state and back, so the server's favorites end as
        // they began.
        boolean marked = favorites.toString().contains("\"s1\"");
        for (boolean mark : new boolean[]{!marked, marked}) {
            star.performClick();
            // The star changes only when the server's reply arrives, so the server data is checked
            // after the wait.
            settle(() -> star.getText().toString().equals(site.getString(mark ? R.string.iconfont_menu_star_solid : R.string.iconfont_menu_star_hollow)));
            assertEquals(mark, server.data.object("userState").path("u1").path("favorites").toString().contains("\"s1\""));
        }

        // share: the link of the page shown, as a QR code
        menu.findViewById(R.id.icon_share).performClick();
        Bitmap qr = ((BitmapDrawable) ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.kmd_image)).getDrawable()).getBitmap();
        // Reads the QR bitmap's pixels into a luminance source for the QR decoder; the decoded
        // link carries the shown page's dashboard, which the dropdown turned to.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("kmd://openSite?siteId=s1&dashboardId=d2&dashboardName=", new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
        ShadowDialog.getLatestDialog().dismiss();

        // fast jump: over the blurred page, the page's components; a pick scrolls to one and closes the list
        site.findViewById(R.id.fast_jump_btn).performClick();
        PopupWindow jump = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The list is read only once the blur image is in place.
        settle(() -> ((ImageView) jump.getContentView().findViewById(R.id.blur_masker)).getDrawable() != null);
        RecyclerView targets = (RecyclerView) layout(jump.getContentView()).findViewById(R.id.fast_jump_list);
        List<String> titles = new ArrayList<>();
        for (UiComponent c : notes.getUiComponents()) {
            titles.add(c.getComponentTitle() == null || c.getComponentTitle().isEmpty() ? "无标题" : c.getComponentTitle());
        }
        assertEquals(titles, texts(targets, R.id.item_name));
        int table = titles.indexOf("Orders by store and day");
        // Child index equals list position, because layout created every row of the list.
        targets.getChildAt(table).performClick();
        assertFalse(jump.isShowing());
        NestedScrollView scroller = notes.getView().findViewById(R.id.dashboard_scroller);
        View tableView = component(notes, "c2_table").getUiRootView();
        int top = ((ViewGroup.MarginLayoutParams) tableView.getLayoutParams()).topMargin;
        // The scroll target is the table's top margin, capped at the largest scroll (content
        // height minus view height): a margin of 900 with content 1500 in a 400 high view gives
        // min(900, 1100) = 900.
        frames(site, () -> scroller.getScrollY() == Math.min(top, scroller.getChildAt(0).getHeight() - scroller.getHeight()));
        // Rules out a target of 0, for which the wait above would pass without any scroll.
        assertTrue(scroller.getScrollY() > 0);
    }

    @Test
    public void aTapOnTheTitleBeforeTheSiteHasLoadedDoesNothing() throws Exception {
        SiteActivity site;
        // the portal's BI API answers under its data's lock: held, the site is still loading
        synchronized (server.data) {
            LinkUtil.openDashboard(drawer, "s1", "d1", null);
            site = steps.next(SiteActivity.class);
            site.findViewById(R.id.main_title).performClick();
        }
        settle(() -> group(site).getSiteData() != null);
        site.findViewById(R.id.main_title).performClick();
        // A tap after loading still opens the dropdown, so the early tap left the title usable.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aKmdLinkOpensTheSiteAndASiteWithoutDashboardsOrUnknownCloses() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kmd://openSite?siteId=s2&dashboardId=&dashboardName="));
        // resolveActivity finds the activity through the manifest's intent filter, so this checks
        // that the kmd link reaches SiteActivity.
        link.setComponent(link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        SiteActivity site = start(SiteActivity.class, link);
        settle(() -> group(site).getSiteData() != null);
        assertEquals("Stores", text(site, R.id.main_title));
        // With an empty dashboardId in the link, the site shows d2.
        assertEquals("d2", group(site).getShowingFragment().getDashboardId());

        // One site has no dashboards and one is unknown; both close.
        assertTrue(open("s3", null).isFinishing());
        assertTrue(open("s404", null).isFinishing());
    }

    @Test
    public void aDashboardPageShowsEachComponentTypeWithItsDatasetsValuesAndRefreshes() throws Exception {
        SiteActivity site = open("s1", "d1");
        DashboardFragment page = shown(site);
        List<String> types = new ArrayList<>();
        for (UiComponent c : page.getUiComponents()) {
            types.add(c.getComponentType());
        }
        assertEquals("[text, img, line, card, progress, chart.line, chart.column, chart.bar, chart.pie, table, select.dropdown, "
                + "select.multidropdown, select.inputs, select.date]", types.toString());
        // Dates in year-month-day form sort as text in date order, so compareTo selects the last
        // week's rows.
        Predicate<JsonNode> week = r -> r.path("date").asText().compareTo("2026-11-24") >= 0;
        View table = component(page, "c_table").getUiRootView();
        List<String> cells = texts(table, R.id.kmd_table_text);
        // subList(5, 10) skips the five header cells and takes the first body row.
        assertEquals(Arrays.asList("East", "Hangzhou", "" + total("sales", week.and(is("store", "Hangzhou"))),
                "" + total("orders", week.and(is("store", "Hangzhou"))), "" + total("target", week.and(is("store", "Hangzhou")))), cells.subList(5, 10));
        assertEquals(String.format("%,d", total("sales", is("date", "2026-12-01"))), texts(component(page, "c_card").getUiRootView(), R.id.kmd_value).get(0));
        Predicate<JsonNode> lastTwo = is("date", "2026-11-30").or(is("date", "2026-12-01"));
        // The KPI is 100 × sales ÷ target over the last two days, with two decimals: sales 1234
        // over target 1000 gives "123.40%".
        assertEquals(String.format("%.2f%%", 100.0 * total("sales", lastTwo) / total("target", lastTwo)),
                texts(component(page, "c_kpi").getUiRootView(), R.id.kmd_kpi_percent).get(0));
        assertTrue(chart(chartOf(component(page, "c_line"))).endsWith(" " + total("sales", is("date", "2026-12-01"))));
        assertEquals("East North | Sales: " + total("sales", week.and(is("region", "East"))) + " " + total("sales", week.and(is("region", "North")))
                + " | Target: " + total("target", week.and(is("region", "East"))) + " " + total("target", week.and(is("region", "North"))),
                chart(chartOf(component(page, "c_column"))));
        assertTrue(chart(chartOf(component(page, "c_bar"))).startsWith("Beijing Hangzhou Shanghai Tianjin | Orders: " + total("orders", week.and(is("store", "Beijing")))));
        assertEquals("East North | : " + total("sales", week.and(is("region", "East"))) + " " + total("sales", week.and(is("region", "North"))),
                chart(chartOf(component(page, "c_pie"))));
        assertEquals("[Day : 11-24~12-01, Region: 所有成员]", texts(page.getView().findViewById(R.id.dashboard_top_filter_container), R.id.kmd_value).toString());

        // pull to refresh (the layout's listener; Robolectric does not end its spinner's view animation): the components ask again
        ObjectNode row = (ObjectNode) server.data.find("datasets", "id", "ds_sales").path("rows").get(39);
        long sales = row.path("sales").asLong();
        row.put("sales", sales + 1000);
        try {
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(page.getView().findViewById(R.id.refresh_layout), "mListener")).onRefresh();
            Predicate<JsonNode> store = week.and(is("store", row.path("store").asText()));
            // Done when the table shows the new weekly total for the changed row's store.
            settle(() -> allLoaded(page) && texts(table, R.id.kmd_table_text).contains("" + total("sales", store)));
        } finally {
            row.put("sales", sales);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chartsDrawTheServersEntriesInEachVariantWithLegendsSelectionAndMarker() throws Exception {
        SiteActivity site = open("s1", "d1");
        // the pie: each region's slice in its legend's colour, as large as its share
        UiComponent pie = component(shown(site), "c_pie");
        Bitmap drawn = TestViews.draw(chartOf(pie), 320, 200);
        List<Integer> slices = new ArrayList<>();
        for (View icon : legendIcons(pie.getUiRootView())) {
            // Counts the drawn pixels in each legend icon's text colour, one count per slice.
            slices.add(TestViews.count(drawn, ((TextView) icon).getCurrentTextColor()));
        }
        Predicate<JsonNode> week = r -> r.path("date").asText().compareTo("2026-11-24") >= 0;
        assertEquals((double) total("sales", week.and(is("region", "East"))) / total("sales", week.and(is("region", "North"))),
                (double) slices.get(0) / slices.get(1), 0.05);

        group(site).scrollToPage(1);
        DashboardFragment page = shown(site);
        // Each chart string begins with the four days joined by spaces and a " | ".
        String header = String.join(" ", DAYS) + " | ";
        Predicate<JsonNode> east = is("region", "East");
        Predicate<JsonNode> north = is("region", "North");
        assertEquals(header + "Sales: " + perDay("sales", r -> true), chart(chartOf(component(page, "c2_shaded"))));
        assertEquals(header + "Orders: " + perDay("orders", r -> true), chart(chartOf(component(page, "c2_smooth"))));
        // The stacked line's upper set is the total of all rows, as it stacks on the lower set.
        assertEquals(header + "East - Sales: " + perDay("sales", east) + " | North - Sales: " + perDay("sales", r -> true),
                chart(chartOf(component(page, "c2_stacked_line"))));
        assertEquals(header + "East - Orders: " + perDay("orders", east) + " | North - Orders: " + perDay("orders", north),
                chart(chartOf(component(page, "c2_stacked_column"))));
        assertEquals(header + "East - Sales: " + perDay("sales", east) + " | North - Sales: " + perDay("sales", north),
                chart(chartOf(component(page, "c2_stacked_bar"))));

        // each set drawn in its colour, with its legend; the shaded line fills under itself, the smooth one does not
        for (String id : new String[]{"c2_shaded", "c2_smooth", "c2_stacked_line", "c2_stacked_column", "c2_stacked_bar"}) {
            Chart chart = chartOf(component(page, id));
            Bitmap b = TestViews.draw(chart, 320, 200);
            List<String> names = new ArrayList<>();
            List<Integer> colours = new ArrayList<>();
            for (Object set : chart.getChartData().getYVals()) {
                names.add(((AxisYDataSet<?>) set).getSetName());
                colours.add(TestViews.count(b, ((AxisYDataSet<?>) set).getDataSetColor()));
            }
            assertEquals(names, texts(component(page, id).getUiRootView(), R.id.legend_name));
            // the stacked lines' areas cover the lower lines: only the top one shows in its own colour
            assertTrue(id + colours, colours.get(colours.size() - 1) > 0 && (id.equals("c2_stacked_line") || !colours.contains(0)));
        }
        // Shaded areas give more than 10000 half-transparent pixels; the smooth line, with no
        // fill, gives under 1000.
        assertTrue(translucent(chartOf(component(page, "c2_shaded"))) > 10000);
        assertTrue(translucent(chartOf(component(page, "c2_stacked_line"))) > 10000);
        assertTrue(translucent(chartOf(component(page, "c2_smooth"))) < 1000);
        assertTrue(((LineChartConfig) chartOf(component(page, "c2_smooth")).getChartConfig()).isCubic);
        // stacked bars reach each day's total
        long orders = 0;
        long sales = 0;
        // A stacked bar reaches its day's total, so the axis maximum equals the largest daily
        // total.
        for (String day : DAYS) {
            orders = Math.max(orders, total("orders", is("date", day)));
            sales = Math.max(sales, total("sales", is("date", day)));
        }
        assertEquals(orders, chartOf(component(page, "c2_stacked_column")).getChartData().getMaxY(), 0f);
        assertEquals(sales, chartOf(component(page, "c2_stacked_bar")).getChartData().getMaxY(), 0f);

        // a selected chart takes the touch: its marker shows the touched day's values
        UiComponent column = component(page, "c2_stacked_column");
        Chart chart = chartOf(column);
        // A DefaultMarkerView replaces the marker of each marker decorator, so the marker's rows
        // can be read after drawing.
        DefaultMarkerView marker = new DefaultMarkerView(chart);
        for (ChartDecorator d : chart.getChartStrategy().getDecoratorList()) {
            if (d instanceof MarkerViewDecorator) {
                ((MarkerViewDecorator) d).setMarkerView(marker);
            }
        }
        // The click selects the component, after which its chart takes touches.
        column.getUiRootView().performClick();
        // The x value 2 is the third day; pointValuesToPixel turns it into a pixel x, and y 100
        // lies inside the 200 high drawing.
        float[] day = {2, 0};
        chart.getTransformUtil().pointValuesToPixel(day);
        long now = SystemClock.uptimeMillis();
        assertTrue(chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, day[0], 100, 0)));
        // Drawing after the touch is what fills the marker with the touched day's values.
        TestViews.draw(chart, 320, 200);
        ViewGroup rows = marker.getMarkerView();
        assertEquals("2026-11-30", ((TextView) rows.getChildAt(0)).getText().toString());
        assertTrue(((TextView) rows.getChildAt(1)).getText().toString().endsWith(" " + total("orders", is("date", "2026-11-30").and(east))));
        // selecting another component leaves this one
        component(page, "c2_smooth").getUiRootView().performClick();
        // Selecting another component stops this chart from intercepting its parent's touches.
        assertFalse(chart.getChartConfig().isInterceptParentTouch);
    }

    /**
     * Depth-first in child order, so icons come in layout order, which the pie test pairs with the
     * slices.
     */
    private static List<View> legendIcons(View root) {
        List<View> icons = new ArrayList<>();
        if (root.getId() == R.id.legend_icon) {
            icons.add(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                icons.addAll(legendIcons(((ViewGroup) root).getChildAt(i)));
            }
        }
        return icons;
    }

    /** Pixels of the chart's last set's colour, half transparent: a shaded area. */
    private static int translucent(Chart chart) {
        List<?> sets = chart.getChartData().getYVals();
        int colour = ((AxisYDataSet<?>) sets.get(sets.size() - 1)).getDataSetColor();
        Bitmap b = TestViews.draw(chart, 320, 200);
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int p = b.getPixel(x, y);
                // Half-transparent means an alpha between 0x50 and 0xa0 (80 to 160), with the
                // summed RGB distance from the set's colour under 12.
                n += Color.alpha(p) > 0x50 && Color.alpha(p) < 0xa0 && Math.abs(Color.red(p) - Color.red(colour))
                        + Math.abs(Color.green(p) - Color.green(colour)) + Math.abs(Color.blue(p) - Color.blue(colour)) < 12 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void eachFilterOnTheCanvasChangesTheComponentsItGoverns() throws Exception {
        SiteActivity site = open("s1", "d1");
        DashboardFragment page = shown(site);
        UiComponent table = component(page, "c_table");
        Predicate<JsonNode> week = r -> r.path("date").asText().compareTo("2026-11-24") >= 0;

        // select.multidropdown: Hangzhou and Beijing checked; Shanghai too
        Dialog sheet = openMembers(component(page, "c_f_store").getUiRootView());
        RecyclerView members = sheet.findViewById(R.id.kmd_item_list_view);
        assertEquals("[Hangzhou, Shanghai, Beijing, Tianjin]", texts(members, R.id.kmd_value).toString());
        // Row 1 of the list is the second store, which the click checks as well.
        members.getChildAt(1).performClick();
        sheet.findViewById(R.id.kmd_confirm_btn).performClick();
        settle(() -> loaded(table));
        assertEquals("Store: Hangzhou,Shanghai,Beijing", text(component(page, "c_f_store").getUiRootView(), R.id.kmd_value));
        // Column 1 is the store and column 2 the weekly sales, one pair per body row.
        assertEquals("[Hangzhou, " + total("sales", week.and(is("store", "Hangzhou"))) + ", Shanghai, " + total("sales", week.and(is("store", "Shanghai")))
                + ", Beijing, " + total("sales", week.and(is("store", "Beijing"))) + "]", rows(table, 1, 2).toString());

        // select.dropdown: North, with the stores above
        sheet = openMembers(component(page, "c_f_region").getUiRootView());
        members = sheet.findViewById(R.id.kmd_item_list_view);
        members.getChildAt(1).performClick();
        sheet.findViewById(R.id.kmd_confirm_btn).performClick();
        settle(() -> loaded(table));
        assertEquals("Region: North", text(component(page, "c_f_region").getUiRootView(), R.id.kmd_value));
        // Only one checked store remains under the chosen region.
        assertEquals("[North, Beijing]", rows(table, 0, 1).toString());

        // select.inputs on the column chart's sales: each operator of its list; an empty number or an end before the start is refused
        UiComponent column = component(page, "c_column");
        String north = "" + total("sales", week.and(is("region", "North")));
        String east = "" + total("sales", week.and(is("region", "East")));
        // One below and one above the North total: "between" keeps only North and "not between"
        // only East.
        String below = "" + (Long.parseLong(north) - 1);
        String above = "" + (Long.parseLong(north) + 1);
        // the list's position (=, !=, >, <, >=, <=, between, not between), values, the regions kept (none: refused)
        String[][] operators = {{"0", north, "", "North"}, {"1", north, "", "East"}, {"2", north, "", "East"}, {"3", east, "", "North"},
                {"4", north, "", "East North"}, {"5", north, "", "North"}, {"6", below, above, "North"}, {"7", below, above, "East"},
                {"6", "", "1", null}, {"6", above, below, null}};
        View sales = component(page, "c_f_sales").getUiRootView();
        for (int i = 0; i < operators.length; i++) {
            String[] op = operators[i];
            // The label before the dialog, checked again when the input is refused.
            String shown = text(sales, R.id.kmd_value);
            sales.performClick();
            Dialog numbers = ShadowDialog.getLatestDialog();
            ((Spinner) numbers.findViewById(R.id.kmd_selector_type)).setSelection(Integer.parseInt(op[0]));
            ((EditText) numbers.findViewById(R.id.kmd_selector_value1)).setText(op[1]);
            ((EditText) numbers.findViewById(R.id.kmd_selector_value2)).setText(op[2]);
            numbers.findViewById(R.id.kmd_selector_confirm).performClick();
            if (op[3] == null) {
                // An empty first value shows the empty-input tip; any other refusal here is an end
                // below the start.
                assertEquals(site.getString(op[1].isEmpty() ? R.string.kmd_ui_filter_error_tip_empty_input
                        : R.string.kmd_ui_number_filter_error_tip_second_value_bigger), ShadowToast.getTextOfLatestToast());
                assertEquals(shown, text(sales, R.id.kmd_value));
                numbers.dismiss();
            } else {
                settle(() -> loaded(column));
                // The chart string starts with the regions kept, then " | Sales:".
                assertTrue(i + " " + chart(chartOf(column)), chart(chartOf(column)).startsWith(op[3] + " | Sales:"));
            }
        }
        // The label of the last accepted operator, "not between"; the two refused inputs after it
        // left it unchanged.
        assertEquals("Sales: <" + below + "or >" + above, text(component(page, "c_f_sales").getUiRootView(), R.id.kmd_value));
    }

    /** Taps the cell at column/row of the grid (cols x rows) of an item of the picker's list. */
    private static void tap(RecyclerView list, int position, int column, int row, int cols, int rows) {
        // Runs 100 ms of the looper first so the list has bound and laid out the item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View grid = ((ItemViewHolder) list.findViewHolderForAdapterPosition(position)).mContentView;
        // Aims at the cell's centre: a 700 wide grid of 7 columns gives x = 2.5 × 100 = 250 for
        // column 2.
        float x = (column + 0.5f) * grid.getWidth() / cols;
        float y = (row + 0.5f) * grid.getHeight() / rows;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The table's body cells of the given columns, row by row (5 columns, a header row first). */
    private static List<String> rows(UiComponent table, int... columns) {
        List<String> cells = texts(table.getUiRootView(), R.id.kmd_table_text);
        List<String> out = new ArrayList<>();
        // Body rows begin at cell 5 and need all five cells: of 17 cells, rows begin at 5 and 10,
        // and 15 is dropped.
        for (int r = 5; r + 5 <= cells.size(); r += 5) {
            for (int c : columns) {
                out.add(cells.get(r + c));
            }
        }
        return out;
    }

    @Test
    public void theDateFilterRoundTripsThroughThePickerAndSiteActivity() throws Exception {
        SiteActivity site = open("s1", "d1");
        DashboardFragment page = shown(site);
        UiComponent line = component(page, "c_line");
        View day = component(page, "c_f_day").getUiRootView();
        day.performClick();
        // peek leaves the intent queued, so next() can start the picker from it.
        Intent asked = shadowOf(site).peekNextStartedActivityForResult().intent;
        assertEquals("[DAY, true, [2026-11-24, 2026-12-01], SUNDAY]", Arrays.asList(asked.getStringExtra("calendarType"),
                asked.getBooleanExtra("rangeSelect", false), Arrays.toString(asked.getStringArrayExtra("dateResult")), asked.getStringExtra("firstDayOfWeek")).toString());
        UiCalendarPickerActivty picker = next(UiCalendarPickerActivty.class);
        RecyclerView months = picker.findViewById(R.id.kmd_date_list);
        int november = ((CalendarAdapter) months.getAdapter()).getItemPos(DateUtil.formatStrDayToDate("2026-11-01"));
        // November 2026 starts on a Sunday: the 29th is first in the fifth row; 1 December third in the first
        tap(months, november, 0, 4, 7, 5);
        assertFalse(picker.isFinishing());
        tap(months, november + 1, 2, 0, 7, 5);
        // The second tap completes the range and the picker finishes.
        assertTrue(picker.isFinishing());
        // The picker's result is passed back to the site by hand, as the two activities were built
        // apart.
        shadowOf(site).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle(() -> loaded(line));
        assertEquals("Day : 11-29~12-01", text(day, R.id.kmd_value));
        // The range now starts a day later, so the first day's value is cut from the per-day
        // string.
        assertEquals("2026-11-29 2026-11-30 2026-12-01 | Sales: " + perDay("sales", r -> true).substring(perDay("sales", r -> true).indexOf(' ') + 1),
                chart(chartOf(line)));

        // a cancelled pick changes nothing
        day.performClick();
        // Takes the second picker request and answers it as cancelled, without a result intent.
        shadowOf(site).receiveResult(shadowOf(site).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Day : 11-29~12-01", text(day, R.id.kmd_value));
    }

    @Test
    public void thePickerReturnsADateOfEachKind() throws Exception {
        // kind, grid columns x rows around 2026-11-30, the cell tapped, what comes back
        Object[][] kinds = {{"WEEK", 7, 5, 3, 1, "2026-11-14"}, {"MONTH", 4, 3, 2, 0, "2026-03-31"}, {"QUARTER", 4, 1, 1, 0, "2026-06-30"},
                {"YEAR", 4, 1, 2, 0, "2026-12-31"}, {"FISCAL_YEAR", 4, 1, 2, 0, "2027-03-31"}};
        for (Object[] kind : kinds) {
            UiCalendarPickerActivty picker = start(UiCalendarPickerActivty.class, new Intent(RuntimeEnvironment.getApplication(), UiCalendarPickerActivty.class)
                    .putExtra("calendarType", (String) kind[0]).putExtra("dateResult", new String[]{"2026-11-30"}));
            RecyclerView list = picker.findViewById(R.id.kmd_date_list);
            tap(list, ((CalendarAdapter) list.getAdapter()).getItemPos(DateUtil.formatStrDayToDate("2026-11-30")),
                    (int) kind[3], (int) kind[4], (int) kind[1], (int) kind[2]);
            // The kind name is the assertion message, so a failure shows which kind broke.
            assertEquals((String) kind[0], Activity.RESULT_OK, shadowOf(picker).getResultCode());
            assertEquals((String) kind[0], "[" + kind[5] + "]", Arrays.toString(shadowOf(picker).getResultIntent().getStringArrayExtra("dateResult")));
        }
    }

    @Test
    public void permissionRequestsForTheDashboardAndForItsDatasetReachTheServer() throws Exception {
        ArrayNode requests = server.data.list("permissionRequests");
        int before = requests.size();
        ObjectNode grants = (ObjectNode) server.data.object("permissions").get("u1");
        // A deep copy of the grants, put back in the finally block.
        JsonNode granted = grants.deepCopy();
        try {
            // without the project nor the dataset: the page offers to apply for the dashboard
            grants.putArray("projects");
            grants.putArray("datasets");
            SiteActivity site = open("s1", "d1");
            DashboardFragment page = group(site).getShowingFragment();
            View block = page.getView().findViewById(R.id.permission_display_block);
            // The block becomes visible once the page's permission check has come back.
            settle(() -> block.getVisibility() == View.VISIBLE);
            block.findViewById(R.id.request_permission_btn).performClick();
            DashboardPermissionActivity apply = steps.next(DashboardPermissionActivity.class);
            settle(() -> apply.findViewById(R.id.kmd_loading).getVisibility() == View.GONE);
            assertEquals(apply.getString(R.string.dashboard_no_dashboard_permission_des), text(apply, R.id.permission_description));
            apply.findViewById(R.id.no_permission_request).performClick();
            settle(apply::isFinishing);
            assertEquals("申请发送成功", ShadowToast.getTextOfLatestToast());
            // The request names the dataset, then the dashboard.
            assertEquals("{\"userId\":\"u1\",\"projectId\":\"p1\",\"objectType\":\"dashboard\",\"objectIds\":[\"ds_sales\",\"d1\"]}",
                    requests.get(before).toString());

            // with the project but not the dataset: a component offers to apply for the dataset
            grants.putArray("projects").add("p1");
            page = shown(open("s1", "d1"));
            assertEquals(View.GONE, page.getView().findViewById(R.id.permission_display_block).getVisibility());
            component(page, "c_table").getUiRootView().findViewById(R.id.kmd_apply_permission_btn).performClick();
            DashboardPermissionActivity datasets = steps.next(DashboardPermissionActivity.class);
            settle(() -> datasets.findViewById(R.id.kmd_loading).getVisibility() == View.GONE);
            assertEquals(datasets.getString(R.string.dashboard_no_data_set_permission_des), text(datasets, R.id.permission_description));
            assertEquals("[ds_sales]", texts(layout(datasets.findViewById(R.id.permission_data_set_list)), R.id.data_set_name).toString());
            datasets.findViewById(R.id.no_permission_request).performClick();
            settle(datasets::isFinishing);
            assertEquals("{\"userId\":\"u1\",\"projectId\":\"p1\",\"objectType\":\"dataset\",\"objectIds\":[\"ds_sales\"]}",
                    requests.get(before + 1).toString());
        } finally {
            server.data.object("permissions").set("u1", granted);
            // Removes the requests added after index before, keeping earlier ones.
            while (requests.size() > before) {
                requests.remove(before);
            }
        }
    }

    /** A finger's tap: down and up, then the click that the view posts. */
    private static void touch(View view) {
        // A DOWN and UP pair goes through the view's touch handling, which posts the click; idle
        // then runs it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSecondTapBeforeTheReplySendsNoSecondPermissionRequest() throws Exception {
        ArrayNode requests = server.data.list("permissionRequests");
        int before = requests.size();
        ObjectNode grants = (ObjectNode) server.data.object("permissions").get("u1");
        JsonNode granted = grants.deepCopy();
        try {
            grants.putArray("projects");
            grants.putArray("datasets");
            DashboardPermissionActivity apply = start(DashboardPermissionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    DashboardPermissionActivity.class).putExtra("projectId", "p1").putExtra("dashboardId", "d1"));
            settle(() -> apply.findViewById(R.id.kmd_loading).getVisibility() == View.GONE);
            // both taps before the portal answers (its BI API answers under its data's lock)
            synchronized (server.data) {
                touch(apply.findViewById(R.id.no_permission_request));
                touch(apply.findViewById(R.id.no_permission_request));
            }
            settle(apply::isFinishing);
            // Waits for the client to go quiet, so a second request would have reached the server
            // before the count.
            quiet();
            assertEquals(1, requests.size() - before);
            assertEquals("[\"ds_sales\",\"d1\"]", requests.get(before).path("objectIds").toString());
        } finally {
            server.data.object("permissions").set("u1", granted);
            while (requests.size() > before) {
                requests.remove(before);
            }
        }
    }

    @Test
    public void dashboardActivityOpensTheDashboardOfItsIntentAndFailedRepliesLeaveScreensUsable() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class)
                .putExtra("dashboardId", "d2").putExtra("projectId", "p1").putExtra("titleName", "Notes");
        DashboardActivity activity = start(DashboardActivity.class, intent);
        DashboardFragment page = (DashboardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        settle(() -> allLoaded(page));
        assertEquals("Notes", text(activity, R.id.dashboard_title));
        // The d2 dashboard has eight components.
        assertEquals(8, page.getUiComponents().size());

        // an unknown dashboard (404): the page stays empty
        DashboardActivity missing = start(DashboardActivity.class, new Intent(intent).putExtra("dashboardId", "d404"));
        // A failed load sets no loaded state to wait for, so the wait is for the client to go
        // quiet.
        quiet();
        DashboardFragment none = (DashboardFragment) missing.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(0, none.getUiComponents().size());

        // logged out (401): the screens hear that the session expired and open the login screen
        server.data.sessions.clear();
        start(DashboardPermissionActivity.class, new Intent(intent));
        quiet();
        assertEquals(CloudBILoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
