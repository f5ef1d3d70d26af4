/*
 * Part of the backend stand-in (see StubServer): the second-level dispatcher's endpoints: dispatch/*.
 * The caller's supplier is the user's supplierId; a schedule is unassigned while its driverId is null
 * (driverStatus 0) and the driver's pending task once assigned (driverStatus 1, then 2 departed, 3 arrived).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.monthDay;
import static stubserver.StubServer.str;

class SecondDispatchApi {

    static void register(StubServer s) {
        s.on("/vlep-business/dispatch/querySchedule", (req, user) -> querySchedule(s, req, user));
        s.on("/vlep-business/dispatch/queryDriverList", (req, user) -> {
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : s.list("drivers")) {
                JsonObject driver = e.getAsJsonObject();
                if (str(driver, "supplierId").equals(supplier(user)) && str(driver, "name").contains(str(req, "driverName"))) {
                    rows.add(map("driverId", driver.get("driverId"), "name", driver.get("name"), "phoneNumber", driver.get("phoneNumber")));
                }
            }
            return map("driverList", StubServer.page(rows, req));
        });
        s.on("/vlep-business/dispatch/assignDriver", (req, user) -> {
            JsonObject driver = s.find("drivers", "driverId", str(req, "driverId"));
            if (driver == null || !str(driver, "supplierId").equals(supplier(user))) {
                throw new StubServer.ApiError("请选择司机");
            }
            for (JsonObject sc : schedules(s, req, user)) {
                if (!str(sc, "driverId").isEmpty()) {
                    throw new StubServer.ApiError("调度单" + str(sc, "scheduleNumber") + "已指派司机");
                }
            }
            for (JsonObject sc : schedules(s, req, user)) {
                sc.add("driverId", driver.get("driverId"));
                sc.addProperty("driverStatus", 1);
            }
            return null;
        });
        s.on("/vlep-business/dispatch/assignCancel", (req, user) -> {
            for (JsonObject sc : schedules(s, req, user)) {
                int status = sc.get("driverStatus").getAsInt();
                if (status != 1) {
                    throw new StubServer.ApiError("调度单" + str(sc, "scheduleNumber") + (status == 0 ? "未指派司机" : "已发车，不能取消"));
                }
            }
            for (JsonObject sc : schedules(s, req, user)) {
                sc.add("driverId", null);
                sc.addProperty("driverStatus", 0);
            }
            return null;
        });
        s.on("/vlep-business/dispatch/queryScheduleOrderDetail", (req, user) -> {
            JsonObject sc = s.find("schedules", "scheduleNumber", str(req, "scheduleNumber"));
            if (sc == null || !str(sc, "supplierId").equals(supplier(user))) {
                throw new StubServer.ApiError("没有这个调度单");
            }
            return map("orderDetailList", StubServer.page(details(s, sc), req));
        });
    }

    private static Object querySchedule(StubServer s, JsonObject req, JsonObject user) {
        boolean assigned = "2".equals(str(req, "supplierStatus"));
        List<Object> rows = new ArrayList<>();
        for (JsonElement e : s.list("schedules")) {
            JsonObject sc = e.getAsJsonObject();
            if (!str(sc, "supplierId").equals(supplier(user)) || str(sc, "driverId").isEmpty() == assigned
                    || !StubServer.matches(sc, req, "driverStatus", "srcProvince", "srcCity", "destProvince", "destCity")
                    || !str(sc, "scheduleNumber").toUpperCase().contains(str(req, "scheduleNumber").toUpperCase())) {
                continue;
            }
            Map<String, Object> row = map("id", sc.get("id"), "scheduleNumber", sc.get("scheduleNumber"),
                    "supplierId", sc.get("supplierId"), "carTotalNumber", s.ordersOf(str(sc, "scheduleNumber")).size(),
                    "srcProvince", sc.get("srcProvince"), "srcCity", sc.get("srcCity"),
                    "destProvince", sc.get("destProvince"), "destCity", sc.get("destCity"));
            if (assigned) {
                JsonObject driver = s.find("drivers", "driverId", str(sc, "driverId"));
                row.put("driverName", driver == null ? "" : str(driver, "name"));
                row.put("driverPhone", driver == null ? "" : str(driver, "phoneNumber"));
                row.put("driverStatus", sc.get("driverStatus"));
            }
            rows.add(row);
        }
        return map("scheduleList", StubServer.page(rows, req));
    }

    /** The orders of a schedule as TwoDetailsBean rows, with the step the schedule has reached. */
    private static List<Object> details(StubServer s, JsonObject sc) {
        int driverStatus = sc.get("driverStatus").getAsInt();
        String[] where = s.lastPosition(sc);
        List<Object> rows = new ArrayList<>();
        for (JsonObject o : s.ordersOf(str(sc, "scheduleNumber"))) {
            rows.add(map("orderNumber", o.get("orderNumber"), "vin", o.get("vin"), "carTypeName", o.get("carType"),
                    "carColorName", o.get("carColor"), "carColor", o.get("carColor"), "customerName", o.get("customerName"),
                    // steps: 3 scheduled (with or without a driver), 4 on the road (last position), 5 arrived
                    "currentStatus", driverStatus >= 2 ? driverStatus + 2 : 3,
                    "nonactiveTime", monthDay(str(o, "nonactiveTime")), "activeTime", monthDay(str(o, "activeTime")),
                    "scheduleTime", monthDay(str(sc, "createTime")), "shippingTime", monthDay(str(sc, "departTime")),
                    "achieveTime", monthDay(str(sc, "arriveTime")), "location", where[0], "locationTime", monthDay(where[1])));
        }
        return rows;
    }


    /** The caller's schedules named by idList ("3,7"); refuses an empty list or another's schedule. */
    private static List<JsonObject> schedules(StubServer s, JsonObject req, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : str(req, "idList").split(",")) {
            JsonObject sc = s.find("schedules", "id", id.trim());
            if (sc == null || !str(sc, "supplierId").equals(supplier(user))) {
                throw new StubServer.ApiError("请选择调度单");
            }
            list.add(sc);
        }
        return list;
    }

    private static String supplier(JsonObject user) {
        if (str(user, "supplierId").isEmpty()) {
            throw new StubServer.ApiError("该用户不属于运输公司");
        }
        return str(user, "supplierId");
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
