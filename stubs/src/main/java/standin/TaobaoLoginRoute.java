package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;
import java.util.UUID;

/**
 * The Taobao login service of the login SDK's screens, from the "taobaoLogin" accounts of the data
 * file. A login answers the session (user id, sid, nick, avatar, expiry) and a one-time token that
 * the portal's /taobao-login takes (registered in the data's "tokens" for the account's portal
 * user). GET /standin/taobao-login/findpwd is the account center's page.
 */
public class TaobaoLoginRoute implements Route {

    static final long SESSION_MS = 24 * 3600 * 1000L;
    private final Data data;

    public TaobaoLoginRoute(Data data) {
        this.data = data;
        register();
    }

    /** The account of this login id and password, or null. */
    JsonNode account(String loginId, String password) {
        for (JsonNode a : data.root.path("taobaoLogin").path("accounts")) {
            if (a.path("loginId").asText().equals(loginId) && a.path("password").asText().equals(password)) {
                return a;
            }
        }
        return null;
    }

    /** The account of this mobile number, or null. */
    JsonNode accountOfMobile(String mobile) {
        for (JsonNode a : data.root.path("taobaoLogin").path("accounts")) {
            if (a.path("mobile").asText().equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    /** A new one-time token for the account, which the portal takes as a Taobao login. */
    String issueToken(JsonNode account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        data.object("tokens").putObject(token).put("userId", account.path("portalUserId").asText()).put("type", "taobao");
        return token;
    }

    /**
     * The login SDK's APIs on the mtop gateway: login by password (mtop.aliuser.login.unify) and
     * by the login token of an earlier login (mtop.aliuser.login.token); both answer the login
     * reply (actionType SUCCESS with a new login token, or TOAST with the reason). The account
     * center pages (mtop.aliuser.url.*) are the stand-in server's own page. The register SMS step
     * sends a code to a mobile number (kept in the data's "sentSms", as the phone would receive it)
     * and checks it (mtop.aliuser.register.sendsms / .checksms); a number that has an account is
     * sent to the account page (H5). The password step (mtop.aliuser.register.setpassword) takes
     * the token of the checked code once, for its number, and stores the new account: the number
     * as its login id and nick, that password, the portal user of that telephone number.
     */
    private void register() {
        MtopGatewayRoute.register("mtop.aliuser.login.unify", new MtopGatewayRoute.Handler() {
            @Override
            public Object handle(Request request, ObjectNode params) {
                JsonNode account = account(params.path("loginId").asText(null), params.path("password").asText(null));
                return account == null ? refused(1, "pwdError", "账户名或登录密码不正确") : loggedIn(account);
            }
        });
        MtopGatewayRoute.register("mtop.aliuser.login.token", new MtopGatewayRoute.Handler() {
            @Override
            public Object handle(Request request, ObjectNode params) {
                JsonNode account = loginTokens.remove(params.path("token").asText(""));
                return account == null ? refused(2, "tokenError", "登录已失效，请重新登录") : loggedIn(account);
            }
        });
        MtopGatewayRoute.register("mtop.aliuser.register.sendsms", new MtopGatewayRoute.Handler() {
            @Override
            public Object handle(Request request, ObjectNode params) {
                String mobile = params.path("mobileNo").asText("");
                if (!mobile.matches("1\\d{10}")) {
                    return refused(3, "mobileError", "手机号码格式不正确");
                }
                String code = String.format("%06d", new java.util.Random().nextInt(1000000));
                String token = UUID.randomUUID().toString();
                smsSessions.put(token, new String[]{mobile, code});
                // what the phone receives
                data.object("sentSms").put(mobile, code);
                ObjectNode reply = Data.MAPPER.createObjectNode().put("actionType", "SUCCESS").put("code", 0);
                reply.putObject("returnValue").put("token", token);
                return reply;
            }
        });
        MtopGatewayRoute.register("mtop.aliuser.register.checksms", new MtopGatewayRoute.Handler() {
            @Override
            public Object handle(Request request, ObjectNode params) {
                String token = params.path("token").asText("");
                String[] sent = smsSessions.get(token);
                if (sent == null || !sent[0].equals(params.path("mobileNo").asText()) || !sent[1].equals(params.path("code").asText())) {
                    return refused(4, "codeError", "验证码错误");
                }
                smsSessions.remove(token);
                ObjectNode reply = Data.MAPPER.createObjectNode().put("code", 0);
                if (accountOfMobile(sent[0]) != null) {
                    reply.put("actionType", "H5").put("code", 5).put("message", "该手机号已注册");
                    reply.putObject("returnValue").put("url", Settings.baseUrl() + "/standin/taobao-login/findpwd");
                    return reply;
                }
                checkedTokens.put(token, sent[0]);
                reply.put("actionType", "SUCCESS");
                reply.putObject("returnValue").put("token", token);
                return reply;
            }
        });
        MtopGatewayRoute.register("mtop.aliuser.register.setpassword", new MtopGatewayRoute.Handler() {
            @Override
            public Object handle(Request request, ObjectNode params) {
                String mobile = params.path("mobileNo").asText("");
                String password = params.path("password").asText("");
                if (password.isEmpty() || !mobile.equals(checkedTokens.remove(params.path("token").asText(""))) || accountOfMobile(mobile) != null) {
                    return refused(6, "tokenError", "注册已失效，请重新获取验证码");
                }
                ArrayNode accounts = data.object("taobaoLogin").withArray("accounts");
                ObjectNode account = accounts.addObject().put("loginId", mobile).put("mobile", mobile).put("password", password)
                        .put("nick", mobile).put("havanaId", String.valueOf(2200000 + accounts.size())).put("headPicLink", "");
                ObjectNode user = data.find("users", "telephone", mobile);
                if (user != null) {
                    account.put("portalUserId", user.path("userId").asText());
                }
                return Data.MAPPER.createObjectNode().put("actionType", "SUCCESS").put("code", 0);
            }
        });
        MtopGatewayRoute.Handler page = new MtopGatewayRoute.Handler() {
            @Override
            public Object handle(Request request, ObjectNode params) {
                String url = Settings.baseUrl() + "/standin/taobao-login/findpwd";
                return Data.MAPPER.createObjectNode().put("h5Url", url).put("passwordFindUrl", url);
            }
        };
        MtopGatewayRoute.register("mtop.aliuser.url.center", page);
        MtopGatewayRoute.register("mtop.aliuser.url.foundpassword", page);
    }

    /** register token -> {mobile, code} of the SMS sent */
    private final Map<String, String[]> smsSessions = new java.util.concurrent.ConcurrentHashMap<String, String[]>();
    /** register token of a checked code -> its mobile number, until the password step takes it */
    private final Map<String, String> checkedTokens = new java.util.concurrent.ConcurrentHashMap<String, String>();
    private final Map<String, JsonNode> loginTokens = new java.util.concurrent.ConcurrentHashMap<String, JsonNode>();

    private ObjectNode loggedIn(JsonNode account) {
        String token = UUID.randomUUID().toString();
        loginTokens.put(token, account);
        ObjectNode reply = Data.MAPPER.createObjectNode().put("actionType", "SUCCESS").put("code", 0);
        reply.putObject("returnValue").put("token", token).put("showLoginId", account.path("loginId").asText())
                .put("scene", "login")
                .put("userId", account.path("havanaId").asText())
                .put("sid", UUID.randomUUID().toString())
                .put("nick", account.path("nick").asText())
                .put("headPicLink", account.path("headPicLink").asText())
                .put("ssoToken", issueToken(account))
                .put("expires", System.currentTimeMillis() + SESSION_MS);
        return reply;
    }

    private static ObjectNode refused(int code, String group, String message) {
        return Data.MAPPER.createObjectNode().put("actionType", "TOAST").put("code", code).put("codeGroup", group)
                .put("message", message);
    }

    @Override
    public Reply handle(Request request) {
        if (request.matches("GET", "/standin/taobao-login/findpwd")) {
            return new Reply(200, "text/html;charset=UTF-8", "<html><body>找回密码</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return null;
    }
}
