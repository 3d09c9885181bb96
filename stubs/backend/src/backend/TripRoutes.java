// Backend stand-in for the app's server.
package backend;

final class TripRoutes {
    private TripRoutes() { }

    static void register(BackendStandIn b) { }
}
