package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Part of the stand-in for the shop's server (not the real server): reads the app's auth header,
 * Base64 of "username:password" (":" when logged out), no "Basic " prefix.
 */
public final class Auth {

    private Auth() {
    }

    /** {username, password}; both "" when the header is missing or not Base64. */
    public static String[] credentials(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("auth");
        if (header == null) {
            return new String[] {"", ""};
        }
        try {
            String text = new String(Base64.getMimeDecoder().decode(header.trim()), StandardCharsets.UTF_8);
            int colon = text.indexOf(':');
            return colon < 0 ? new String[] {text, ""} : new String[] {text.substring(0, colon), text.substring(colon + 1)};
        } catch (IllegalArgumentException e) {
            return new String[] {"", ""};
        }
    }

    /** The stored user with that name and password, or null (also when logged out). */
    public static Store.User user(HttpExchange exchange, Store store) {
        String[] c = credentials(exchange);
        Store.User u = store.user(c[0]);
        return u != null && u.password.equals(c[1]) ? u : null;
    }
}
