package wms.server;

/** Endpoints of server pushes (websocket) to the app; rows of wms-data-push.json. Part of the WMS server stand-in. */
final class PushRoutes extends Routes {
    PushRoutes(WmsServer server) {
        super(server);
    }

    @Override
    void register() {
    }
}
