/*
 * Part of the backend stand-in (see StubServer): the driver's endpoints: shipping/*, carMassLoss/* (schedules, depart, arrive, position, damage and abnormal records).
 */
package stubserver;

import static stubserver.StubServer.now;
import static stubserver.StubServer.page;
import static stubserver.StubServer.pick;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class DriverApi {

    private static final String P = "/vlep-business/";

    static void register(StubServer s) {
        s.on(P + "shipping/schedules", (req, user) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject sc : mine(s, user)) {
                if (str(sc, "driverStatus").equals(str(req, "driverStatus"))
                        && str(sc, "scheduleNumber").contains(str(req, "scheduleNumber"))) {
                    rows.add(listBean(s, sc));
                }
            }
            return listOf(page(rows, req));
        });
        s.on(P + "shipping/orders", (req, user) -> {
            JsonObject sc = schedule(s, user, str(req, "param"));
            JsonArray orders = new JsonArray();
            for (JsonObject o : s.ordersOf(str(sc, "scheduleNumber"))) {
                orders.add(pick(o, "orderNumber", "vin", "carType", "carColor", "customerName"));
            }
            JsonObject answer = pick(sc, "scheduleNumber");
            answer.addProperty("carTotalNumber", orders.size());
            answer.add("orderList", orders);
            return answer;
        });
        s.on(P + "shipping/scan", (req, user) -> {
            JsonObject sc = pending(s, user, str(req, "scheduleNumber"));
            if (!str(req, "vin").isEmpty() && s.ordersOf(str(sc, "scheduleNumber")).stream()
                    .noneMatch(o -> str(o, "vin").equals(str(req, "vin")))) {
                throw new StubServer.ApiError("车辆 " + str(req, "vin") + " 不在调度单 " + str(sc, "scheduleNumber") + " 中");
            }
            return depart(sc, req);
        });
        s.on(P + "shipping/photos", (req, user) -> {
            JsonObject sc = pending(s, user, str(req, "scheduleNumber"));
            if (str(req, "imgList").isEmpty()) {
                throw new StubServer.ApiError("请上传图片");
            }
            sc.addProperty("photos", str(req, "imgList"));
            return depart(sc, req);
        });
        s.on(P + "shipping/arrive", (req, user) -> {
            if (str(req, "carImgUrl").isEmpty() || str(req, "handoverImgUrl").isEmpty()) {
                throw new StubServer.ApiError("请上传交接单和车辆照片");
            }
            List<JsonObject> all = new ArrayList<>();
            for (String number : str(req, "scheduleNumbers").split(",")) {
                JsonObject sc = schedule(s, user, number);
                if (sc.get("driverStatus").getAsInt() != 2) {
                    throw new StubServer.ApiError("调度单 " + number + " 不是已发车状态");
                }
                all.add(sc);
            }
            for (JsonObject sc : all) {
                sc.addProperty("driverStatus", 3);
                sc.addProperty("arriveTime", now());
                sc.addProperty("arriveAddress", str(req, "addressName"));
                sc.addProperty("carImgUrl", str(req, "carImgUrl"));
                sc.addProperty("handoverImgUrl", str(req, "handoverImgUrl"));
            }
            return null;
        });
        s.on(P + "shipping/position", (req, user) -> {
            JsonObject p = pick(req, "addressName", "latitude", "longitude");
            p.add("userId", user.get("userId"));
            p.addProperty("time", now());
            s.list("positions").add(p);
            return null;
        });
        s.on(P + "carMassLoss/selectMassLossList", (req, user) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String vin : vins(s, user)) {
                String ids = String.join(",", recordIds(s, vin));
                if (vin.contains(str(req, "vin")) && ids.isEmpty() == "0".equals(str(req, "type"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("vin", vin);
                    row.addProperty("ids", ids);
                    rows.add(row);
                }
            }
            return listOf(page(rows, req));
        });
        s.on(P + "carMassLoss/insertMassLoss", (req, user) -> {
            if (!vins(s, user).contains(str(req, "vin"))) {
                throw new StubServer.ApiError("车辆 " + str(req, "vin") + " 不在您的调度单中");
            }
            for (JsonObject r : records(req, user)) {
                r.addProperty("vin", str(req, "vin"));
                add(s, "massLoss", r);
            }
            return null;
        });
        s.on(P + "carMassLoss/selectMassLossDetail", (req, user) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.list("massLoss")) {
                if (str(e.getAsJsonObject(), "vin").equals(str(req, "vin"))) {
                    rows.add(pick(e.getAsJsonObject(), "description", "imgUrl", "optTime"));
                }
            }
            return listOf(page(rows, req));
        });
        s.on(P + "carMassLoss/insertAbnormal", (req, user) -> {
            for (JsonObject r : records(req, user)) {
                add(s, "abnormal", r);
            }
            return null;
        });
        s.on(P + "carMassLoss/selectAbnormalDetail", (req, user) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.list("abnormal")) {
                if (str(e.getAsJsonObject(), "userId").equals(str(user, "userId"))) {
                    rows.add(pick(e.getAsJsonObject(), "description", "imgUrl", "optTime"));
                }
            }
            Collections.reverse(rows);
            return listOf(page(rows, req));
        });
    }

    /** The caller's schedules (driverId of the caller's user). */
    private static List<JsonObject> mine(StubServer s, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.list("schedules")) {
            JsonObject sc = e.getAsJsonObject();
            if (!str(user, "driverId").isEmpty() && str(sc, "driverId").equals(str(user, "driverId"))) {
                rows.add(sc);
            }
        }
        return rows;
    }

    private static JsonObject schedule(StubServer s, JsonObject user, String number) {
        for (JsonObject sc : mine(s, user)) {
            if (str(sc, "scheduleNumber").equals(number)) {
                return sc;
            }
        }
        throw new StubServer.ApiError("没有调度单 " + number);
    }

    private static JsonObject pending(StubServer s, JsonObject user, String number) {
        JsonObject sc = schedule(s, user, number);
        if (sc.get("driverStatus").getAsInt() != 1) {
            throw new StubServer.ApiError("调度单 " + number + " 不是待发车状态");
        }
        return sc;
    }

    private static Object depart(JsonObject sc, JsonObject req) {
        sc.addProperty("driverStatus", 2);
        sc.addProperty("departTime", now());
        sc.addProperty("departAddress", str(req, "addressName"));
        return null;
    }

    private static JsonObject listBean(StubServer s, JsonObject sc) {
        JsonObject row = pick(sc, "scheduleNumber", "srcProvince", "srcCity", "destProvince", "destCity", "validateType");
        row.addProperty("carTotalNumber", s.ordersOf(str(sc, "scheduleNumber")).size());
        return row;
    }

    /** VINs of the cars on the caller's schedules. */
    private static Set<String> vins(StubServer s, JsonObject user) {
        Set<String> vins = new LinkedHashSet<>();
        for (JsonObject sc : mine(s, user)) {
            for (JsonObject o : s.ordersOf(str(sc, "scheduleNumber"))) {
                vins.add(str(o, "vin"));
            }
        }
        return vins;
    }

    private static List<String> recordIds(StubServer s, String vin) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : s.list("massLoss")) {
            if (str(e.getAsJsonObject(), "vin").equals(vin)) {
                ids.add(str(e.getAsJsonObject(), "id"));
            }
        }
        return ids;
    }

    /** The request's list of {description, imgUrl} as records of the caller, each with a photo. */
    private static List<JsonObject> records(JsonObject req, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray list = req.has("list") ? req.getAsJsonArray("list") : new JsonArray();
        for (JsonElement e : list) {
            JsonObject r = pick(e.getAsJsonObject(), "description", "imgUrl");
            if (str(r, "imgUrl").isEmpty()) {
                throw new StubServer.ApiError("请先上传图片");
            }
            r.addProperty("description", str(r, "description"));
            r.add("userId", user.get("userId"));
            r.addProperty("optTime", now());
            r.add("address", req.get("address"));
            rows.add(r);
        }
        if (rows.isEmpty()) {
            throw new StubServer.ApiError("信息为空");
        }
        return rows;
    }

    private static void add(StubServer s, String key, JsonObject record) {
        record.addProperty("id", s.list(key).size() + 1);
        s.list(key).add(record);
    }

    private static JsonObject listOf(JsonArray rows) {
        JsonObject answer = new JsonObject();
        answer.add("list", rows);
        return answer;
    }
}
