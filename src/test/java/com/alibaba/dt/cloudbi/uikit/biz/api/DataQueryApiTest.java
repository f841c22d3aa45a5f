/*
 * Checks the server's query endpoints directly through UiComponentDataApi, DimensionApi and
 * DateFilterApi on a small dataset, ds_t, whose rows are dated relative to today. setUp adds ds_t
 * once to the shared server, grants u1 access to it and logs u1 in with
 * DashboardComponentsTest.login. query drives the three-call protocol: request an id, poll the log
 * until FINISH, then fetch the cell set and flatten it to "kind:value" text. The expected numbers
 * in each test are traced from the four rows added in setUp.
 */
package com.alibaba.dt.cloudbi.uikit.biz.api;

import com.alibaba.dt.cloudbi.uikit.biz.bo.card.UiIndexCardRequestBodyBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.date.DateAttrItemBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.card.UiIndexCardRequestItemBO;
import com.alibaba.dt.cloudbi.uikit.biz.bo.dimension.DimensionAttrItemBO;
import com.alibaba.dt.opm.util.enums.EnvEnum;
import com.alibaba.dt.util.network.config.NetworkConfig;
import com.alibaba.dt.util.network.exception.NetworkException;
import com.alibaba.dt.util.network.util.NetworkUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import standin.Await;
import standin.Data;
import standin.Settings;
import standin.StandInServer;

import static com.alibaba.dt.cloudbi.uikit.DashboardComponentsTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * The stand-in server's data queries through the app's REST interfaces: aggregation over member
 * tuples, member, number and date filters on the rows, index values with growth, members by
 * parent, and the permission answers the components act on.
 */
@RunWith(RobolectricTestRunner.class)
public class DataQueryApiTest {
    /**
     * Fixed once per class load; rows, filters and index requests are all relative to it, so the
     * expectations hold on any calendar day.
     */
    private static final LocalDate TODAY = LocalDate.now();

