package wms.server;

/** Endpoints of com.ixvivel.simplifiedversion (store without positions); rows of wms-data-sv.json. Part of the WMS server stand-in. */
final class SvRoutes extends Routes {
    SvRoutes(WmsServer server) {
        super(server);
    }

    @Override
    void register() {
    }
}
