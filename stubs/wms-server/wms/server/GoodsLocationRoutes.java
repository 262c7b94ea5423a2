package wms.server;

/** Endpoints of jky.df.pda.goodslocation receiving, QC, weighing, checks, moves, work in process; rows of wms-data-goods.json. Part of the WMS server stand-in. */
final class GoodsLocationRoutes extends Routes {
    GoodsLocationRoutes(WmsServer server) {
        super(server);
    }

    @Override
    void register() {
    }
}
