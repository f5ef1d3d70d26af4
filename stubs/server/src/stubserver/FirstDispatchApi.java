/*
 * Part of the backend stand-in (see StubServer): the first-level dispatcher's endpoints: firstDispatch/*, region/getProvince, transferLibrary/*.
 *
 * Orders with scheduleNumber null wait for first dispatch. A dispatch makes a schedule for one supplier (driverId null:
 * the supplier's second-level dispatcher sees it as pending); cancelling it, while no driver has it, puts its orders
 * back. Warehouse moves: an order inWarehouse without warehMoveScheduleNo waits for a move; 派单 gives the picked
 * orders one new move number, cancel takes it away again.
 */
package stubserver;

import static stubserver.StubServer.all;
import static stubserver.StubServer.matches;
import static stubserver.StubServer.monthDay;
import static stubserver.StubServer.now;
import static stubserver.StubServer.page;
import static stubserver.StubServer.pick;
import static stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class FirstDispatchApi {

    private static final String P = "/vlep-business/";
    private static final String[] FILTER = {"carModel", "customerId", "shippingType", "srcProvince", "srcCity",
            "destProvince", "destCity"};
    private static final String[] ROUTE = {"srcProvince", "srcCity", "destProvince", "destCity"};
    /** The shipping type whose orders are loaded by plan onto a truck (check answers type "TZ"). */
    private static final String TRUCK = "板车";

    static void register(StubServer s) {
        s.on(P + "region/getProvince", (req, user) -> regions(s, req));
        first(s, "firstDispatch/selectOrders", (req, user) -> selectOrders(s, req));
        first(s, "firstDispatch/selectFilterParams", (req, user) -> filterParams(s));
        first(s, "firstDispatch/checkOrderDetailToSchedule", (req, user) -> check(s, req));
        first(s, "firstDispatch/addTransportSchedule", (req, user) -> addSchedule(s, req));
        first(s, "firstDispatch/selectTransportSchedule", (req, user) -> selectSchedules(s, req));
        first(s, "firstDispatch/cancelTransportSchedule", (req, user) -> cancelSchedules(s, req));
        first(s, "firstDispatch/selectOrderDetailByScheduleNumber", (req, user) -> scheduleOrders(s, req));
        first(s, "transferLibrary/findStayDispatchList", (req, user) -> moves(s, req, false));
        first(s, "transferLibrary/findAlreadyDispatchList", (req, user) -> moves(s, req, true));
        first(s, "transferLibrary/distributeLeaflets", (req, user) -> distribute(s, req));
        first(s, "transferLibrary/cancelDistributeLeaflets", (req, user) -> cancelMoves(s, req));
    }

    /** An endpoint only the first-level dispatcher (role "2") may call. */
    private static void first(StubServer s, String path, StubServer.Handler h) {
        s.on(P + path, (req, user) -> {
            if (!"2".equals(str(user, "role"))) {
                throw new StubServer.ApiError("无权限");
            }
            return h.handle(req, user);
        });
    }

    // ---- region/getProvince: children of parentId; code = their level (1 province, 2 city, 3 district)

    private static Object regions(StubServer s, JsonObject req) {
        int parent = num(req, "parentId");
        int level = 1;
        for (JsonObject r = s.find("regions", "id", parent); r != null; r = s.find("regions", "id", num(r, "parentId"))) {
            level++;
        }
        JsonArray data = new JsonArray();
        for (JsonObject r : all(s.list("regions"))) {
            if (num(r, "parentId") == parent) {
                data.add(pick(r, "id", "name"));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", level);
        answer.add("data", data);
        return answer;
    }

    // ---- pending orders and the filter choices

    private static Object selectOrders(StubServer s, JsonObject req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : all(s.list("orders"))) {
            if (isNull(o, "scheduleNumber") && matches(o, req, FILTER) && str(o, "orderNumber").contains(str(req, "orderNumber"))) {
                rows.add(pick(o, "id", "orderNumber", "vin", "customerOrderNumber", "customerName", "carType", "carColor",
                        "shippingType", "srcProvince", "srcCity", "destProvince", "destCity"));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("orderDetailListCount", rows.size());
        answer.add("orderDetailList", page(rows, req));
        return answer;
    }

    private static Object filterParams(StubServer s) {
        JsonObject answer = new JsonObject();
        answer.add("carModel", codes(s.list("carModels")));
        answer.add("customer", codes(s.list("customers")));
        answer.add("transportType", codes(s.list("transportTypes")));
        return answer;
    }

    private static JsonArray codes(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonObject e : all(list)) {
            out.add(pick(e, "code", "name"));
        }
        return out;
    }

    // ---- dispatch: check the picked orders, then make the schedule

    private static Object check(StubServer s, JsonObject req) {
        List<JsonObject> orders = pending(s, str(req, "orderList"));
        String type = shippingType(orders);
        JsonObject answer = new JsonObject();
        answer.addProperty("type", TRUCK.equals(type) ? "TZ" : type);
        answer.addProperty("shippingType", type);
        answer.addProperty("customerId", customerId(s, orders));
        JsonArray suppliers = new JsonArray();
        for (JsonObject sup : all(s.list("suppliers"))) {
            if (carries(sup, type)) {
                JsonObject row = pick(sup, "id", "name");
                row.addProperty("selected", 0);
                suppliers.add(row);
            }
        }
        answer.add("supperList", suppliers);
        if (TRUCK.equals(type)) {
            // Two cars a truck bay: the later one on the upper deck; an odd last car rides on the chassis.
            JsonArray plan = new JsonArray(), one = new JsonArray(), two = new JsonArray();
            for (int i = 0; i < orders.size(); i += 2) {
                JsonObject bay = new JsonObject();
                if (i + 1 < orders.size()) {
                    bay.add("upperVin", orders.get(i + 1).get("vin"));
                }
                bay.add("lowerVin", orders.get(i).get("vin"));
                bay.addProperty("isBrace", 0);
                plan.add(bay);
                (i + 1 < orders.size() ? two : one).add(bay);
            }
            answer.add("solutionList", plan);
            answer.add("solutionListOne", one);
            answer.add("solutionListTwo", two);
        }
        return answer;
    }

    private static Object addSchedule(StubServer s, JsonObject req) {
        List<JsonObject> orders = pending(s, str(req, "orderList"));
        String type = shippingType(orders);
        JsonObject supplier = s.find("suppliers", "id", num(req, "supplierId"));
        if (supplier == null) {
            throw new StubServer.ApiError("请选择供方");
        }
        if (!carries(supplier, type)) {
            throw new StubServer.ApiError(str(supplier, "name") + "不承运" + type);
        }
        if (TRUCK.equals(type)) {
            loadPlan(orders, req.has("solution") ? req.getAsJsonArray("solution") : new JsonArray());
        }
        JsonArray schedules = s.list("schedules");
        int id = 0;
        long number = 0;
        for (JsonObject sc : all(schedules)) {
            id = Math.max(id, num(sc, "id"));
            number = Math.max(number, digits(str(sc, "scheduleNumber")));
        }
        JsonObject sc = new JsonObject();
        sc.addProperty("id", id + 1);
        sc.addProperty("scheduleNumber", "PC" + (number + 1));
        sc.add("supplierId", supplier.get("id"));
        sc.add("driverId", JsonNull.INSTANCE);
        sc.addProperty("driverStatus", 0);
        sc.addProperty("validateType", 0);
        for (String k : ROUTE) {
            sc.add(k, orders.get(0).get(k));
        }
        sc.addProperty("createTime", now());
        schedules.add(sc);
        for (JsonObject o : orders) {
            o.add("scheduleNumber", sc.get("scheduleNumber"));
        }
        return null;
    }

    /** The plan sent back must load exactly the picked cars; each order learns its deck (1 upper, 2 lower). */
    private static void loadPlan(List<JsonObject> orders, JsonArray plan) {
        List<String> vins = new ArrayList<>();
        for (JsonObject bay : all(plan)) {
            for (String deck : new String[]{"upperVin", "lowerVin"}) {
                if (!str(bay, deck).isEmpty()) {
                    vins.add(str(bay, deck));
                }
            }
        }
        List<String> picked = new ArrayList<>();
        for (JsonObject o : orders) {
            picked.add(str(o, "vin"));
        }
        if (vins.size() != picked.size() || !vins.containsAll(picked)) {
            throw new StubServer.ApiError("装载方案与所选订单不符");
        }
        for (JsonObject bay : all(plan)) {
            for (JsonObject o : orders) {
                if (str(o, "vin").equals(str(bay, "upperVin"))) {
                    o.addProperty("carryType", 1);
                } else if (str(o, "vin").equals(str(bay, "lowerVin"))) {
                    o.addProperty("carryType", 2);
                }
            }
        }
    }

    /** The orders of a comma-joined id list; each must exist and still wait for dispatch. */
    private static List<JsonObject> pending(StubServer s, String ids) {
        List<JsonObject> orders = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject o = id.trim().isEmpty() ? null : s.find("orders", "id", Integer.parseInt(id.trim()));
            if (o == null || !isNull(o, "scheduleNumber")) {
                throw new StubServer.ApiError(o == null ? "请选择订单" : "订单" + str(o, "orderNumber") + "已调度");
            }
            orders.add(o);
        }
        return orders;
    }

    private static String shippingType(List<JsonObject> orders) {
        Set<String> types = new LinkedHashSet<>();
        for (JsonObject o : orders) {
            types.add(str(o, "shippingType"));
        }
        if (types.size() > 1) {
            throw new StubServer.ApiError("所选订单的运输方式不同，请分开派单");
        }
        return types.iterator().next();
    }

    /** The numeric id of the orders' customer when they share one, else 0. */
    private static int customerId(StubServer s, List<JsonObject> orders) {
        JsonObject c = s.find("customers", "code", str(orders.get(0), "customerId"));
        for (JsonObject o : orders) {
            if (c == null || !str(c, "code").equals(str(o, "customerId"))) {
                return 0;
            }
        }
        return num(c, "id");
    }

    private static boolean carries(JsonObject supplier, String shippingType) {
        return supplier.has("shippingTypes") && supplier.getAsJsonArray("shippingTypes").toString().contains("\"" + shippingType + "\"");
    }

    // ---- the schedules made, their cancel and their orders' timeline

    private static Object selectSchedules(StubServer s, JsonObject req) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> schedules = all(s.list("schedules"));
        Collections.reverse(schedules);
        for (JsonObject sc : schedules) {
            List<JsonObject> orders = s.ordersOf(str(sc, "scheduleNumber"));
            boolean ofOrders = false;
            for (JsonObject o : orders) {
                ofOrders |= matches(o, req, "carModel", "customerId", "shippingType");
            }
            if (ofOrders && matches(sc, req, ROUTE) && str(sc, "scheduleNumber").contains(str(req, "scheduleNumber"))) {
                JsonObject row = pick(sc, "scheduleNumber", "srcProvince", "srcCity", "destProvince", "destCity");
                JsonObject sup = s.find("suppliers", "id", num(sc, "supplierId"));
                row.addProperty("supplierName", sup == null ? "" : str(sup, "name"));
                row.addProperty("carTotalNumber", String.valueOf(orders.size()));
                row.addProperty("shippingType", str(orders.get(0), "shippingType"));
                rows.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("transportScheduleCount", rows.size());
        answer.add("transportScheduleList", page(rows, req));
        return answer;
    }

    private static Object cancelSchedules(StubServer s, JsonObject req) {
        List<JsonObject> picked = new ArrayList<>();
        for (String n : str(req, "scheduleNumber").split(",")) {
            JsonObject sc = schedule(s, n.trim());
            if (!isNull(sc, "driverId")) {
                throw new StubServer.ApiError("调度单" + n.trim() + "已分配司机，不能取消");
            }
            picked.add(sc);
        }
        for (JsonObject sc : picked) {
            for (JsonObject o : s.ordersOf(str(sc, "scheduleNumber"))) {
                o.add("scheduleNumber", JsonNull.INSTANCE);
                o.remove("carryType");
            }
            s.list("schedules").remove(sc);
        }
        return null;
    }

    /** The schedule's orders with the timeline: status 3 scheduled, 4 on the way, 5 arrived; where the cars were last. */
    private static Object scheduleOrders(StubServer s, JsonObject req) {
        JsonObject sc = schedule(s, str(req, "scheduleNumber"));
        int status = num(sc, "driverStatus") >= 2 ? num(sc, "driverStatus") + 2 : 3;
        String[] where = s.lastPosition(sc);
        JsonArray list = new JsonArray();
        for (JsonObject o : s.ordersOf(str(sc, "scheduleNumber"))) {
            JsonObject row = pick(o, "orderNumber", "vin", "carType", "carColor", "customerName");
            row.addProperty("carryType", num(o, "carryType"));
            row.addProperty("status", status);
            row.addProperty("nonactiveTime", monthDay(str(o, "nonactiveTime")));
            row.addProperty("activeTime", monthDay(str(o, "activeTime")));
            row.addProperty("scheduleTime", monthDay(str(sc, "createTime")));
            row.addProperty("shippingTime", monthDay(str(sc, "departTime")));
            row.addProperty("achieveTime", monthDay(str(sc, "arriveTime")));
            row.addProperty("timeTab", monthDay(where[1]));
            row.addProperty("addressName", where[0]);
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("orderList", list);
        return answer;
    }

    private static JsonObject schedule(StubServer s, String number) {
        JsonObject sc = s.find("schedules", "scheduleNumber", number);
        if (sc == null) {
            throw new StubServer.ApiError("调度单" + number + "不存在");
        }
        return sc;
    }

    // ---- warehouse moves (yiku)

    private static Object moves(StubServer s, JsonObject req, boolean dispatched) {
        String search = str(req, "orderOrScheduleNo");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : all(s.list("orders"))) {
            String move = str(o, "warehMoveScheduleNo");
            if (inWarehouse(o) && move.isEmpty() != dispatched
                    && (str(o, "orderNumber").contains(search) || move.contains(search))) {
                JsonObject row = pick(o, "vin", "customerName", "carType", "carColor");
                row.add("orderNo", o.get("orderNumber"));
                if (dispatched) {
                    row.addProperty("warehMoveScheduleNo", move);
                } else {
                    for (String k : new String[]{"customerOrderNumber", "srcProvince", "srcCity", "destCity", "address"}) {
                        row.add(k, o.get(k));
                    }
                }
                rows.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", page(rows, req));
        return answer;
    }

    private static Object distribute(StubServer s, JsonObject req) {
        long number = 20260000;
        for (JsonObject o : all(s.list("orders"))) {
            number = Math.max(number, digits(str(o, "warehMoveScheduleNo")));
        }
        for (JsonObject o : moveOrders(s, req, false)) {
            o.addProperty("warehMoveScheduleNo", "YK" + (number + 1));
        }
        return null;
    }

    private static Object cancelMoves(StubServer s, JsonObject req) {
        for (JsonObject o : moveOrders(s, req, true)) {
            o.remove("warehMoveScheduleNo");
        }
        return null;
    }

    /** The orders of orderOrMoveNumberList: in the warehouse, each without a move, or (dispatched) with the move named. */
    private static List<JsonObject> moveOrders(StubServer s, JsonObject req, boolean dispatched) {
        List<JsonObject> orders = new ArrayList<>();
        JsonArray items = req.has("orderOrMoveNumberList") ? req.getAsJsonArray("orderOrMoveNumberList") : new JsonArray();
        for (JsonObject item : all(items)) {
            JsonObject o = s.find("orders", "orderNumber", str(item, "orderNumber"));
            String move = dispatched ? str(item, "moveNumber") : "";
            if (o == null || !inWarehouse(o) || move.isEmpty() == dispatched || !move.equals(str(o, "warehMoveScheduleNo"))) {
                throw new StubServer.ApiError("订单" + str(item, "orderNumber") + (dispatched ? "没有该移库单" : "不能移库"));
            }
            orders.add(o);
        }
        if (orders.isEmpty()) {
            throw new StubServer.ApiError("至少需要选择一个订单");
        }
        return orders;
    }

    private static boolean inWarehouse(JsonObject o) {
        return !isNull(o, "inWarehouse") && o.get("inWarehouse").getAsBoolean();
    }

    // ---- small helpers

    private static boolean isNull(JsonObject o, String key) {
        return !o.has(key) || o.get(key).isJsonNull();
    }

    private static int num(JsonObject o, String key) {
        String v = str(o, key);
        return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    private static long digits(String number) {
        String d = number.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Long.parseLong(d);
    }

}
