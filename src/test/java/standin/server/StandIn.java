/*
 * Lets test classes share one ShopServer on a loopback port; reset() only reaches a server that
 * start() has left running.
 */
package standin.server;

/**
 * For tests: the stand-in shop server (stubs/java/standin/server) on the port of setting
 * standin.port. start() runs it once per JVM (it may already run, started from another test class
 * or class loader); reset() makes it reload its data, so tests don't see each other's changes.
 */
public final class StandIn {

    /**
     * Set with -Dstandin.port; Integer.getInteger falls back to 8080 when the property is missing
     * or not a number.
     */
    private static final int PORT = Integer.getInteger("standin.port", 8080);

    /** The server's own address, as it builds its URLs. */
    public static final String ROOT = "http://127.0.0.1:" + PORT;

    private StandIn() {
    }

    public static synchronized void start() {
        try {
            if (!ShopServer.running(PORT)) {
                ShopServer.start(PORT);
            }
        } catch (java.io.IOException e) {
            // Another class loader's copy of this class has its own lock and may win the port in
            // between, so the exception is raised only when no server runs afterwards.
            if (!ShopServer.running(PORT)) {
                throw new IllegalStateException("stand-in server cannot start on port " + PORT, e);
            }
        }
    }

    public static void reset() {
        try {
            ShopServer.reset(PORT);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("stand-in server does not answer on port " + PORT, e);
        }
    }
}
