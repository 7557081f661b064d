/*
 * Keeps two class-locked static maps: API handlers keyed by "METHOD path", and HTML pages keyed by
 * prefix. ShopServer resolves requests through find and page; when several page prefixes match,
 * any of them may win, because HashMap has no order.
 */
package standin.server;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for the shop's server (not the real server): the route registry. Each
 * group of paths registers itself in its own class (see CatalogueRoutes) and ShopServer calls its
 * register() once. Paths are those after /deliciousfruit/api/v1/, exactly as Processor builds
 * them (e.g. "fruitproduct//getProductByID").
 */
public final class Routes {

    /** Answers one call with a response bo (written as JSON, HTTP 200). */
    public interface Handler<Q> {
        Object handle(Call<Q> call) throws Exception;
    }

    /** Answers a GET under /deliciousfruit/<prefix> with an HTML page, or null for 404. */
    public interface Page {
        String html(String rest, Store store) throws Exception;
    }

    static final class Route<Q> {
        final Class<Q> requestType;
        final Handler<Q> handler;

        Route(Class<Q> requestType, Handler<Q> handler) {
            this.requestType = requestType;
            this.handler = handler;
        }
    }

    private static final Map<String, Route<?>> ROUTES = new HashMap<String, Route<?>>();
    private static final Map<String, Page> PAGES = new HashMap<String, Page>();

    private Routes() {
    }

    /** A POST whose JSON body is read as requestType. */
    public static synchronized <Q> void post(String path, Class<Q> requestType, Handler<Q> handler) {
        ROUTES.put("POST " + path, new Route<Q>(requestType, handler));
    }

    /** A GET without a body (call.body is null). */
    public static synchronized void get(String path, Handler<Void> handler) {
        ROUTES.put("GET " + path, new Route<Void>(Void.class, handler));
    }

    /** Pages under /deliciousfruit/<prefix>, e.g. page("outbox/", ...). */
    public static synchronized void page(String prefix, Page page) {
        PAGES.put(prefix, page);
    }

    static synchronized Route<?> find(String method, String path) {
        return ROUTES.get(method + " " + path);
    }

    static synchronized String page(String path, Store store) throws Exception {
        for (Map.Entry<String, Page> e : PAGES.entrySet()) {
            if (path.startsWith(e.getKey())) {
                return e.getValue().html(path.substring(e.getKey().length()), store);
            }
        }
        return null;
    }
}
