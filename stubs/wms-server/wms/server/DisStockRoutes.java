package wms.server;

/** Endpoints of com.example.distribution packing, outbound, counts, performance, allocation, boxing; rows of wms-data-dis-stock.json. Part of the WMS server stand-in. */
final class DisStockRoutes extends Routes {
    DisStockRoutes(WmsServer server) {
        super(server);
    }

    @Override
    void register() {
    }
}
