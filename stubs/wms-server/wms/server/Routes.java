package wms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;

/**
 * One part's endpoints of the WMS server stand-in (a host program, not rebuilt here), in a file of its own: register()
 * adds them with wms(...) / on(...); the rows come from the server's data (wms-data.json and the part's
 * wms-data-&lt;part&gt;.json). The helpers hand on to the server's.
 */
abstract class Routes {
    final WmsServer server;

    Routes(WmsServer server) {
        this.server = server;
    }

    abstract void register();

    void on(String path, WmsServer.Route route) {
        server.on(path, route);
    }

    /** A path named by a string resource: /jkyun/wms/&lt;name&gt;. */
    void wms(String name, WmsServer.Route route) {
        server.wms(name, route);
    }

    JsonArray table(String name) {
        return server.table(name);
    }

    List<JsonObject> rows(String name) {
        return server.rows(name);
    }

    List<JsonObject> filter(String name, Predicate<JsonObject> test) {
        return server.filter(name, test);
    }

    JsonObject first(String name, Predicate<JsonObject> test) {
        return server.first(name, test);
    }

    /** The row whose field equals value, or an error envelope naming it. */
    JsonObject one(String name, String field, String value) {
        return server.one(name, field, value);
    }

    List<JsonObject> where(String name, WmsServer.Req r, String... fields) {
        return server.where(name, r, fields);
    }

    List<JsonObject> like(String name, String field, String text) {
        return server.like(name, field, text);
    }

    List<JsonObject> in(String name, String field, JsonElement values) {
        return server.in(name, field, values);
    }

    /** A new id of the given prefix ("wave-12"). */
    String nextId(String prefix) {
        return prefix + "-" + server.seq.incrementAndGet();
    }

    static boolean has(JsonElement values, String value) {
        return WmsServer.has(values, value);
    }

    static JsonArray keys(String text) {
        return WmsServer.keys(text);
    }

    static List<JsonObject> page(List<JsonObject> list, WmsServer.Req r) {
        return WmsServer.page(list, r);
    }

    static String s(JsonObject o, String key) {
        return WmsServer.s(o, key);
    }

    static JsonObject obj(Object... kv) {
        return WmsServer.obj(kv);
    }
}
