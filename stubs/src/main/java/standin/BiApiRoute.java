package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The BI portal's REST API for sites, favorites, recents, search, dashboards, permission requests
 * and profiles, served from the data file for the user of the request's session (see
 * PortalLoginRoute). Without a session it answers 401; a changing request whose csrf-token header
 * does not match the session's csrf_token cookie is refused with 403. What a user stores
 * (favorite sites, recent sites, focused dashboards, permission requests) is kept under
 * "userState" in the data.
 */
public class BiApiRoute implements Route {

    private final Data data;

    public BiApiRoute(Data data) {
        this.data = data;
    }

    @Override
    public Reply handle(Request r) throws IOException {
        if (!isApi(r.path)) {
            return null;
        }
        String userId = data.user(r);
        if (userId == null) {
            return Reply.text(401, "session expired");
        }
        if (!"GET".equals(r.method) && (r.cookie("csrf_token") == null || !r.cookie("csrf_token").equals(r.header("csrf-token")))) {
            return Reply.text(403, "csrf token mismatch");
        }
        synchronized (data) {
            return handle(r, userId, state(userId));
        }
    }

    private static boolean isApi(String path) {
        return path.startsWith("/onlinesites/") || path.startsWith("/sites/") || path.startsWith("/dashboard/")
                || path.startsWith("/projects/") || path.startsWith("/tenants/") || path.startsWith("/users/")
                || path.startsWith("/user/");
    }

    private Reply handle(Request r, String userId, ObjectNode state) throws IOException {
        if (r.matches("GET", "/onlinesites/phone")) {
            return json(siteItems(allSiteIds(), state));
        }
        if (r.matches("GET", "/onlinesites/recents")) {
            return json(siteItems(texts(state.withArray("recents")), state));
        }
        if (r.matches("DELETE", "/onlinesites/([^/]+)/recents")) {
            return bool(remove(state.withArray("recents"), r.group(1)));
        }
        if (r.matches("GET", "/sites/search")) {
            String keywords = r.query.get("keywords") == null ? "" : r.query.get("keywords").trim().toLowerCase(Locale.ROOT);
            List<String> found = new ArrayList<String>();
            for (JsonNode site : data.list("sites")) {
                if (site.path("siteName").asText().toLowerCase(Locale.ROOT).contains(keywords)) {
                    found.add(site.path("siteId").asText());
                }
            }
            return json(siteItems(found, state));
        }
        if (r.matches("GET", "/sites/favorite")) {
            return json(siteItems(texts(state.withArray("favorites")), state));
        }
        if (r.matches("POST", "/sites/([^/]+)/favorite")) {
            String siteId = r.group(1);
            if (site(siteId) == null) {
                return Reply.text(404, "no site " + siteId);
            }
            ArrayNode favorites = state.withArray("favorites");
            if (!texts(favorites).contains(siteId)) {
                favorites.add(siteId);
            }
            return Reply.text(200, siteId);
        }
        if (r.matches("DELETE", "/sites/([^/]+)/favorite")) {
            return bool(remove(state.withArray("favorites"), r.group(1)));
        }
        if (r.matches("GET", "/onlinesites/([^/]+)/phone")) {
            ObjectNode site = site(r.group(1));
            if (site == null) {
                return Reply.text(404, "no site " + r.group(1));
            }
            ArrayNode recents = state.withArray("recents");
            remove(recents, r.group(1));
            recents.insert(0, r.group(1));
            // with its content as text, for the site shell (SiteBO.siteContent)
            ObjectNode item = siteItem(site, state);
            item.put("siteContent", site.path("siteContent").toString());
            return json(item);
        }
        if (r.matches("GET", "/sites/mobiles")) {
            ArrayNode result = Data.MAPPER.createArrayNode();
            for (JsonNode site : data.list("sites")) {
                ObjectNode bo = result.addObject();
                bo.put("siteId", site.path("siteId").asText());
                bo.put("siteName", site.path("siteName").asText());
                bo.put("ownerId", site.path("ownerId").asText());
                bo.put("publisher", site.path("publisher").asText());
                bo.put("gmtPublish", site.path("publishTime").asText());
                bo.put("siteContent", site.path("siteContent").toString());
            }
            return json(result);
        }
        if (r.matches("GET", "/dashboard/([^/]+)")) {
            ObjectNode dashboard = data.find("dashboards", "dashboardId", r.group(1));
            return dashboard == null ? Reply.text(404, "no dashboard " + r.group(1)) : json(dashboard);
        }
        if (r.matches("GET", "/projects/([^/]+)/dashboards/([^/]+)/findNoPermissionDatasets")) {
            ObjectNode result = Data.MAPPER.createObjectNode();
            JsonNode grants = data.object("permissions").path(userId);
            result.put("hasViewerAuth", contains(grants.path("projects"), r.group(1)));
            ArrayNode missing = result.putArray("dataSets");
            for (String dataset : datasetsOf(r.group(2))) {
                if (!contains(grants.path("datasets"), dataset)) {
                    missing.addObject().put("id", dataset);
                }
            }
            return json(result);
        }
        if (r.matches("POST", "/projects/([^/]+)/(dashboards/applyPhoneDashboardQueryAuth|datasets/applyPhoneDatasetQueryAuth)")) {
            JsonNode ids = Data.MAPPER.readTree(r.bodyText()).path("objectIds");
            if (!ids.isArray() || ids.size() == 0) {
                return Reply.text(400, "objectIds required");
            }
            ObjectNode request = data.list("permissionRequests").addObject();
            request.put("userId", userId);
            request.put("projectId", r.group(1));
            request.put("objectType", r.group(2).startsWith("dashboards") ? "dashboard" : "dataset");
            request.set("objectIds", ids);
            return Reply.text(200, "true");
        }
        if (r.matches("GET", "/tenants/profile")) {
            return json(data.object("tenant"));
        }
        if (r.matches("GET", "/users/currentuser")) {
            ObjectNode user = data.find("users", "userId", userId);
            return user == null ? Reply.text(404, "no user " + userId) : json(user);
        }
        if (r.matches("GET", "/user/sites/([^/]+)/focus")) {
            return json(focus(state, r.group(1)));
        }
        if (r.matches("POST", "/user/sites/([^/]+)/menus/([^/]+)/focus")) {
            ObjectNode menu = menu(r.group(1), r.group(2));
            if (menu == null) {
                return Reply.text(404, "no menu " + r.group(2));
            }
            ArrayNode focus = focus(state, r.group(1));
            for (JsonNode item : focus) {
                if (item.path("menuId").asText().equals(r.group(2))) {
                    return Reply.text(200, "true");
                }
            }
            ObjectNode item = focus.addObject();
            item.put("id", r.group(1) + "-" + r.group(2));
            item.put("menuId", r.group(2));
            item.put("menuName", menu.path("menuName").asText());
            item.put("menuDesc", menu.path("menuDesc").asText(""));
            item.put("objectId", menu.path("reportId").asText());
            item.put("objectType", menu.path("reportType").asText());
            item.put("originSort", focus.size() - 1);
            item.put("order", focus.size() - 1);
            return Reply.text(200, "true");
        }
        if (r.matches("DELETE", "/user/sites/([^/]+)/menus/([^/]+)/focus")) {
            ArrayNode focus = focus(state, r.group(1));
            for (int i = 0; i < focus.size(); i++) {
                if (focus.get(i).path("menuId").asText().equals(r.group(2))) {
                    focus.remove(i);
                    return Reply.text(200, "true");
                }
            }
            return Reply.text(200, "false");
        }
        if (r.matches("POST", "/user/sites/([^/]+)/focus/reorder/byMap")) {
            JsonNode ranks = Data.MAPPER.readTree(r.bodyText());
            ArrayNode focus = focus(state, r.group(1));
            List<JsonNode> items = new ArrayList<JsonNode>();
            for (JsonNode item : focus) {
                JsonNode rank = ranks.get(item.path("id").asText());
                if (rank != null) {
                    ((ObjectNode) item).put("order", rank.asInt());
                }
                items.add(item);
            }
            items.sort((a, b) -> Integer.compare(a.path("order").asInt(), b.path("order").asInt()));
            focus.removeAll();
            focus.addAll(items);
            return Reply.text(200, "true");
        }
        return null;
    }

