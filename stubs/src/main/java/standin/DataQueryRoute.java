package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The BI server's data queries, computed from the rows of the data's "datasets" (each: id,
 * projectId, dimensions with their attributes and columns, measures with their column and
 * aggregation, rows). Stands in for:
 * - the olap queryer: POST .../data/query/olapQueryer/id starts a query of the queryer in the body
 *   (rows, cols, filters, pagers) on the dataset of the cubeId parameter and answers its id; GET
 *   .../data/query/{id}/log is the query's log, which ends with FINISH once it has run; POST
 *   .../data/query/olapQueryer/{id}/result answers the cell set: header rows (column members, then
 *   measure names), then one row per member tuple of the row attributes with the aggregated
 *   measures ("\N" where no row falls in a cell).
 * - the index cards: POST .../data/index/query/id/batch starts the values of a queryIndexList and
 *   answers a QUERY_ID; GET .../data/index/query/result/id/{id} answers queryStatus SUCCESS and the
 *   values in order, each the measure over the period (selectedPeriodId, a period label) holding
 *   selectedDate, or for a growth index type the growth against the period before it.
 * - the dimension members: GET .../dimensions/attrs/{attrId}/childmembers (distinct values, under
 *   parentId when given) and GET /filter/period/fixed/{date}?label (the period holding a date).
 * Filters: dimension members (opId 101, 15), numbers (opId 1, 2, 9-14, 17, 18; on a measure they
 * apply to the aggregated row groups) and dates (FIXED dates or RELATIVE offsets from today, read
 * by periodLabel, with EQUAL, IN, BEGIN_WHEN, END_WHEN, BETWEEN). Without a session it answers 401;
 * a user without the project (data "permissions") gets 403, one without the dataset 403 with
 * errorCode 1006001008.
 */
public class DataQueryRoute implements Route {

    private static final String NO_DATASET_PERMISSION = "1006001008";
    private static final String NULL_VALUE = "\\N";

