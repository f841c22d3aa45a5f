/*
 * Builds dashboard components with UiKitFactory from the dashboards that StandInServer returns
 * through the app's REST interfaces, then checks what each component shows against totals
 * recomputed from the server's ds_sales rows. setUp starts the server, points NetworkConfig at it,
 * logs in as u1 and installs an empty FrameLayout as the activity's content. A test gets a
 * component through component or make, which parse the dashboard's nested JSON, find the component
 * by id and attach its root view. settle then runs the main looper in 100 ms steps until the
 * loading view is gone. The assertions read visible texts, chart data, colours and started intents
 * through the static helpers, several of which DataQueryApiTest also uses.
 */
package com.alibaba.dt.cloudbi.uikit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.dt.AChartsLib.chartData.ChartData;
import com.alibaba.dt.AChartsLib.chartData.CombinedChartData;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisXDataSet;
import com.alibaba.dt.AChartsLib.chartData.dataSets.AxisYDataSet;
import com.alibaba.dt.AChartsLib.chartData.entries.ChartEntry;
import com.alibaba.dt.AChartsLib.charts.Chart;
import com.alibaba.dt.cloudbi.R;
import com.alibaba.dt.cloudbi.base.DashboardCanvas;
import com.alibaba.dt.cloudbi.login.api.CloudBiLoginApi;
import com.alibaba.dt.cloudbi.page.activity.DashboardPermissionActivity;
import com.alibaba.dt.cloudbi.page.biz.api.DashboardApi;
import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DashboardBO;
import com.alibaba.dt.cloudbi.page.biz.bo.dashboard.DashboardComponentBO;
import com.alibaba.dt.cloudbi.uikit.base.BaseUiDataComponent;
import com.alibaba.dt.cloudbi.uikit.base.UiComponent;
import com.alibaba.dt.cloudbi.uikit.biz.bo.BaseUiComponentBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.table.UiTableCondFormatBO.CondFormatIconEnum;
import com.alibaba.dt.cloudbi.uikit.build.UiKitFactory;
import com.alibaba.dt.cloudbi.uikit.util.DtUiDimenUtil;
import com.alibaba.dt.cloudbi.uikit.filter.UiDateFilter;
import com.alibaba.dt.opm.oneui.TestViews;
import com.alibaba.dt.opm.util.enums.EnvEnum;
import com.alibaba.dt.util.network.config.NetworkConfig;
import com.alibaba.dt.util.network.util.NetworkUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import retrofit2.Call;
import standin.Await;
import standin.Settings;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The components of the dashboards d1/d2, made by UiKitFactory from the dashboard the stand-in
 * server answers, each showing the data the server computes for it.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardComponentsTest {

    /**
     * The running server; its data object holds the rows from which the expected numbers are
     * computed.
     */
    private StandInServer server;
    private Activity activity;
    private FrameLayout screen;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        NetworkConfig.getInstance().setApplicationContext(RuntimeEnvironment.getApplication(), null, EnvEnum.DAILY);
        NetworkConfig.getInstance().setDefaultBaseUrl(Settings.baseUrl());
        // Polls are due every 200 ms, so each settle step of 100 ms brings a poll due every second
        // iteration.
        NetworkConfig.getInstance().setPollingInterval(200);
        // The session opened here is the one every later data call carries, so it decides which
        // permissions the components see.
        login("u1");
        activity = TestViews.bundleActivity();
        screen = new FrameLayout(activity);
        activity.setContentView(screen);
    }

    /** Opens a portal session for this user through the REST client, with a token put on the (running) stand-in server. */
    public static void login(String userId) throws Exception {
        // Clearing cookies first means a second login in the same test replaces the previous
        // user's session; the permission test logs in as u2 and then as u9.
        NetworkUtil.clearAllCookies();
        // Puts a token record "tok-<userId>" for the user under tokens; registering with that
        // token below ties the new session to this user.
        StandInServer.start().data.object("tokens").putObject("tok-" + userId).put("userId", userId).put("type", "alibaba");
        call(NetworkUtil.getRestfulApi(CloudBiLoginApi.class).registeriUserAliData("tok-" + userId));
    }

    private static <T> T call(Call<T> call) throws Exception {
        // Await.reply waits for the Retrofit call to answer; its body is returned. In
        // DataQueryApiTest, error statuses surface here as NetworkException.
        return Await.reply(call).body();
    }

    /** Runs the main looper, its clock moving on, until the condition holds (polls come due). */
    public static void settle(Callable<Boolean> done) throws Exception {
        Await.until(() -> {
            // Each step moves the main looper's clock on by 100 ms and runs the tasks that came
            // due, such as poll callbacks, before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.call();
        });
    }

    private DashboardBO dashboard(String id) throws Exception {
        return call(NetworkUtil.getRestfulApi(DashboardApi.class).getDashboardById(id));
    }

    /** One component of a dashboard as DashboardCanvas makes it, shown and loaded. */
    private UiComponent component(String dashboardId, String componentId) throws Exception {
        UiComponent c = make(dashboardId, componentId);
        settle(() -> loaded(c));
        return c;
    }

    private UiComponent make(String dashboardId, String componentId) throws Exception {
        // The dashboard's content is a JSON array of component records. Each record's own content
        // is JSON again, and is parsed into viewStyle, where the component id and type live;
        // viewStyle has to be filled before the factory is called.
        for (DashboardComponentBO bo : JSON.parseArray(dashboard(dashboardId).content, DashboardComponentBO.class)) {
            bo.viewStyle = JSON.parseObject(bo.content, BaseUiComponentBO.class);
            if (componentId.equals(bo.viewStyle.id)) {
                UiComponent c = UiKitFactory.getUiComponent(activity, bo);
                // Attaching the root to the screen lets layout() measure it and lets its
                // RecyclerViews bind rows.
                screen.addView(c.getUiRootView());
                return c;
            }
        }
        // An id that is not in the dashboard fails the test here rather than yielding null.
        throw new AssertionError("no component " + componentId);
    }

    public static boolean loaded(UiComponent c) {
        View loading = c.getUiRootView().findViewById(R.id.kmd_loading);
        // A component without a loading view, such as text, image or rule, counts as loaded at
        // once, as does one whose loading view is hidden or gone.
        return loading == null || loading.getVisibility() != View.VISIBLE;
    }

    private void layout() {
        // Runs the posted tasks first so views added for loaded data exist. The fixed 320 by 2000
        // measure and layout then make RecyclerViews bind their rows, which table reads by child
        // index need.
        shadowOf(Looper.getMainLooper()).idle();
        screen.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 320, 2000);
    }

    /** The texts of the views with this id under a view, in layout order. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        // Only the view's own visibility is checked, so hidden labels are left out. Ids are
        // compared on TextViews only.
        if (v.getId() == id && v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        // Depth-first pre-order, so texts come parent before child and children in index order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    public static <T extends View> T find(View root, Class<T> type) {
        // The root itself may match; otherwise the first match in depth-first order is returned,
        // or null when there is none.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The sum of a column over the dataset rows of the week 2026-11-24..12-01 that pass a test. */
    private long week(String column, Predicate<JsonNode> test) {
        // Dates are ISO strings, so string comparison orders them by day.
        return sum(server, column, r -> r.path("date").asText().compareTo("2026-11-24") >= 0 && test.test(r));
    }

    /** The sum of a column over the rows of the server's dataset ds_sales that pass a test. */
    public static long sum(StandInServer server, String column, Predicate<JsonNode> test) {
        long sum = 0;
        // Walks the rows array of the dataset whose id is ds_sales. A row without the column adds
        // 0, since asLong on a missing node gives 0.
        for (JsonNode row : server.data.find("datasets", "id", "ds_sales").path("rows")) {
            if (test.test(row)) {
                sum += row.path(column).asLong();
            }
        }
        return sum;
    }

    /** A chart's x labels and series ("x x | name: v v"), as the component handed them to it. */
    public static String chart(Chart chart) {
        ChartData data = chart.getChartData();
        // A combined chart keeps one ChartData per series type, for example bars plus a line;
        // other charts are treated as a single part.
        List<ChartData> parts = data instanceof CombinedChartData ? ((CombinedChartData) data).getDataArray() : Collections.singletonList(data);
        StringBuilder s = new StringBuilder();
        // X labels come only from the first part. Each x value is either an AxisXDataSet that
        // groups entries or a single entry.
        for (Object x : parts.get(0).getXVals()) {
            for (Object e : x instanceof AxisXDataSet ? ((AxisXDataSet<?>) x).getXVals() : Collections.singletonList(x)) {
                s.append(((ChartEntry<?>) e).getValue()).append(' ');
            }
        }
        for (ChartData part : parts) {
            // Every y set of every part adds "| name:" and its raw values cut to whole numbers.
            // For example, labels East and North with one set Sales holding 5 and 7 give "East
            // North | Sales: 5 7" once trimmed.
            for (Object y : part.getYVals()) {
                s.append("| ").append(((AxisYDataSet<?>) y).getSetName()).append(':');
                for (Float v : ((AxisYDataSet<?>) y).getOriginYVals()) {
                    s.append(' ').append(v.longValue());
                }
                s.append(' ');
            }
        }
        return s.toString().trim();
    }

    public static Chart chartOf(UiComponent c) {
        return find(c.getUiRootView(), Chart.class);
    }

    /** Opens a filter's bottom sheet and waits for its members. */
    public static Dialog openMembers(View filter) throws Exception {
        // The click opens a bottom sheet, which is taken as the latest dialog. Its members load
        // asynchronously, so the method waits until the list holds at least one TextView.
        filter.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        settle(() -> find(sheet.findViewById(R.id.kmd_item_list_view), TextView.class) != null);
        return sheet;
    }

    /** The in-card filter views of a data component, in order. */
    private static View inCardFilter(UiComponent c, int index) {
        ViewGroup rows = c.getUiRootView().findViewById(R.id.kmd_filter_continer);
        // The filter container holds rows of two filters each, so index 3 is row 1, position 1.
        return ((ViewGroup) rows.getChildAt(index / 2)).getChildAt(index % 2);
    }

    @Test
    public void tableShowsTheCellsetWithItsConditionalFormats() throws Exception {
        UiComponent table = component("d1", "c_table");
        layout();
        List<String> cells = texts(table.getUiRootView(), R.id.kmd_table_text);
        // The first ten cells are the five column headers followed by the first data row.
        assertEquals("Region Store Sales Orders Target East Hangzhou 42010 1047 40000", String.join(" ", cells.subList(0, 10)));
        // sales >= 40000: white on green with the up icon; < 25000: red with the down icon
        RecyclerView list = find(table.getUiRootView(), RecyclerView.class);
        // The list's children are the cells row by row, five per row; child 7 is row 1, column 2,
        // which is Hangzhou's sales.
        View hangzhou = list.getChildAt(7);
        assertEquals(Color.parseColor("#43bb60"), ((ColorDrawable) hangzhou.getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) hangzhou.findViewById(R.id.kmd_table_text)).getCurrentTextColor());
        assertEquals(CondFormatIconEnum.ICON_UP.iconfont, ((TextView) hangzhou.findViewById(R.id.kmd_table_icon)).getText().toString());
        // Child 22 is row 4, column 2, which is Tianjin's sales.
        View tianjin = list.getChildAt(22);
        assertEquals("24740", ((TextView) tianjin.findViewById(R.id.kmd_table_text)).getText().toString());
        assertEquals(Color.parseColor("#f15252"), ((TextView) tianjin.findViewById(R.id.kmd_table_text)).getCurrentTextColor());
        assertEquals(CondFormatIconEnum.ICON_DOWN.iconfont, ((TextView) tianjin.findViewById(R.id.kmd_table_icon)).getText().toString());

        // the in-card region filter (select.dropdown): pick North, the table asks again
        TextView region = (TextView) inCardFilter(table, 0);
        // Before any pick, the label shows the text for all members.
        assertEquals("Region: 所有成员", region.getText().toString());
        Dialog sheet = openMembers(region);
        RecyclerView members = sheet.findViewById(R.id.kmd_item_list_view);
        assertEquals("[East, North]", texts(members, R.id.kmd_value).toString());
        // Child 1 of the member list is North. Confirming applies it, and the table queries again.
        members.getChildAt(1).performClick();
        sheet.findViewById(R.id.kmd_confirm_btn).performClick();
        settle(() -> loaded(table));
        layout();
        assertEquals("Region: North", region.getText().toString());
        assertEquals("North Beijing", String.join(" ", texts(table.getUiRootView(), R.id.kmd_table_text).subList(5, 7)));
        // Fifteen cells are the header row plus two data rows of five.
        assertEquals(15, texts(table.getUiRootView(), R.id.kmd_table_text).size());
    }

    @Test
    public void lineChartDrawsTheDailySalesAndFollowsItsDateFilter() throws Exception {
        UiComponent line = component("d1", "c_line");
        StringBuilder expected = new StringBuilder();
        StringBuilder values = new StringBuilder("| Sales:");
        // d runs from 24 to 31, and 31 is mapped to the first day of the next month, so the loop
        // builds the eight labels and each day's sales sum in order.
        for (int d = 24; d <= 31; d++) {
            final String day = d <= 30 ? "2026-11-" + d : "2026-12-01";
            expected.append(day).append(' ');
            values.append(' ').append(week("sales", r -> r.path("date").asText().equals(day)));
        }
        assertEquals(expected.toString() + values, chart(chartOf(line)));
        assertEquals("[Sales]", texts(line.getUiRootView(), R.id.legend_name).toString());
        assertEquals("Daily sales", ((TextView) line.getUiRootView().findViewById(R.id.kmd_main_title)).getText().toString());

        // a select.date filter linked to the chart (as DashboardCanvas links them): three days
        UiDateFilter day = (UiDateFilter) component("d1", "c_f_day");
        assertEquals("Day : 11-24~12-01", ((TextView) day.getUiRootView()).getText().toString());
        day.setOnSelectListener((id, config, links, oper, values2, names) ->
                ((BaseUiDataComponent) line).updateFilterValue("attr_day", config, oper, values2, names));
        // A start and an end day are picked, which narrows the chart to three labels.
        day.selectDate(new String[]{"2026-11-29", "2026-12-01"});
        settle(() -> loaded(line));
        assertEquals("Day : 11-29~12-01", ((TextView) day.getUiRootView()).getText().toString());
        // The chart text is the assertion message, so a failure shows what was drawn.
        assertTrue(chart(chartOf(line)), chart(chartOf(line)).startsWith("2026-11-29 2026-11-30 2026-12-01 | Sales:"));
    }

    @Test
    public void columnChartCombinesSalesBarsWithTheTargetLineAndFiltersByNumber() throws Exception {
        UiComponent column = component("d1", "c_column");
        long east = week("sales", r -> r.path("region").asText().equals("East"));
        long north = week("sales", r -> r.path("region").asText().equals("North"));
        assertEquals("East North | Sales: " + east + " " + north + " | Target: "
                + week("target", r -> r.path("region").asText().equals("East")) + " "
                + week("target", r -> r.path("region").asText().equals("North")), chart(chartOf(column)));
        assertEquals("[Sales, Target]", texts(column.getUiRootView(), R.id.legend_name).toString());

        // the in-card number filter (select.inputs) on sales: > the North total keeps East
        TextView sales = (TextView) inCardFilter(column, 0);
        assertEquals("Sales: >0", sales.getText().toString());
        sales.performClick();
        // The number filter opens a dialog with an operator spinner and value fields rather than a
        // member list, so no members are waited for.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((Spinner) sheet.findViewById(R.id.kmd_selector_type)).setSelection(2);
        ((EditText) sheet.findViewById(R.id.kmd_selector_value1)).setText(String.valueOf(north));
        sheet.findViewById(R.id.kmd_selector_confirm).performClick();
        settle(() -> loaded(column));
        assertEquals("Sales: >" + north, sales.getText().toString());
        assertTrue(chart(chartOf(column)).startsWith("East | Sales: " + east + " | Target:"));
    }

    @Test
    public void barChartShowsOrdersPerStoreOfTheCheckedStores() throws Exception {
        UiComponent bar = component("d1", "c_bar");
        assertEquals("Beijing Hangzhou Shanghai Tianjin | Orders: " + week("orders", r -> r.path("store").asText().equals("Beijing"))
                + " " + week("orders", r -> r.path("store").asText().equals("Hangzhou"))
                + " " + week("orders", r -> r.path("store").asText().equals("Shanghai"))
                + " " + week("orders", r -> r.path("store").asText().equals("Tianjin")), chart(chartOf(bar)));

        // the in-card store filter (select.multidropdown): check two stores
        TextView stores = (TextView) inCardFilter(bar, 0);
        assertEquals("Store: -", stores.getText().toString());
        Dialog sheet = openMembers(stores);
        RecyclerView members = sheet.findViewById(R.id.kmd_item_list_view);
        // The sheet lists members in the server's order, not in the chart's order.
        assertEquals("[Hangzhou, Shanghai, Beijing, Tianjin]", texts(members, R.id.kmd_value).toString());
        // Children 0 and 2 are Hangzhou and Beijing. The label keeps the order they were picked
        // in, while the chart labels stay in the same order as the unfiltered chart.
        members.getChildAt(0).performClick();
        members.getChildAt(2).performClick();
        sheet.findViewById(R.id.kmd_confirm_btn).performClick();
        settle(() -> loaded(bar));
        assertEquals("Store: Hangzhou,Beijing", stores.getText().toString());
        assertTrue(chart(chartOf(bar)).startsWith("Beijing Hangzhou | Orders:"));
    }

    @Test
    public void pieChartSlicesTheSalesByRegion() throws Exception {
        UiComponent pie = component("d1", "c_pie");
        // one series, unnamed, of the regions' sales
        assertEquals("East North | : " + week("sales", r -> r.path("region").asText().equals("East")) + " "
                + week("sales", r -> r.path("region").asText().equals("North")), chart(chartOf(pie)));
        // The legend of a pie shows the slices' names, one per region.
        assertEquals("[East, North]", texts(pie.getUiRootView(), R.id.legend_name).toString());
    }

    @Test
    public void pieChartWhoseEditorHasAnEmptySeriesListStillShowsItsSlices() throws Exception {
        for (DashboardComponentBO bo : JSON.parseArray(dashboard("d1").content, DashboardComponentBO.class)) {
            bo.viewStyle = JSON.parseObject(bo.content, BaseUiComponentBO.class);
            if ("c_pie".equals(bo.viewStyle.id)) {
                // editorJson is a JSON string inside the content, so it is replaced as a string
                // and the content is serialized back before the component is made.
                JSONObject content = JSON.parseObject(bo.content);
                content.put("editorJson", "{\"series\":[]}");
                bo.content = content.toJSONString();
                // The component is built directly from the edited record rather than through make,
                // which would parse the content from the server again.
                UiComponent pie = UiKitFactory.getUiComponent(activity, bo);
                screen.addView(pie.getUiRootView());
                settle(() -> loaded(pie));
                assertEquals("[East, North]", texts(pie.getUiRootView(), R.id.legend_name).toString());
            }
        }
    }

    @Test
    public void indexCardMatchesTheValuesToItsIndicatorsInOrder() throws Exception {
        UiComponent card = component("d1", "c_card");
        layout();
        View root = card.getUiRootView();
        // Each card item contributes its indicator's name and its period, so the titles interleave
        // the two.
        assertEquals("[Sales, 2026-12-01, East sales, November]", texts(root, R.id.kmd_title).toString());
        // 2026-12-01 against 2026-11-30 and 2025-12-01; East in November against its target
        assertEquals("[18,770, 89,370]", texts(root, R.id.kmd_value).toString());
        assertEquals("[Day over day, Target]", texts(root, R.id.kmd_sub_title1).toString());
        assertEquals("[↓2.04%, 88,000]", texts(root, R.id.kmd_sub_value1).toString());
        assertEquals("[↑22.2%]", texts(root, R.id.kmd_sub_value2).toString());
        // The first child of the card's RecyclerView is the first indicator, whose day-over-day
        // change falls, so its ratio uses the down colour.
        TextView down = find(root, RecyclerView.class).getChildAt(0).findViewById(R.id.kmd_sub_value1);
        assertEquals(activity.getResources().getColor(R.color.ui_index_card_ratio_down_color), down.getCurrentTextColor());
    }

    @Test
    public void kpiShowsEachIndicatorAgainstItsTarget() throws Exception {
        UiComponent kpi = component("d1", "c_kpi");
        layout();
        // sales / target of 2026-11-30..12-01 (the target fetched too); November orders / 3000
        long orders = 0;
        // Orders are summed over every row whose date starts with the month prefix, not only the
        // week's rows.
        for (JsonNode row : server.data.find("datasets", "id", "ds_sales").path("rows")) {
            orders += row.path("date").asText().startsWith("2026-11") ? row.path("orders").asLong() : 0;
        }
        // The expected percent is orders times 100 divided by 3000, with trailing zeros stripped;
        // for example, 2400 orders give "80%".
        assertEquals("[99.82%, " + new BigDecimal(orders * 100).divide(new BigDecimal(3000))
                .stripTrailingZeros().toPlainString() + "%]", texts(kpi.getUiRootView(), R.id.kmd_kpi_percent).toString());
        assertEquals("[Sales / target, week of 2026-11-30, Orders / 3000, November]", texts(kpi.getUiRootView(), R.id.kmd_kpi_name).toString());
    }

    @Test
    public void textImageAndLineShowTheirContent() throws Exception {
        UiComponent text = component("d1", "c_text");
        // The text component's root is a WebView; its last loaded data holds the rich text.
        assertTrue(shadowOf((WebView) text.getUiRootView()).getLastLoadData().data.contains("<h3>Daily sales</h3>"));
        UiComponent image = component("d1", "c_img");
        assertEquals(16, ((BitmapDrawable) ((ImageView) image.getUiRootView()).getDrawable()).getBitmap().getWidth());
        UiComponent line = component("d1", "c_rule");
        layout();
        // The 320 by 2 bitmap only gives the canvas something to draw on; the shadow canvas
        // records each drawn line with its paint.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 2, Bitmap.Config.ARGB_8888));
        line.getUiRootView().draw(canvas);
        ShadowCanvas.LinePaintHistoryEvent drawn = shadowOf(canvas).getDrawnLine(0);
        assertEquals(Color.parseColor("#dddddd"), drawn.paint.getColor());
        // the line spans its 320px of the PC layout, as the phone's width scales them
        assertEquals(DtUiDimenUtil.convertPcSizeToPhonePx(line.getUiRootView().getContext(), "320px"), drawn.stopX - drawn.startX, 0f);
    }

    @Test
    public void textPageKeepsItsBodyPastTheHashOfItsStyle() throws Exception {
        UiComponent text = component("d1", "c_text");
        // the web view reads the data as a data URL: it ends at a '#', and its '%' escapes are decoded
        String data = shadowOf((WebView) text.getUiRootView()).getLastLoadData().data;
        // Cuts the data at its first '#' and then decodes percent escapes, as a data URL is read.
        // The style block appears only if its own '#' was escaped in the loaded data.
        String page = Uri.decode(data.contains("#") ? data.substring(0, data.indexOf('#')) : data);
        assertTrue(page, page.contains("#editor {"));
        // Checking the body after the style shows that the page was not cut off at the style's
        // selector.
        assertTrue(page, page.contains("<div id=\"editor\"><h3>Daily sales</h3><p>Stores of the East and North regions"));
    }

    @Test
    public void aComponentSizedInPercentTakesThatShareOfTheScreenWidth() throws Exception {
        DashboardComponentBO bo = new DashboardComponentBO();
        // The record is written by hand, with no dashboard, so the width comes only from the "50%"
        // in its content.
        bo.content = "{\"id\":\"c_half\",\"type\":\"line\",\"top\":\"0px\",\"left\":\"0px\",\"width\":\"50%\",\"height\":\"2px\"}";
        bo.viewStyle = JSON.parseObject(bo.content, BaseUiComponentBO.class);
        UiComponent half = UiKitFactory.getUiComponent(activity, bo);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The tolerance of 1 allows for rounding on odd widths; for example, 1081 pixels gives
        // 540.
        assertEquals(screenWidth / 2, half.getUiRootView().getLayoutParams().width, 1);
    }

    @Test
    public void dashboardCanvasJoinsTheComponentsAndItsTopFiltersReachTheLinkedOnes() throws Exception {
        DashboardCanvas canvas = new DashboardCanvas(activity);
        FrameLayout top = new FrameLayout(activity);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(top);
        page.addView(canvas);
        screen.addView(page);
        // The top filter view is handed over before init, which builds and places the dashboard's
        // components.
        canvas.setTopFilterView(top);
        canvas.init(dashboard("d1"));
        List<UiComponent> components = canvas.getUiComponents();
        // Dashboard d1 holds 14 components.
        assertEquals(14, components.size());
        // Waits until every component, not just one, has hidden its loading view.
        settle(() -> {
            for (UiComponent c : components) {
                if (!loaded(c)) {
                    return false;
                }
            }
            return true;
        });
        for (UiComponent c : components) {
            View noPermission = c.getUiRootView().findViewById(R.id.kmd_no_permission_text);
            // The component id is the message, so a failure names the component that showed the
            // no-permission text.
            assertTrue(c.getComponentId(), noPermission == null || !noPermission.isShown());
        }
        // the standalone filters, last on the canvas
        List<String> filters = texts(canvas, R.id.kmd_value);
        // The last four kmd_value texts on the canvas are the standalone filters with their preset
        // values.
        assertEquals("[Region: East, Store: Hangzhou,Beijing, Sales: >=20000, Day : 11-24~12-01]",
                filters.subList(filters.size() - 4, filters.size()).toString());
        assertEquals(View.VISIBLE, top.getVisibility());
        layout();
        assertEquals("[Day : 11-24~12-01, Region: 所有成员]", texts(top, R.id.kmd_value).toString());

        // the top region filter reaches the line chart it links: East only
        UiComponent line = canvas.getUiComponents("c_line").get(0);
        ViewPager pager = find(top, ViewPager.class);
        // The order of the pager's children is not relied on; the child whose text starts with
        // "Region" is opened.
        Dialog sheet = openMembers(pager.getChildAt(((TextView) pager.getChildAt(0)).getText().toString().startsWith("Region") ? 0 : 1));
        RecyclerView members = sheet.findViewById(R.id.kmd_item_list_view);
        // Member 0 is East, and the line chart linked to this filter queries again with it.
        members.getChildAt(0).performClick();
        sheet.findViewById(R.id.kmd_confirm_btn).performClick();
        settle(() -> loaded(line));
        // The last value of the chart must be the last day's sales of East alone.
        assertTrue(chart(chartOf(line)).endsWith(" " + week("sales", r -> r.path("date").asText().equals("2026-12-01")
                && r.path("region").asText().equals("East"))));
    }

    @Test
    public void aQueryStillRunningKeepsItsComponentLoadingWhileTheLogIsPolled() throws Exception {
        JsonNode dataset = server.data.find("datasets", "id", "ds_sales");
        UiComponent table;
        // While this block holds the dataset node's monitor, the table is created and the looper
        // is run; after twenty 100 ms steps, with short real sleeps that let other threads run,
        // the component must still be loading.
        synchronized (dataset) {
            table = make("d1", "c_table");
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            assertFalse(loaded(table));
        }
        // After the monitor is released, the polls can see the query finish.
        settle(() -> loaded(table));
        layout();
        // Twenty-five cells are the header plus four data rows of five.
        assertEquals(25, texts(table.getUiRootView(), R.id.kmd_table_text).size());
    }

    @Test
    public void withoutTheDatasetTheComponentOffersToApplyAndWithoutTheProjectNot() throws Exception {
        // u2 is a user that, as the test's name says, lacks the dataset but has the project.
        login("u2");
        UiComponent table = component("d1", "c_table");
        View root = table.getUiRootView();
        assertEquals("暂无数据权限", ((TextView) root.findViewById(R.id.kmd_no_permission_text)).getText().toString());
        assertEquals(activity.getString(R.string.iconfont_kmd_table), ((TextView) root.findViewById(R.id.kmd_no_permission_icon)).getText().toString());
        // The apply button starts DashboardPermissionActivity, carrying the project and dashboard
        // ids.
        root.findViewById(R.id.kmd_apply_permission_btn).performClick();
        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardPermissionActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("p1", apply.getStringExtra("projectId"));
        assertEquals("d1", apply.getStringExtra("dashboardId"));

        // u9 lacks the project as well: the no-permission text shows, and both the apply button
        // and the in-card filters are gone.
        login("u9");
        View other = component("d1", "c_table").getUiRootView();
        assertTrue(other.findViewById(R.id.kmd_no_permission_text).isShown());
        assertEquals(View.GONE, other.findViewById(R.id.kmd_apply_permission_btn).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.kmd_filter_continer).getVisibility());
    }

    @Test
    public void secondDashboardPivotsTheDaysIntoColumns() throws Exception {
        UiComponent table = component("d2", "c2_table");
        layout();
        // The cell list starts at index 1, skipping the first cell, so it yields the day headers,
        // then the Store header, an Orders header per day and the first store.
        assertEquals("2026-11-28 2026-11-29 2026-11-30 2026-12-01 Store Orders Orders Orders Orders Beijing",
                String.join(" ", texts(table.getUiRootView(), R.id.kmd_table_text).subList(1, 11)));
    }
}