    private ObjectNode state(String userId) {
        ObjectNode all = data.object("userState");
        if (!all.has(userId)) {
            all.putObject(userId);
        }
        return (ObjectNode) all.get(userId);
    }

    private ArrayNode focus(ObjectNode state, String siteId) {
        ObjectNode focus = state.has("focus") ? (ObjectNode) state.get("focus") : state.putObject("focus");
        return focus.withArray(siteId);
    }

    private ObjectNode site(String siteId) {
        return data.find("sites", "siteId", siteId);
    }

    private ObjectNode menu(String siteId, String menuId) {
        ObjectNode site = site(siteId);
        if (site != null) {
            for (JsonNode menu : site.path("menus")) {
                if (menu.path("menuId").asText().equals(menuId)) {
                    return (ObjectNode) menu;
                }
            }
        }
        return null;
    }

    private List<String> allSiteIds() {
        List<String> ids = new ArrayList<String>();
        for (JsonNode site : data.list("sites")) {
            ids.add(site.path("siteId").asText());
        }
        return ids;
    }

    private ArrayNode siteItems(List<String> siteIds, ObjectNode state) {
        ArrayNode result = Data.MAPPER.createArrayNode();
        for (String siteId : siteIds) {
            ObjectNode site = site(siteId);
            if (site != null) {
                result.add(siteItem(site, state));
            }
        }
        return result;
    }

    /** A site as the app's site BOs read it: its fields and menus, with alreadyMark for this user. */
    private ObjectNode siteItem(ObjectNode site, ObjectNode state) {
        ObjectNode item = site.deepCopy();
        item.remove("siteContent");
        item.put("alreadyMark", texts(state.withArray("favorites")).contains(site.path("siteId").asText()));
        return item;
    }

    /** The datasets a dashboard's components query (their input.dataset). */
    private Set<String> datasetsOf(String dashboardId) {
        Set<String> ids = new LinkedHashSet<String>();
        ObjectNode dashboard = data.find("dashboards", "dashboardId", dashboardId);
        if (dashboard != null) {
            for (JsonNode component : dashboard.path("components")) {
                String dataset = component.path("content").path("input").path("dataset").asText("");
                if (!dataset.isEmpty()) {
                    ids.add(dataset);
                }
            }
        }
        return ids;
    }

    private static boolean contains(JsonNode array, String value) {
        for (JsonNode v : array) {
            if (v.asText().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> texts(ArrayNode array) {
        List<String> list = new ArrayList<String>();
        for (JsonNode v : array) {
            list.add(v.asText());
        }
        return list;
    }

    private static boolean remove(ArrayNode array, String value) {
        for (Iterator<JsonNode> it = array.iterator(); it.hasNext(); ) {
            if (it.next().asText().equals(value)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private static Reply bool(boolean value) {
        return Reply.text(200, String.valueOf(value));
    }

    private static Reply json(JsonNode node) {
        return Reply.json(node.toString());
    }
}
