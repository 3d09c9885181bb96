// Backend stand-in for the app's server.
package backend;

final class MessageRoutes {
    private MessageRoutes() { }

    static void register(BackendStandIn b) { }
}