    private final Data data;
    private final Map<String, Job> jobs = new ConcurrentHashMap<String, Job>();
    private final ExecutorService worker = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in query");
        t.setDaemon(true);
        return t;
    });

    public DataQueryRoute(Data data) {
        this.data = data;
    }

    /** A query run on the worker: its owner, its log and its result. */
    private static class Job {
        final String userId;
        final StringBuffer log = new StringBuffer();
        Future<String> result;

        Job(String userId) {
            this.userId = userId;
        }
    }

    @Override
    public Reply handle(Request r) throws IOException {
        if (!r.path.startsWith("/projects/") && !r.path.startsWith("/filter/period/")) {
            return null;
        }
        String userId = data.user(r);
        if (userId == null) {
            return Reply.text(401, "session expired");
        }
        if (r.matches("GET", "/filter/period/fixed/([^/]+)")) {
            LocalDate[] period = period(r.query.get("label"), date(r.group(1)));
            ObjectNode item = Data.MAPPER.createObjectNode();
            item.put("id", period[0].toString());
            item.put("name", period[0].equals(period[1]) ? period[0].toString() : period[0] + "~" + period[1]);
            return json(item);
        }
        if (r.matches("POST", "/projects/([^/]+)/data/query/olapQueryer/id")) {
            final JsonNode dataset = dataset(r.group(1), r.query.get("cubeId"));
            Reply denied = check(userId, r.group(1), dataset);
            if (denied != null) {
                return denied;
            }
            final JsonNode queryer = Data.MAPPER.readTree(r.bodyText());
            String id = start(userId, dataset, () -> cellset(dataset, queryer).toString());
            ObjectNode reply = Data.MAPPER.createObjectNode();
            reply.put("type", "queryId");
            reply.put("result", id);
            return json(reply);
        }
        if (r.matches("GET", "/projects/([^/]+)/data/query/([^/]+)/log")) {
            Job job = jobs.get(r.group(2));
            return job == null || !job.userId.equals(userId) ? Reply.text(404, "no query " + r.group(2)) : Reply.text(200, job.log.toString());
        }
        if (r.matches("POST", "/projects/([^/]+)/data/query/olapQueryer/([^/]+)/result")) {
            Job job = jobs.get(r.group(2));
            return job == null || !job.userId.equals(userId) ? Reply.text(404, "no query " + r.group(2)) : Reply.json(result(job));
        }
        if (r.matches("POST", "/projects/([^/]+)/data/index/query/id/batch")) {
            final JsonNode dataset = dataset(r.group(1), r.query.get("cubeId"));
            Reply denied = check(userId, r.group(1), dataset);
            if (denied != null) {
                return denied;
            }
            final JsonNode body = Data.MAPPER.readTree(r.bodyText());
            String id = start(userId, dataset, () -> indexValues(dataset, body).toString());
            ObjectNode reply = Data.MAPPER.createObjectNode();
            reply.put("type", "QUERY_ID");
            reply.put("indexQueryId", id);
            return json(reply);
        }
        if (r.matches("GET", "/projects/([^/]+)/data/index/query/result/id/([^/]+)")) {
            Job job = jobs.get(r.group(2));
            if (job == null || !job.userId.equals(userId)) {
                return Reply.text(404, "no index query " + r.group(2));
            }
            ObjectNode reply = Data.MAPPER.createObjectNode();
            if (!job.result.isDone()) {
                reply.put("queryStatus", "RUNNING");
            } else {
                reply.put("queryStatus", "SUCCESS");
                reply.put("result", result(job));
            }
            return json(reply);
        }
        if (r.matches("GET", "/projects/([^/]+)/dimensions/attrs/([^/]+)/childmembers")) {
            String attrId = r.group(2);
            JsonNode dataset = null;
            for (JsonNode ds : data.list("datasets")) {
                if (ds.path("projectId").asText().equals(r.group(1)) && attr(ds, attrId) != null) {
                    dataset = ds;
                }
            }
            Reply denied = check(userId, r.group(1), dataset);
            return denied != null ? denied : json(members(dataset, attrId, r.query.get("parentId")));
        }
        return null;
    }

    /** 404 for an unknown dataset, 403 without the project or (with errorCode) the dataset. */
    private Reply check(String userId, String projectId, JsonNode dataset) {
        if (dataset == null) {
            return Reply.text(404, "no such dataset in project " + projectId);
        }
        JsonNode grants = data.object("permissions").path(userId);
        ObjectNode error = Data.MAPPER.createObjectNode();
        if (!texts(grants.path("projects")).contains(projectId)) {
            error.put("errorMsg", "no permission on project " + projectId);
            return Reply.json(403, error.toString());
        }
        if (!texts(grants.path("datasets")).contains(dataset.path("id").asText())) {
            error.put("errorCode", NO_DATASET_PERMISSION);
            error.put("errorMsg", "no permission on dataset " + dataset.path("id").asText());
            return Reply.json(403, error.toString());
        }
        return null;
    }

    private JsonNode dataset(String projectId, String id) {
        JsonNode ds = data.find("datasets", "id", id == null ? "" : id);
        return ds != null && ds.path("projectId").asText().equals(projectId) ? ds : null;
    }

    /** Runs a query on the worker; its log tells when it started and when it finished. */
    private String start(String userId, final JsonNode dataset, final Callable<String> query) {
        final String id = UUID.randomUUID().toString().replace("-", "");
        final Job job = new Job(userId);
        job.log.append("query ").append(id).append(" QUEUED\n");
        job.result = worker.submit(() -> {
            job.log.append("RUNNING on dataset ").append(dataset.path("id").asText()).append('\n');
            try {
                // the rows are read under the dataset's lock, so no one changes them meanwhile
                synchronized (dataset) {
                    return query.call();
                }
            } catch (Exception e) {
                job.log.append("ERROR ").append(e).append('\n');
                throw e;
            } finally {
                job.log.append("FINISH\n");
            }
        });
        jobs.put(id, job);
        return id;
    }

    private static String result(Job job) throws IOException {
        try {
            return job.result.get();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    //region datasets
    private static JsonNode attr(JsonNode dataset, String attrId) {
        for (JsonNode dim : dataset.path("dimensions")) {
            for (JsonNode attr : dim.path("attrs")) {
                if (attr.path("attrId").asText().equals(attrId)) {
                    return attr;
                }
            }
        }
        return null;
    }

    private static boolean isTime(JsonNode dataset, String attrId) {
        for (JsonNode dim : dataset.path("dimensions")) {
            for (JsonNode attr : dim.path("attrs")) {
                if (attr.path("attrId").asText().equals(attrId)) {
                    return "DIM_TIME".equals(dim.path("type").asText());
                }
            }
        }
        return false;
    }

    private static JsonNode measure(JsonNode dataset, String id) {
        for (JsonNode m : dataset.path("measures")) {
            if (m.path("id").asText().equals(id)) {
                return m;
            }
        }
        throw new IllegalArgumentException("no measure " + id);
    }

    /** The column of the dataset's (first) time attribute. */
    private static String dateColumn(JsonNode dataset) {
        for (JsonNode dim : dataset.path("dimensions")) {
            if ("DIM_TIME".equals(dim.path("type").asText())) {
                return dim.path("attrs").path(0).path("column").asText();
            }
        }
        throw new IllegalArgumentException("dataset has no time dimension");
    }

    private static String value(JsonNode row, String column) {
        JsonNode v = row.get(column);
        return v == null || v.isNull() ? null : v.asText();
    }

    private static Double number(JsonNode row, String column) {
        JsonNode v = row.get(column);
        return v == null || v.isNull() ? null : v.asDouble();
    }

    /** The measure's aggregation (SUM, AVG, MAX, MIN, COUNT) over the rows' non-null values; null when there are none. */
    static Double aggregate(JsonNode measure, List<JsonNode> rows) {
        String column = measure.path("column").asText();
        String agg = measure.path("agg").asText("SUM");
        Double result = null;
        int count = 0;
        for (JsonNode row : rows) {
            Double v = number(row, column);
            if (v == null) {
                continue;
            }
            count++;
            if (result == null) {
                result = "COUNT".equals(agg) ? 1d : v;
            } else if ("MAX".equals(agg)) {
                result = Math.max(result, v);
            } else if ("MIN".equals(agg)) {
                result = Math.min(result, v);
            } else if ("COUNT".equals(agg)) {
                result++;
            } else {
                result += v;
            }
        }
        if (result != null && "AVG".equals(agg)) {
            result /= count;
        }
        return result;
    }

    private static String format(Double value) {
        return value == null ? null : BigDecimal.valueOf(value).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
    //endregion

    //region filters
    /** The rows that pass every member, number and date filter that the queryer's dimension attributes carry. */
    static List<JsonNode> filterRows(JsonNode dataset, JsonNode queryer) {
        List<JsonNode> rows = new ArrayList<JsonNode>();
        for (JsonNode row : dataset.path("rows")) {
            if (passes(dataset, queryer, row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static boolean passes(JsonNode dataset, JsonNode queryer, JsonNode row) {
        for (String part : new String[]{"rows", "cols", "filters", "pagers"}) {
            for (JsonNode item : queryer.path(part)) {
                if (!item.path("type").asText().startsWith("DIM_")) {
                    continue;
                }
                for (JsonNode attr : item.path("attrs")) {
                    JsonNode def = attr(dataset, attr.path("attrId").asText());
                    if (def == null) {
                        throw new IllegalArgumentException("no attribute " + attr.path("attrId").asText());
                    }
                    String column = def.path("column").asText();
                    boolean ok;
                    if ("TIME".equals(attr.path("dataType").asText())) {
                        ok = datePasses(attr.path("timeFilter"), value(row, column));
                    } else if ("STRING".equals(attr.path("dataType").asText())) {
                        ok = memberPasses(attr.path("filter"), value(row, column));
                    } else {
                        ok = numberPasses(attr.path("filter"), number(row, column));
                    }
                    if (!ok) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** Member filters (opId 101 equal, 15 in list): no values or $$ALL$$ keep every member. */
    static boolean memberPasses(JsonNode filter, String value) {
        Set<String> values = texts(filter.path("values"));
        values.remove("");
        return values.isEmpty() || values.contains("$$ALL$$") || values.contains(value);
    }

    /** Number filters by opId; an unknown opId or a missing operand keeps the value. */
    static boolean numberPasses(JsonNode filter, Double v) {
        String op = filter.path("opId").asText("");
        if ("17".equals(op)) {
            return v == null;
        }
        if ("18".equals(op)) {
            return v != null;
        }
        List<Double> operands = new ArrayList<Double>();
        for (JsonNode s : filter.path("values")) {
            try {
                operands.add(Double.valueOf(s.asText()));
            } catch (NumberFormatException ignored) {
                // not an operand
            }
        }
        boolean two = "13".equals(op) || "14".equals(op);
        if (operands.size() < (two ? 2 : 1) || !op.matches("1|2|9|10|11|12|13|14")) {
            return true;
        }
        if (v == null) {
            return false;
        }
        double a = operands.get(0);
        switch (op) {
            case "1": return v == a;
            case "2": return v != a;
            case "9": return v > a;
            case "10": return v >= a;
            case "11": return v < a;
            case "12": return v <= a;
            default:
                // the app sends not-between bounds high first, so the bounds are sorted
                double lo = Math.min(a, operands.get(1));
                double hi = Math.max(a, operands.get(1));
                return "13".equals(op) ? v >= lo && v <= hi : v < lo || v > hi;
        }
    }

    /** Date filters: each value (a date, or for RELATIVE an offset in periods from today) stands for its period. */
    static boolean datePasses(JsonNode timeFilter, String value) {
        List<String> values = new ArrayList<String>(texts(timeFilter.path("values")));
        if (values.isEmpty()) {
            return true;
        }
        if (value == null) {
            return false;
        }
        String label = timeFilter.path("periodLabel").asText("day");
        boolean relative = "RELATIVE".equalsIgnoreCase(timeFilter.path("type").asText());
        LocalDate d = date(value);
        List<LocalDate[]> periods = new ArrayList<LocalDate[]>();
        for (String v : values) {
            LocalDate at = relative ? shift(label, LocalDate.now(), Integer.parseInt(v.trim())) : date(v);
            periods.add(period(label, at));
        }
        switch (timeFilter.path("operator").asText("EQUAL")) {
            case "BEGIN_WHEN":
                return !d.isBefore(periods.get(0)[0]);
            case "END_WHEN":
                return !d.isAfter(periods.get(0)[1]);
            case "BETWEEN":
                return !d.isBefore(periods.get(0)[0]) && !d.isAfter(periods.get(periods.size() - 1)[1]);
            default:
                for (LocalDate[] p : periods) {
                    if (!d.isBefore(p[0]) && !d.isAfter(p[1])) {
                        return true;
                    }
                }
                return false;
        }
    }

    private static LocalDate date(String text) {
        return LocalDate.parse(text.trim().substring(0, 10));
    }

    /** The period of a period label that holds the date: [first day, last day]. */
    static LocalDate[] period(String label, LocalDate d) {
        String l = label == null ? "day" : label;
        LocalDate quarter = d.withDayOfMonth(1).minusMonths((d.getMonthValue() - 1) % 3);
        LocalDate fiscal = LocalDate.of(d.getMonthValue() < 4 ? d.getYear() - 1 : d.getYear(), 4, 1);
        if (l.startsWith("recently")) {
            return new LocalDate[]{d.minusDays(Integer.parseInt(l.substring(8)) - 1), d};
        }
        if (l.startsWith("week_")) {
            // week_1 starts on Monday ... week_7 on Sunday
            int first = Integer.parseInt(l.substring(5));
            LocalDate start = d.minusDays((d.getDayOfWeek().getValue() - first + 7) % 7);
            return new LocalDate[]{start, start.plusDays(6)};
        }
        switch (l) {
            case "mtd(month_1)": return new LocalDate[]{d.withDayOfMonth(1), d};
            case "qtd(quarter_1)": return new LocalDate[]{quarter, d};
            case "ytd(year_1)": return new LocalDate[]{d.withDayOfYear(1), d};
            case "ytd(year_4)": return new LocalDate[]{fiscal, d};
            case "month_1": return new LocalDate[]{d.withDayOfMonth(1), d.withDayOfMonth(d.lengthOfMonth())};
            case "ytm(month_1)": return new LocalDate[]{d.withDayOfYear(1), d.withDayOfMonth(d.lengthOfMonth())};
            case "quarter_1": return new LocalDate[]{quarter, quarter.plusMonths(3).minusDays(1)};
            case "year_1": return new LocalDate[]{d.withDayOfYear(1), d.withDayOfYear(d.lengthOfYear())};
            case "year_4": return new LocalDate[]{fiscal, fiscal.plusYears(1).minusDays(1)};
            default: return new LocalDate[]{d, d};
        }
    }

    /** The date some periods of a label away, as the app's period labels count offsets. */
    static LocalDate shift(String label, LocalDate d, int periods) {
        String l = label == null ? "day" : label;
        if (l.startsWith("week_")) {
            return d.plusDays(7L * periods);
        }
        switch (l) {
            case "month_1":
            case "ytm(month_1)": return d.plusMonths(periods);
            case "quarter_1": return d.plusMonths(3L * periods);
            case "year_1":
            case "year_4": return d.plusYears(periods);
            default: return d.plusDays(periods);
        }
    }
    //endregion

    //region olap query
    /** One attribute on an axis: its column, the cell type of its members, its name. */
    private static class AxisAttr {
        final String column;
        final String cellType;
        final String name;

        AxisAttr(String column, String cellType, String name) {
            this.column = column;
            this.cellType = cellType;
            this.name = name;
        }
    }

    private static final Comparator<List<String>> TUPLE_ORDER = (a, b) -> {
        for (int i = 0; i < Math.min(a.size(), b.size()); i++) {
            int c = String.valueOf(a.get(i)).compareTo(String.valueOf(b.get(i)));
            if (c != 0) {
                return c;
            }
        }
        return a.size() - b.size();
    };

    /** The cell set of a queryer over a dataset. */
    static ObjectNode cellset(JsonNode dataset, JsonNode queryer) {
        List<AxisAttr> rowAxis = new ArrayList<AxisAttr>();
        List<AxisAttr> colAxis = new ArrayList<AxisAttr>();
        List<JsonNode> measures = new ArrayList<JsonNode>();
        List<JsonNode> measureFilters = new ArrayList<JsonNode>();
        boolean measuresOnRows = false;
        for (String part : new String[]{"rows", "cols", "filters", "pagers"}) {
            for (JsonNode item : queryer.path(part)) {
                boolean axis = "rows".equals(part) || "cols".equals(part);
                if (item.path("type").asText().startsWith("DIM_")) {
                    for (JsonNode attr : item.path("attrs")) {
                        String attrId = attr.path("attrId").asText();
                        JsonNode def = attr(dataset, attrId);
                        if (axis && def != null) {
                            AxisAttr a = new AxisAttr(def.path("column").asText(), isTime(dataset, attrId) ? "date" : "dim",
                                    attr.path("attrName").asText(def.path("attrName").asText()));
                            ("rows".equals(part) ? rowAxis : colAxis).add(a);
                        }
                    }
                } else {
                    JsonNode m = measure(dataset, item.path("id").asText());
                    if (axis) {
                        measures.add(m);
                        measuresOnRows |= "rows".equals(part);
                    }
                    if (item.path("filter").has("opId")) {
                        ObjectNode f = Data.MAPPER.createObjectNode();
                        f.set("measure", m);
                        f.set("filter", item.path("filter"));
                        measureFilters.add(f);
                    }
                }
            }
        }

        // row groups that fail a measure filter are left out
        Map<List<String>, List<JsonNode>> rowGroups = group(filterRows(dataset, queryer), rowAxis);
        List<JsonNode> kept = new ArrayList<JsonNode>();
        for (Iterator<Map.Entry<List<String>, List<JsonNode>>> it = rowGroups.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<List<String>, List<JsonNode>> g = it.next();
            boolean pass = true;
            for (JsonNode f : measureFilters) {
                pass = pass && numberPasses(f.path("filter"), aggregate(f.path("measure"), g.getValue()));
            }
            if (pass) {
                kept.addAll(g.getValue());
            } else {
                it.remove();
            }
        }
        List<List<String>> colKeys = new ArrayList<List<String>>(group(kept, colAxis).keySet());
        if (colKeys.isEmpty() && colAxis.isEmpty()) {
            colKeys.add(new ArrayList<String>());
        }

        ArrayNode cells = Data.MAPPER.createArrayNode();
        int lead = rowAxis.size() + (measuresOnRows ? 1 : 0);
        for (int h = 0; h < colAxis.size(); h++) {
            ArrayNode line = corner(cells.addArray(), lead, h == colAxis.size() - 1 && measuresOnRows ? rowAxis : null);
            for (List<String> col : colKeys) {
                for (int m = 0; m < (measuresOnRows ? 1 : measures.size()); m++) {
                    cell(line, colAxis.get(h).cellType, col.get(h));
                }
            }
        }
        if (!measuresOnRows) {
            ArrayNode line = corner(cells.addArray(), lead, rowAxis);
            for (int c = 0; c < colKeys.size(); c++) {
                for (JsonNode m : measures) {
                    cell(line, "measure", m.path("name").asText());
                }
            }
        }
        for (Map.Entry<List<String>, List<JsonNode>> g : rowGroups.entrySet()) {
            Map<List<String>, List<JsonNode>> byCol = group(g.getValue(), colAxis);
            for (int m = 0; m < (measuresOnRows ? measures.size() : 1); m++) {
                ArrayNode line = cells.addArray();
                for (int i = 0; i < rowAxis.size(); i++) {
                    cell(line, rowAxis.get(i).cellType, g.getKey().get(i));
                }
                if (measuresOnRows) {
                    cell(line, "measure", measures.get(m).path("name").asText());
                }
                for (List<String> col : colKeys) {
                    List<JsonNode> rows = byCol.get(col);
                    for (JsonNode measure : measuresOnRows ? measures.subList(m, m + 1) : measures) {
                        String v = rows == null ? null : format(aggregate(measure, rows));
                        cell(line, "data", v == null ? NULL_VALUE : v);
                    }
                }
            }
        }
        ObjectNode result = Data.MAPPER.createObjectNode();
        result.put("cubeId", dataset.path("id").asText());
        result.put("width", cells.size() == 0 ? 0 : cells.get(cells.size() - 1).size());
        result.put("height", cells.size());
        result.set("cellset", cells);
        return result;
    }

    private static Map<List<String>, List<JsonNode>> group(List<JsonNode> rows, List<AxisAttr> axis) {
        Map<List<String>, List<JsonNode>> groups = new TreeMap<List<String>, List<JsonNode>>(TUPLE_ORDER);
        for (JsonNode row : rows) {
            List<String> key = new ArrayList<String>();
            for (AxisAttr a : axis) {
                key.add(value(row, a.column));
            }
            groups.computeIfAbsent(key, k -> new ArrayList<JsonNode>()).add(row);
        }
        return groups;
    }

    /** The leading cells of a header line: the row attributes' names on the last header line, else empty. */
    private static ArrayNode corner(ArrayNode line, int lead, List<AxisAttr> names) {
        for (int i = 0; i < lead; i++) {
            cell(line, "dim", names != null && i < names.size() ? names.get(i).name : "");
        }
        return line;
    }

    private static void cell(ArrayNode line, String type, String value) {
        ObjectNode cell = line.addObject();
        cell.put("t", type);
        cell.put("v", value);
    }
    //endregion

    //region index cards
    /** The values of a batch of index queries, in order, as the text of a JSON array of strings. */
    static String indexValues(JsonNode dataset, JsonNode body) throws IOException {
        JsonNode queryer = Data.MAPPER.readTree(body.path("olapQueryer").asText("{}"));
        List<JsonNode> rows = filterRows(dataset, queryer == null ? Data.MAPPER.createObjectNode() : queryer);
        ArrayNode values = Data.MAPPER.createArrayNode();
        for (JsonNode item : body.path("queryIndexList")) {
            values.add(format(indexValue(dataset, rows, item)));
        }
        return values.toString();
    }

    private static Double indexValue(JsonNode dataset, List<JsonNode> rows, JsonNode item) {
        JsonNode measure = measure(dataset, item.path("measureId").asText());
        String label = item.path("selectedPeriodId").asText("day");
        LocalDate d = date(item.path("selectedDate").asText());
        Double value = periodValue(dataset, rows, item, measure, period(label, d));
        LocalDate before;
        switch (item.path("indexType").asText("SELF")) {
            case "DAY_OVER_DAY": before = shift(label, d, -1); break;
            case "DAY_OF_WEEK": before = d.minusWeeks(1); break;
            case "DAY_OF_MONTH": before = d.minusMonths(1); break;
            case "DAY_OF_YEAR": before = d.minusYears(1); break;
            default: return value;
        }
        Double base = periodValue(dataset, rows, item, measure, period(label, before));
        return value == null || base == null || base == 0 ? null : (value - base) / base;
    }

    /** The measure over the rows in the period whose members match the item's dimension elements. */
    private static Double periodValue(JsonNode dataset, List<JsonNode> rows, JsonNode item, JsonNode measure, LocalDate[] period) {
        String dateColumn = dateColumn(dataset);
        List<JsonNode> in = new ArrayList<JsonNode>();
        for (JsonNode row : rows) {
            String v = value(row, dateColumn);
            boolean ok = v != null && !date(v).isBefore(period[0]) && !date(v).isAfter(period[1]);
            for (int i = 0; ok && i < item.path("dimElementsPIds").size(); i++) {
                JsonNode attr = attr(dataset, item.path("dimElementsPIds").get(i).asText());
                ok = attr != null && item.path("dimElements").path(i).asText().equals(value(row, attr.path("column").asText()));
            }
            if (ok) {
                in.add(row);
            }
        }
        return aggregate(measure, in);
    }
    //endregion

    /** The distinct members of an attribute (under a parent member of its parent attribute when given). */
    private static ArrayNode members(JsonNode dataset, String attrId, String parentId) {
        JsonNode attr = attr(dataset, attrId);
        JsonNode parent = attr.has("parent") ? attr(dataset, attr.path("parent").asText()) : null;
        boolean leaf = true;
        for (JsonNode dim : dataset.path("dimensions")) {
            for (JsonNode a : dim.path("attrs")) {
                leaf &= !attrId.equals(a.path("parent").asText());
            }
        }
        Set<String> members = new LinkedHashSet<String>();
        for (JsonNode row : dataset.path("rows")) {
            String v = value(row, attr.path("column").asText());
            if (v != null && (parentId == null || parent == null || parentId.equals(value(row, parent.path("column").asText())))) {
                members.add(v);
            }
        }
        ArrayNode result = Data.MAPPER.createArrayNode();
        for (String m : members) {
            ObjectNode item = result.addObject();
            item.put("id", m);
            item.put("name", m);
            item.put("leaf", leaf);
        }
        return result;
    }

    private static Set<String> texts(JsonNode array) {
        Set<String> set = new LinkedHashSet<String>();
        for (JsonNode v : array) {
            set.add(v.isNull() ? "" : v.asText());
        }
        return set;
    }

    private static Reply json(JsonNode node) {
        return Reply.json(node.toString());
    }
}
