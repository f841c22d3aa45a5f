package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;
import java.util.UUID;

/**
 * The Taobao login service of the login SDK stand-in (com.taobao.login4android.Login), from the
 * "taobaoLogin" accounts of the data file: POST /standin/taobao-login/login (loginId, password)
 * answers the session (sid, nick, avatar) and a one-time token that the portal's /taobao-login
 * takes (registered in the data's "tokens" for the account's portal user); a wrong password is
 * refused with 401.
 */
public class TaobaoLoginRoute implements Route {

    static final long SESSION_MS = 24 * 3600 * 1000L;
    private final Data data;

    public TaobaoLoginRoute(Data data) {
        this.data = data;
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

    /** A new one-time token for the account, which the portal takes as a Taobao login. */
    String issueToken(JsonNode account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        data.object("tokens").putObject(token).put("userId", account.path("portalUserId").asText()).put("type", "taobao");
        return token;
    }

    @Override
    public Reply handle(Request request) {
        if (!request.matches("POST", "/standin/taobao-login/login")) {
            return null;
        }
        Map<String, String> form = Request.parseForm(request.bodyText());
        JsonNode account = account(form.get("loginId"), form.get("password"));
        if (account == null) {
            return Reply.json(401, Data.MAPPER.createObjectNode().put("message", "账户名或登录密码不正确").toString());
        }
        ObjectNode reply = Data.MAPPER.createObjectNode()
                .put("sid", UUID.randomUUID().toString())
                .put("nick", account.path("nick").asText())
                .put("headPicLink", account.path("headPicLink").asText())
                .put("token", issueToken(account))
                .put("expires", System.currentTimeMillis() + SESSION_MS);
        return Reply.json(reply.toString());
    }
}
