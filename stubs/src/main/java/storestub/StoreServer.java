package storestub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A stand-in for the store's SOAP server, for running and testing the app. It answers POSTs to any
 * path ending in appserver.php: the body element's local name is the method, its attributes child
 * holds the request JSON, and the answer is the method's JSON in a return element. It also serves
 * the placeholder images under /image/ and the order invoices under /invoice/. Data come from
 * catalog.json; state is kept in memory per session_id.
 */
public final class StoreServer {
    /** The handler classes, one per area. Each public method (Session, JsonObject) -> JsonObject answers the SOAP method of its name. */
    private static final Class<?>[] APIS = {
            SessionApi.class,
            HomeApi.class,
            MiscApi.class,
            OrdersApi.class,
            ProductApi.class,
            CartApi.class,
            CatalogApi.class,
            AccountApi.class,
    };

    public final Catalog catalog;
    /** Product reviews by product id, written by writeProductReview (see MiscApi for their keys). */
    public final Map<Integer, java.util.List<JsonObject>> reviews = new ConcurrentHashMap<>();
    /** Customer accounts and sent verification codes, shared by all sessions (AccountApi). */
    public final AccountApi.Accounts accounts = new AccountApi.Accounts();
    /** The store's maintenance message: while it is set, every call but apiLogin is answered with it. */
    public volatile String maintenance;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, Method> methods = new HashMap<>();
    private final Map<Class<?>, Object> handlers = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private StoreServer(int port) throws IOException {
        catalog = Catalog.load();
        for (Class<?> api : APIS) {
            try {
                handlers.put(api, api.getConstructor(StoreServer.class).newInstance(this));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(api.getName(), e);
            }
            for (Method method : api.getMethods()) {
                if (method.getReturnType() == JsonObject.class
                        && method.getParameterTypes().length == 2
                        && method.getParameterTypes()[0] == Session.class
                        && method.getParameterTypes()[1] == JsonObject.class
                        && methods.put(method.getName(), method) != null) {
                    throw new IllegalStateException("Two handlers for " + method.getName());
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static StoreServer start(int port) throws IOException {
        StoreServer server = new StoreServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StoreServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Store server stand-in at " + server.url());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The SOAP endpoint, for the app's configureView "URL" setting. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/appserver.php";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The handler of one area of methods, for an answer that draws on another area. */
    <T> T api(Class<T> type) {
        return type.cast(handlers.get(type));
    }

    /** The session kept under id, or null while none is. */
    public Session sessionById(String id) {
        return sessions.get(id);
    }

    /** A new session under a fresh id. */
    public Session newSession() {
        Session session = new Session(UUID.randomUUID().toString().replace("-", ""));
        sessions.put(session.id, session);
        return session;
    }

    /** The request's session: an unknown id starts a guest session kept under that id, a missing one a guest session for this call. */
    private Session session(JsonObject req) {
        String id = string(req, "session_id", "");
        return id.isEmpty() ? new Session(id) : sessions.computeIfAbsent(id, Session::new);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            if (exchange.getRequestMethod().equals("POST") && path.endsWith("appserver.php")) {
                answerSoap(exchange);
            } else if (exchange.getRequestMethod().equals("GET") && path.matches("/image/[a-z_]+\\.png")) {
                try (InputStream image = StoreServer.class.getResourceAsStream(path.substring(7))) {
                    send(exchange, 200, "image/png", image == null ? null : image.readAllBytes());
                }
            } else if (exchange.getRequestMethod().equals("GET") && path.startsWith("/invoice/")) {
                String query = String.valueOf(exchange.getRequestURI().getQuery());
                send(exchange, 200, "text/html; charset=utf-8", ((OrdersApi) handlers.get(OrdersApi.class))
                        .invoice(query.startsWith("s=") ? sessions.get(query.substring(2)) : null, path.substring(9)));
            } else {
                send(exchange, 404, "text/plain", null);
            }
        }
    }

    private void answerSoap(HttpExchange exchange) throws IOException {
        String method;
        JsonObject req;
        try (InputStream in = exchange.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element call = firstElement(factory.newDocumentBuilder().parse(in).getElementsByTagNameNS("*", "Body").item(0));
            method = call.getLocalName();
            String attributes = "{}";
            for (Element child = firstElement(call); child != null; child = nextElement(child)) {
                if (child.getLocalName().equals("attributes")) {
                    attributes = child.getTextContent();
                }
            }
            req = JsonParser.parseString(attributes).getAsJsonObject();
        } catch (Exception e) {
            sendFault(exchange, "SOAP-ENV:Client", "Bad request: " + e);
            return;
        }
        Method handler = methods.get(method);
        if (handler == null) {
            sendFault(exchange, "SOAP-ENV:Client", "Function (\"" + method + "\") is not a valid method for this service");
            return;
        }
        String json;
        if (maintenance != null && !method.equals("apiLogin")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("maintenance", "1");
            answer.addProperty("message", maintenance);
            json = answer.toString();
        } else try {
            Session session = session(req);
            synchronized (session) {
                json = handler.invoke(handlers.get(handler.getDeclaringClass()), session, req).toString();
            }
        } catch (InvocationTargetException | IllegalAccessException | RuntimeException e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            cause.printStackTrace();
            sendFault(exchange, "SOAP-ENV:Server", String.valueOf(cause));
            return;
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        json = json.replace("{base}", host == null ? "http://127.0.0.1:" + port() : "http://" + host);
        sendXml(exchange, 200, "<ns1:" + method + "Response xmlns:ns1=\"urn:appserver\"><return xsi:type=\"xsd:string\">"
                + escape(json) + "</return></ns1:" + method + "Response>");
    }

    private void sendFault(HttpExchange exchange, String code, String message) throws IOException {
        sendXml(exchange, 500, "<SOAP-ENV:Fault><faultcode>" + code + "</faultcode><faultstring>"
                + escape(message) + "</faultstring></SOAP-ENV:Fault>");
    }

    private void sendXml(HttpExchange exchange, int status, String body) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
                + "<SOAP-ENV:Body>" + body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
        send(exchange, status, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (body == null) {
            status = 404;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Element firstElement(Node parent) {
        Node node = parent.getFirstChild();
        return node == null || node instanceof Element ? (Element) node : nextElement(node);
    }

    private static Element nextElement(Node node) {
        do {
            node = node.getNextSibling();
        } while (node != null && !(node instanceof Element));
        return (Element) node;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A request value as text (numbers and strings alike), or the fallback when absent or null. */
    public static String string(JsonObject req, String key, String fallback) {
        JsonElement value = req.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }

    /** A request value as an int ("5" or 5), or the fallback when absent or not a number. */
    public static int integer(JsonObject req, String key, int fallback) {
        try {
            return Integer.parseInt(string(req, key, "").trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
