// Backend stand-in for the app's server.
package backend;

final class OrderRoutes {
    private OrderRoutes() { }

    static void register(BackendStandIn b) { }
}
