package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * One server on 127.0.0.1 that stands in for the servers the app can't reach (the BI REST API,
 * the portal login, remote config, the mtop gateway, the login services, upgrade, push, log
 * upload). It serves from its data file ({@link Data}) and does the work itself. Each area's
 * endpoints are a {@link Route}; the server asks them in turn and answers 404 when none takes the
 * request.
 *
 * Start it on its own with {@code mvn -q exec:java -Dexec.mainClass=standin.StandInServer}
 * (README), or from code with {@link #start()}.
 */
public class StandInServer {

    private static StandInServer sRunning;

    public final Data data = new Data();
    private final List<Route> routes = new ArrayList<Route>();
    private HttpServer server;

    public StandInServer() {
        // Each area's endpoints, one line each.
        add(new PortalLoginRoute(data));
        add(new BiApiRoute(data));
        add(new MtopGatewayRoute()).add(new MtopUploadRoute()).add(new NetworkDispatchRoute(data));
        new RemoteLogRoute(data);
        add(new PushRoute(data));
        add(new AnalyticsRoute(data));
        add(new UpdateRoute(data)).add(new UpgradeRoute(data));
        add(new OrangeRoute(data));
        add(new StaffAuthRoute(data));
        add(new TaobaoLoginRoute(data));
        add(new DataQueryRoute(data));
    }

    /** Starts one server at the configured port (0: any free port), or returns the one already running. */
    public static synchronized StandInServer start() throws IOException {
        if (sRunning == null) {
            StandInServer s = new StandInServer();
            s.listen(Settings.port());
            // With port 0 the system picks a free one; the stand-ins read the bound one.
            Settings.boundPort = s.server.getAddress().getPort();
            sRunning = s;
        }
        return sRunning;
    }

    public static synchronized void stop() {
        if (sRunning != null) {
            sRunning.server.stop(0);
            sRunning = null;
            Settings.boundPort = 0;
        }
    }

    public void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public StandInServer add(Route route) {
        routes.add(route);
        return this;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), readAll(exchange.getRequestBody()));
            reply = null;
            for (Route route : routes) {
                reply = route.handle(request);
                if (reply != null) {
                    break;
                }
            }
            if (reply == null) {
                reply = Reply.text(404, "no route for " + request.method + " " + request.path);
            }
        } catch (Exception e) {
            reply = Reply.text(500, String.valueOf(e));
        }
        for (String[] h : reply.headers) {
            exchange.getResponseHeaders().add(h[0], h[1]);
        }
        if (reply.contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on " + Settings.baseUrl());
    }
}
