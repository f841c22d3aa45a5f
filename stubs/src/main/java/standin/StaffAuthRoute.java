/*
 * Answers POST /auth/rpc/<group>/<op>.json form requests after checking their sign: the MD5 of all
 * other fields sorted by name, joined as key=value with "&", followed by the data's md5Salt. A
 * login stores a one-time authCode for (account, deviceId). That authCode is then either exchanged
 * for tokens with getAccessToken, when the device's owner is already the account's empId, or taken
 * through sendOauthCode and authValidate, which rebind the device in the shared data tree before
 * granting. Later ops need a live accessToken. Logins, phone codes and tokens live only in this
 * object's maps, which the synchronized handle lets one request use at a time. Each grant also
 * writes the access token into the data's "tokens" for the portal login.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The staff auth server (/auth/rpc/...) of the staff login SDK, from the "staffAuth" part of the
 * data file: its accounts (password, second-auth phone and card, public accounts), the devices
 * bound to an owner, and the device certificate it hands out. Every request carries the SDK's MD5
 * sign; replies are {success, code, reason, data}. A login on a device with no owner asks for the
 * second auth, which binds the device; a device bound to someone else is refused by the client.
 */
public class StaffAuthRoute implements Route {

    private final Data data;
    private final SecureRandom random = new SecureRandom();
    /** authCode -> login (account, deviceId); phone codes by authCode; tokens -> grant. */
    private final Map<String, String[]> logins = new HashMap<String, String[]>();
    private final Map<String, String> phoneCodes = new HashMap<String, String>();
    private final Map<String, String[]> accessTokens = new HashMap<String, String[]>();
    private final Map<String, String> refreshTokens = new HashMap<String, String>();

    public StaffAuthRoute(Data data) {
        this.data = data;
    }

    /** The data file's "staffAuth", read anew each time: a reload replaces it. */
    private ObjectNode staff() {
        return data.object("staffAuth");
    }

    @Override
    public synchronized Reply handle(Request request) throws java.io.IOException {
        if (!request.matches("POST", "/auth/rpc/(\\w+)/(\\w+)\\.json")) {
            return null;
        }
        String op = request.group(2);
        Map<String, String> p = Request.parseForm(request.bodyText());
        if (!signed(p)) {
            return fail(4, "签名错误");
        }
        if ("login".equals(op)) {
            return login(p);
        } else if ("getServerTime".equals(op)) {
            return ok(Data.MAPPER.createObjectNode().put("server_time", String.valueOf(System.currentTimeMillis())));
        } else if ("sendOauthCode".equals(op)) {
            return sendCode(p.get("authCode"));
        } else if ("authValidate".equals(op)) {
            return validate(p);
        } else if ("getAccessToken".equals(op)) {
            String[] login = logins.get(p.get("authCode"));
            if (login == null || !account(login[0]).path("empId").asText().equals(owner(login[1]))) {
                return fail(119, "登录已失效，请重新登录");
            }
            return ok(grant(login[0], login[1]));
        }
        String[] grant = accessTokens.get(p.get("accessToken"));
        if ("refreshToken".equals(op)) {
            String access = refreshTokens.get(p.get("refreshToken"));
            if (access == null || !access.equals(p.get("accessToken"))) {
                return fail(119, "登录已失效，请重新登录");
            }
            revoke(access);
            return ok(grant(grant[0], grant[1]));
        }
        if (grant == null) {
            return fail(102, "accessToken 已失效");
        }
        if ("verify".equals(op)) {
            return ok(Data.MAPPER.createObjectNode());
        } else if ("logout".equals(op)) {
            revoke(p.get("accessToken"));
            if ("Y".equals(p.get("isDelDevice"))) {
                unbind(grant[1]);
            }
            return ok(Data.MAPPER.createObjectNode());
        } else if ("apply".equals(op)) {
            return ok(staff().get("certificate").deepCopy());
        } else if ("getUserAccounts".equals(op)) {
            ObjectNode d = Data.MAPPER.createObjectNode();
            d.putObject("userAccounts").set("users", account(grant[0]).path("publicAccounts"));
            return ok(d);
        } else if ("exchangePublicAccountAccessToken".equals(op)) {
            for (JsonNode pb : account(grant[0]).path("publicAccounts")) {
                if (pb.path("account").asText().equals(p.get("account")) && "T".equals(pb.path("available").asText())) {
                    return ok(grant(pb.path("account").asText(), grant[1]));
                }
            }
            return fail(5, "无权使用该公共账号");
        }
        return fail(404, "unknown " + op);
    }

