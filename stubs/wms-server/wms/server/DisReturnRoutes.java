package wms.server;

/** Endpoints of com.example.distribution returns, quality check, shelving, replenishment; rows of wms-data-dis-return.json. Part of the WMS server stand-in. */
final class DisReturnRoutes extends Routes {
    DisReturnRoutes(WmsServer server) {
        super(server);
    }

    @Override
    void register() {
    }
}
