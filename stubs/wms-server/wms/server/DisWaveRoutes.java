package wms.server;

/** Endpoints of com.example.distribution waves, picking, sorting, build wave, pick and send; rows of wms-data-dis-wave.json. Part of the WMS server stand-in. */
final class DisWaveRoutes extends Routes {
    DisWaveRoutes(WmsServer server) {
        super(server);
    }

    @Override
    void register() {
    }
}