    private Reply login(Map<String, String> p) {
        JsonNode account = account(p.get("username"));
        if (account == null || !account.path("password").asText().equals(p.get("password"))) {
            return fail(1, "账号或密码错误");
        }
        String authCode = token();
        logins.put(authCode, new String[]{account.path("username").asText(), p.get("deviceId")});
        ObjectNode d = Data.MAPPER.createObjectNode();
        for (String f : new String[]{"accountType", "empId", "lastName", "nickName", "mainland", "accountOwnerInfo"}) {
            d.put(f, account.path(f).asText());
        }
        d.put("realAccount", account.path("username").asText());
        d.put("umid", p.containsKey("umid") ? p.get("umid") : token().substring(0, 12));
        d.put("authCode", authCode);
        d.put("publicAccountAmount", String.valueOf(account.path("publicAccounts").size()));
        d.put("owner", owner(p.get("deviceId")));
        return ok(d);
    }

    private Reply sendCode(String authCode) {
        String[] login = logins.get(authCode);
        if (login == null) {
            return fail(119, "登录已失效，请重新登录");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        phoneCodes.put(authCode, code);
        JsonNode account = account(login[0]);
        ObjectNode d = Data.MAPPER.createObjectNode().put("cellphone", account.path("cellphone").asText());
        if (account.path("echoPhoneCode").asBoolean()) {
            d.put("phoneCode", code);
        }
        return ok(d);
    }

    private Reply validate(Map<String, String> p) {
        String[] login = logins.get(p.get("authCode"));
        if (login == null) {
            return fail(119, "登录已失效，请重新登录");
        }
        JsonNode account = account(login[0]);
        String code = phoneCodes.get(p.get("authCode"));
        if (code == null || !code.equals(p.get("phoneCode")) || !account.path("cardNum").asText().equals(p.get("cardNum"))) {
            return fail(2, "验证码或卡号错误");
        }
        phoneCodes.remove(p.get("authCode"));
        unbind(login[1]);
        ((ArrayNode) staff().get("devices")).addObject().put("deviceId", login[1]).put("owner", account.path("empId").asText());
        return ok(grant(login[0], login[1]));
    }

    private JsonNode account(String username) {
        for (JsonNode a : staff().get("accounts")) {
            if (a.path("username").asText().equalsIgnoreCase(username)) {
                return a;
            }
        }
        return null;
    }

    private String owner(String deviceId) {
        for (JsonNode d : staff().get("devices")) {
            if (d.path("deviceId").asText().equals(deviceId)) {
                return d.path("owner").asText();
            }
        }
        return "";
    }

    private void unbind(String deviceId) {
        ArrayNode devices = (ArrayNode) staff().get("devices");
        for (int i = devices.size() - 1; i >= 0; i--) {
            if (devices.get(i).path("deviceId").asText().equals(deviceId)) {
                devices.remove(i);
            }
        }
    }

    private ObjectNode grant(String account, String deviceId) {
        String access = token(), refresh = token();
        accessTokens.put(access, new String[]{account, deviceId});
        // the portal's /sso-login takes the staff access token as the account's portal user
        JsonNode user = account(account);
        String portalUser = user == null ? account : user.path("portalUserId").asText(account);
        data.object("tokens").putObject(access).put("userId", portalUser).put("type", "alibaba");
        refreshTokens.put(refresh, access);
        return Data.MAPPER.createObjectNode().put("accessToken", access).put("refreshToken", refresh);
    }

    private void revoke(String access) {
        accessTokens.remove(access);
        refreshTokens.values().remove(access);
    }

    private boolean signed(Map<String, String> p) {
        Map<String, String> sorted = new TreeMap<String, String>(p);
        String sign = sorted.remove("sign");
        StringBuilder origin = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            origin.append(origin.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return UpdateFiles.md5((origin + staff().path("md5Salt").asText()).getBytes(StandardCharsets.UTF_8)).equals(sign);
    }

    private String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static Reply ok(JsonNode d) {
        ObjectNode r = Data.MAPPER.createObjectNode().put("success", true).put("code", 0);
        r.set("data", d);
        return Reply.json(r.toString());
    }

    private static Reply fail(int code, String reason) {
        return Reply.json(Data.MAPPER.createObjectNode().put("success", false).put("code", code).put("reason", reason).toString());
    }
}
