/*
 * Part of the backend stand-in (see StubServer): the warehouse keeper's endpoints: storehouse/*.
 * The stock is data.json's "stock" (vin, carType, carColor); a car is known when some order has its VIN,
 * and that order's inWarehouse follows the stock.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

class StorehouseApi {

    static void register(StubServer s) {
        s.on("/vlep-business/storehouse/findScanningInformation", (req, user) -> {
            String vin = StubServer.str(req, "vin");
            JsonArray list = new JsonArray();
            list.add(req.get("flag").getAsInt() == 0 ? checkIn(s, vin) : checkOut(s, vin));
            return Collections.singletonMap("list", list);
        });
        s.on("/vlep-business/storehouse/confirmWarehousing", (req, user) -> {
            for (String vin : vins(req)) {
                checkIn(s, vin);
            }
            for (String vin : vins(req)) {
                s.list("stock").add(checkIn(s, vin));
                order(s, vin).addProperty("inWarehouse", true);
            }
            return null;
        });
        s.on("/vlep-business/storehouse/confirmOutWareh", (req, user) -> {
            for (String vin : vins(req)) {
                checkOut(s, vin);
            }
            for (String vin : vins(req)) {
                s.list("stock").remove(checkOut(s, vin));
                JsonObject order = order(s, vin);
                if (order != null) {
                    order.addProperty("inWarehouse", false);
                }
            }
            return null;
        });
        s.on("/vlep-business/storehouse/findStockList", (req, user) -> {
            return Collections.singletonMap("list", StubServer.page(StubServer.all(s.list("stock")), req));
        });
    }

    /** The car as it would enter the stock: known by an order and not in the stock yet. */
    private static JsonObject checkIn(StubServer s, String vin) {
        if (inStock(s, vin) != null) {
            throw new StubServer.ApiError("该车辆已在库中: " + vin);
        }
        JsonObject order = order(s, vin);
        if (order == null) {
            throw new StubServer.ApiError("未找到该车辆: " + vin);
        }
        JsonObject car = new JsonObject();
        for (String key : new String[]{"vin", "carType", "carColor"}) {
            car.add(key, order.get(key));
        }
        return car;
    }

    /** The stock entry of a car that is in the warehouse. */
    private static JsonObject checkOut(StubServer s, String vin) {
        JsonObject car = inStock(s, vin);
        if (car == null) {
            throw new StubServer.ApiError("该车辆不在库中: " + vin);
        }
        return car;
    }

    private static JsonObject inStock(StubServer s, String vin) {
        return s.find("stock", "vin", vin);
    }

    private static JsonObject order(StubServer s, String vin) {
        return s.find("orders", "vin", vin);
    }

    /** The batch's VINs, each once. */
    private static Set<String> vins(JsonObject req) {
        String param = StubServer.str(req, "param");
        if (param.isEmpty()) {
            throw new StubServer.ApiError("没有车辆");
        }
        return new LinkedHashSet<>(Arrays.asList(param.split(",")));
    }
}
