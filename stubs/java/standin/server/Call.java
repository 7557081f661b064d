package standin.server;

import com.sun.net.httpserver.HttpExchange;

import org.zendatia.deliciousfruit.api.v1.bo.Result;

/**
 * Part of the stand-in for the shop's server (not the real server): one call as a handler sees
 * it. A business error is an answer with result value other than "0" and a msg (HTTP 200).
 */
public final class Call<Q> {

    /** The request bo (null for a GET). */
    public final Q body;
    public final HttpExchange exchange;
    public final Store store;

    Call(Q body, HttpExchange exchange, Store store) {
        this.body = body;
        this.exchange = exchange;
        this.store = store;
    }

    /** The stored user the auth header names with the right password, or null. */
    public Store.User user() {
        return Auth.user(exchange, store);
    }

    public static Result ok() {
        return new Result("0", "");
    }

    public static Result error(String msg) {
        return new Result("1", msg);
    }
}