    private StandInServer server;
    private UiComponentDataApi api;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        NetworkConfig.getInstance().setApplicationContext(RuntimeEnvironment.getApplication(), null, EnvEnum.DAILY);
        NetworkConfig.getInstance().setDefaultBaseUrl(Settings.baseUrl());
        // The server and its data outlive one test, so the lookup and the insertion run under one
        // lock and ds_t is added only once.
        synchronized (server.data) {
            if (server.data.find("datasets", "id", "ds_t") == null) {
                // four rows around today: region, store, sales (SUM), qty (AVG, one missing)
                ObjectNode ds = (ObjectNode) Data.MAPPER.readTree(("{'id':'ds_t','projectId':'p1',"
                        + "'dimensions':[{'type':'DIM_TIME','attrs':[{'attrId':'t_day','attrName':'Day','column':'day'}]},"
                        + "{'type':'DIM_NORMAL','attrs':[{'attrId':'t_region','attrName':'Region','column':'region'},"
                        + "{'attrId':'t_store','attrName':'Store','column':'store','parent':'t_region'}]}],"
                        + "'measures':[{'id':'t_sales','name':'Sales','column':'sales','agg':'SUM'},"
                        + "{'id':'t_qty','name':'Qty','column':'qty','agg':'AVG'}],'rows':[]}").replace('\'', '"'));
                // The rows are: A/x1 today with sales 10 and qty 1; B/x2 today with 20 and no qty;
                // A/x1 yesterday with 15 and qty 3; B/x3 eight days ago with 40 and qty 4.
                addRow(ds, TODAY, "A", "x1", 10, 1);
                addRow(ds, TODAY, "B", "x2", 20, null);
                addRow(ds, TODAY.minusDays(1), "A", "x1", 15, 3);
                addRow(ds, TODAY.minusDays(8), "B", "x3", 40, 4);
                server.data.list("datasets").add(ds);
                ((ArrayNode) server.data.object("permissions").path("u1").path("datasets")).add("ds_t");
            }
        }
        login("u1");
        api = NetworkUtil.getRestfulApi(UiComponentDataApi.class);
    }

    private static void addRow(ObjectNode ds, LocalDate day, String region, String store, int sales, Integer qty) {
        ObjectNode row = ds.withArray("rows").addObject();
        row.put("day", day.toString());
        row.put("region", region);
        row.put("store", store);
        row.put("sales", sales);
        // A null qty is stored as a JSON null, which gives the row without a qty value.
        row.put("qty", qty);
    }

    private static <T> T call(Call<T> call) throws Exception {
        return Await.reply(call).body();
    }

    /** The three calls of a query: its id, its log until FINISH, its cell set as rows of "t:v". */
    private List<String> query(String queryer) throws Exception {
        JSONObject body = JSON.parseObject(queryer.replace('\'', '"'));
        // The first call answers with type "queryId" and the query id in result.
        JSONObject id = JSON.parseObject(call(api.getSqlQueryId("p1", body, "ds_t", "d1")));
        assertEquals("queryId", id.getString("type"));
        String sqlId = id.getString("result");
        // Polls the log every 5 ms until it reports FINISH; the cell set is fetched only after
        // that.
        while (!call(api.getSqlLog("p1", sqlId)).contains("FINISH")) {
            Thread.sleep(5);
        }
        List<String> lines = new ArrayList<>();
        for (Object line : JSON.parseObject(call(api.getCellSet("p1", sqlId, body, "ds_t", "d1"))).getJSONArray("cellset")) {
            StringBuilder text = new StringBuilder();
            for (Object cell : (JSONArray) line) {
                // Each cell becomes the first letter of its t, a colon and its v, for example
                // "d:A" or "m:Sales".
                text.append(text.length() == 0 ? "" : " ").append(((JSONObject) cell).getString("t").charAt(0))
                        .append(':').append(((JSONObject) cell).getString("v"));
            }
            lines.add(text.toString());
        }
        return lines;
    }

    private static final String REGION = "{'type':'DIM_NORMAL','attrs':[{'attrId':'t_region','attrName':'Region'}]}";
    private static final String STORE = "{'type':'DIM_NORMAL','attrs':[{'attrId':'t_store','attrName':'Store'}]}";
    private static final String SALES = "{'type':'MEASURE','id':'t_sales'}";

    @Test
    public void measuresAggregateOverTheMemberTuplesOfRowsAndColumns() throws Exception {
        // Region A sums 10 + 15 = 25 with qty average (1 + 3) / 2 = 2. Region B sums 20 + 40 = 60,
        // and only x3 has a qty, so the average is 4.
        assertEquals(Arrays.asList("d:Region m:Sales m:Qty", "d:A d:25 d:2", "d:B d:60 d:4"),
                query("{'rows':[" + REGION + "],'cols':[" + SALES + ",{'type':'MEASURE','id':'t_qty'}]}"));
        // members of a column attribute head the columns; an empty cell is \N
        assertEquals(Arrays.asList("d: d:x1 d:x2 d:x3", "d:Region m:Sales m:Sales m:Sales",
                "d:A d:25 d:\\N d:\\N", "d:B d:\\N d:20 d:40"),
                query("{'rows':[" + REGION + "],'cols':[" + STORE + "," + SALES + "]}"));
    }

    @Test
    public void numberOperatorsFilterTheAggregatedRowGroups() throws Exception {
        // sales by store: x1 25, x2 20, x3 40; qty by store: x1 2, x2 none, x3 4
        String[][] cases = {{"1", "25", "x1"}, {"2", "25", "x2 x3"}, {"9", "20", "x1 x3"}, {"10", "25", "x1 x3"},
                {"11", "25", "x2"}, {"12", "25", "x1 x2"}, {"13", "20,30", "x1 x2"}, {"14", "30,20", "x3"}};
        for (String[] c : cases) {
            // Comma-separated values become separate quoted strings; "20,30" gives '20','30'.
            String values = "'" + c[1].replace(",", "','") + "'";
            assertEquals("opId " + c[0], c[2], stores(query("{'rows':[" + STORE + "],'cols':[{'type':'MEASURE','id':'t_sales',"
                    + "'filter':{'opId':'" + c[0] + "','values':[" + values + "]}}]}")));
        }
        // Neither filter has values. x2, the only store without a qty, is the one that 17 keeps,
        // and 18 keeps the other two.
        assertEquals("x2", stores(query("{'rows':[" + STORE + "],'cols':[{'type':'MEASURE','id':'t_qty','filter':{'opId':'17'}}]}")));
        assertEquals("x1 x3", stores(query("{'rows':[" + STORE + "],'cols':[{'type':'MEASURE','id':'t_qty','filter':{'opId':'18'}}]}")));
    }

    private static String stores(List<String> lines) {
        StringBuilder s = new StringBuilder();
        for (String line : lines.subList(1, lines.size())) {
            // Skips the header line and takes each data line's first cell without its "d:" prefix.
            s.append(s.length() == 0 ? "" : " ").append(line.split(" ")[0].substring(2));
        }
        return s.toString();
    }

    @Test
    public void memberAndDateFiltersKeepTheRowsOfTheirMembersAndPeriods() throws Exception {
        // Filtering on store x1 leaves only A's two x1 rows, 10 + 15 = 25.
        assertEquals("d:A d:25", total("{'type':'DIM_NORMAL','attrs':[{'attrId':'t_store','dataType':'STRING',"
                + "'filter':{'opId':'15','values':['x1']}}]}", true));
        assertEquals("d:A d:25", total("{'type':'DIM_NORMAL','attrs':[{'attrId':'t_region','dataType':'STRING',"
                + "'filter':{'opId':'101','values':['A']}}]}", true));
        // The value $$ALL$$ keeps both regions.
        assertEquals("d:A d:25 | d:B d:60", total("{'type':'DIM_NORMAL','attrs':[{'attrId':'t_region','dataType':'STRING',"
                + "'filter':{'opId':'101','values':['$$ALL$$']}}]}", true));
        String yesterday = TODAY.minusDays(1).toString();
        // Today's rows give 10 + 20 = 30; recently7 gives 45, which excludes the row from eight
        // days ago; the day range -8 to -1 gives 15 + 40 = 55.
        assertEquals("d:30", total(day("FIXED", "EQUAL", "day", TODAY.toString()), false));
        assertEquals("d:45", total(day("RELATIVE", "EQUAL", "recently7", "0"), false));
        assertEquals("d:55", total(day("RELATIVE", "BETWEEN", "day", "-8", "-1"), false));
        // From yesterday on gives 15 + 30 = 45; up to yesterday gives 15 + 40 = 55, as does the
        // fixed range from eight days ago to yesterday.
        assertEquals("d:45", total(day("FIXED", "BEGIN_WHEN", "day", yesterday), false));
        assertEquals("d:55", total(day("FIXED", "END_WHEN", "day", yesterday), false));
        assertEquals("d:55", total(day("FIXED", "BETWEEN", "day", TODAY.minusDays(8).toString(), yesterday), false));
    }

    private static String day(String type, String operator, String label, String... values) {
        // The values are joined into a quoted list, so a range passes its start and end as two
        // strings.
        return "{'type':'DIM_TIME','attrs':[{'attrId':'t_day','dataType':'TIME','timeFilter':{'type':'" + type
                + "','operator':'" + operator + "','periodLabel':'" + label + "','values':['" + String.join("','", values) + "']}}]}";
    }

    /** The sales of the rows that pass a filter: by region, or in all. */
    private String total(String filter, boolean byRegion) throws Exception {
        // Without byRegion, rows is empty and the cell set has one data line, the total; the
        // header line is dropped.
        List<String> lines = query("{'rows':[" + (byRegion ? REGION : "") + "],'cols':[" + SALES + "],'filters':[" + filter + "]}");
        return String.join(" | ", lines.subList(1, lines.size()));
    }

    @Test
    public void indexValuesComeInRequestOrderWithGrowthAgainstThePeriodBefore() throws Exception {
        UiIndexCardRequestBodyBO body = new UiIndexCardRequestBodyBO();
        // Today's sales give 30, and day over day gives (30 - 15) / 15 = 1. Region A today gives
        // 10; the weekday comparison finds no rows a week before, so its value is null; recently7
        // gives 45.
        body.queryIndexList = Arrays.asList(index("SELF", "day"), index("DAY_OVER_DAY", "day"),
                index("SELF", "day", "A"), index("DAY_OF_WEEK", "day"), index("SELF", "recently7"));
        JSONObject id = JSON.parseObject(call(api.getIndexCardQueryIdWithBatch("p1", "ds_t", "d1", body)));
        assertEquals("QUERY_ID", id.getString("type"));
        JSONObject result;
        // Polls for the result with no pause until the status is SUCCESS.
        do {
            result = JSON.parseObject(call(api.getIndexCardResultByQueryId("p1", id.getString("indexQueryId"))));
        } while (!"SUCCESS".equals(result.getString("queryStatus")));
        List<String> values = JSON.parseArray(result.getString("result"), String.class);
        // today 30 against yesterday 15; nothing a week before
        assertEquals(Arrays.asList("30", "1", "10", null, "45"), values);
    }

    private static UiIndexCardRequestItemBO index(String type, String period, String... region) {
        UiIndexCardRequestItemBO item = new UiIndexCardRequestItemBO();
        item.indexType = type;
        item.measureId = "t_sales";
        item.selectedDate = TODAY.toString();
        item.selectedPeriodId = period;
        // The parent attribute list names t_region only when a region member is given.
        item.dimElementsPIds = region.length == 0 ? new ArrayList<String>() : Arrays.asList("t_region");
        item.dimElements = Arrays.asList(region);
        return item;
    }

    @Test
    public void membersAreTheDistinctValuesUnderTheParentAndPeriodsHoldTheirDates() throws Exception {
        // The children of region B in the store column are the distinct stores x2 and x3.
        List<DimensionAttrItemBO> stores = call(NetworkUtil.getRestfulApi(DimensionApi.class)
                .getDimensionChildMembers("p1", "t_store", "store", "B"));
        assertEquals(2, stores.size());
        assertEquals("x2", stores.get(0).id);
        assertEquals("x3", stores.get(1).name);
        List<DimensionAttrItemBO> regions = call(NetworkUtil.getRestfulApi(DimensionApi.class)
                .getDimensionChildMembers("p1", "t_region", null, null));
        assertEquals("A", regions.get(0).id);
        assertEquals(Boolean.FALSE, regions.get(0).leaf);
        // the period of a label that holds a date: week_1 starts on Monday
        DateAttrItemBO week = call(NetworkUtil.getRestfulApi(DateFilterApi.class).getFixedDate("2026-12-03", "week_1"));
        assertEquals("2026-11-30", week.id);
        assertEquals("2026-11-30~2026-12-06", week.name);
    }

    @Test
    public void withoutTheDatasetA403CarriesTheErrorCodeAndWithoutTheProjectNone() throws Exception {
        JSONObject body = JSON.parseObject("{\"rows\":[]}");
        login("u2");
        // u2 gets a 403 that carries an error code; u9 gets a 403 without one.
        assertEquals("1006001008", errorCode(api.getSqlQueryId("p1", body, "ds_sales", "d1")));
        login("u9");
        assertNull(errorCode(api.getSqlQueryId("p1", body, "ds_sales", "d1")));
        // With no session at all, the call fails with 401 instead.
        NetworkUtil.clearAllCookies();
        try {
            call(api.getSqlQueryId("p1", body, "ds_sales", "d1"));
            fail();
        } catch (NetworkException e) {
            assertEquals(401, e.code);
        }
    }

    private static String errorCode(Call<String> c) throws Exception {
        try {
            call(c);
        } catch (NetworkException e) {
            assertEquals(403, e.code);
            // The 403's message is parsed as JSON, and the error code is returned only when
            // present.
            JsonNode error = Data.MAPPER.readTree(e.message);
            return error.has("errorCode") ? error.path("errorCode").asText() : null;
        }
        // A call that succeeds fails the test, since a refusal was expected.
        throw new AssertionError("403 expected");
    }
}
