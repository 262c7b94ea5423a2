package wms.server;

/** Endpoints of df.jky.pda.common (shared look-ups, warehouse split, SN entry, photos, printing); rows of wms-data-common.json. Part of the WMS server stand-in. */
final class CommonRoutes extends Routes {
    CommonRoutes(WmsServer server) {
        super(server);
    }

    @Override
    void register() {
    }
}
