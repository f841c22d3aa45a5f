package standin;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.UUID;

/**
 * The BI portal's login: GET /sso-login?token= (a staff login token) and GET /taobao-login?ac=
 * (a Taobao one-time token). A token that the login stand-ins issued (the data's "tokens":
 * token to {userId, type}) opens a session: the reply sets the SESSION and csrf_token cookies and
 * answers the user id. Any other token is refused with 401.
 */
public class PortalLoginRoute implements Route {

    private final Data data;

    public PortalLoginRoute(Data data) {
        this.data = data;
    }

    @Override
    public Reply handle(Request request) {
        String type;
        String token;
        if (request.matches("GET", "/sso-login")) {
            type = "alibaba";
            token = request.query.get("token");
        } else if (request.matches("GET", "/taobao-login")) {
            type = "taobao";
            token = request.query.get("ac");
        } else {
            return null;
        }
        JsonNode issued = token == null ? null : data.object("tokens").get(token);
        if (issued == null || !type.equals(issued.path("type").asText())) {
            return Reply.text(401, "invalid token");
        }
        String session = UUID.randomUUID().toString();
        data.sessions.put(session, issued.path("userId").asText());
        return Reply.text(200, issued.path("userId").asText())
                .header("Set-Cookie", "SESSION=" + session + "; Path=/; HttpOnly")
                .header("Set-Cookie", "csrf_token=" + UUID.randomUUID() + "; Path=/");
    }
}
