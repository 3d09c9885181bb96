// Backend stand-in for the app's server.
package backend;

final class OfficeRoutes {
    private OfficeRoutes() { }

    static void register(BackendStandIn b) { }
}
