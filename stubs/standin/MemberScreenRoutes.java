/*
 * The backend stand-in's endpoints for the membership screen (see Backend): the user's 元宝
 * balance, the record of the screen's openings and the price list of every level.
 */
package standin;

import com.google.gson.JsonObject;

class MemberScreenRoutes {

    static void register(Backend backend) {
        // url_getuserinfo: the user's balance, from "userMoney".
        backend.route("GetUserInfo", (request, data) -> {
            JsonObject user = new JsonObject();
            user.addProperty("UserId", request.getInt("userId", 0));
            user.addProperty("UserMoney", data.get("userMoney").getAsDouble());
            JsonObject reply = new JsonObject();
            reply.addProperty("S", 1);
            reply.add("UserInfo", user);
            return reply.toString();
        });
        // url_Sys_SaveVipOrderData: records where the screen was opened from (source) and what
        // happened (type 1: opened) under "vipOrderData".
        backend.route("Sys_SaveVipOrderData", (request, data) -> {
            JsonObject record = new JsonObject();
            record.addProperty("Source", request.getInt("source", 0));
            record.addProperty("Type", request.getInt("type", 0));
            data.getAsJsonArray("vipOrderData").add(record);
            JsonObject reply = new JsonObject();
            reply.addProperty("S", 1);
            reply.addProperty("MsgCode", 1);
            return reply.toString();
        });
        // url_GetBigVipPriceInfo: the price options of every level, from "vipPrices".
        backend.route("GetBigVipPriceInfo", (request, data) -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("S", 1);
            reply.addProperty("MsgCode", 1);
            reply.add("Data", data.getAsJsonArray("vipPrices").deepCopy());
            return reply.toString();
        });
    }
}
