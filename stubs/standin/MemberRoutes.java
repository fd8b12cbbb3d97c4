/*
 * The backend stand-in's endpoints for the membership (see Backend): the member privilege query
 * and the order confirmation of the purchase sheet.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class MemberRoutes {

    static void register(Backend backend) {
        // url_GetVipPrivilege: the user's membership and the subject's config, as stored.
        backend.route("GetVipPrivilege", (request, data) -> {
            JsonObject reply = data.getAsJsonObject("vipPrivilege").deepCopy();
            reply.addProperty("S", 1);
            reply.addProperty("MsgCode", 1);
            return reply.toString();
        });
        // url_BigVIPOrderConfirm: prices the order of a level's price option less the upgrade
        // credit of the user's running plan (remaining days x what it cost / its length) and the
        // 元宝 deduction, and confirms at once an order that comes to nothing.
        backend.route("BigVIPOrderConfirm", (request, data) -> {
            int level = request.getInt("VipLevel", 0);
            int priceType = request.getInt("PriceType", 0);
            double deduct = Double.parseDouble(request.get("Deduct"));
            JsonObject info = null;
            JsonObject price = null;
            for (JsonElement e : data.getAsJsonArray("vipPrices")) {
                if (e.getAsJsonObject().get("VipLevel").getAsInt() == level) {
                    info = e.getAsJsonObject();
                    for (JsonElement p : info.getAsJsonArray("Prices")) {
                        if (p.getAsJsonObject().get("PriceType").getAsInt() == priceType) {
                            price = p.getAsJsonObject();
                        }
                    }
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("S", 1);
            if (info == null || price == null) {
                reply.addProperty("MsgCode", 2);
                reply.addProperty("Msg", info == null ? "该会员等级不存在" : "该价格类型不存在");
                return reply.toString();
            }
            if (deduct < 0 || deduct > data.get("userMoney").getAsDouble()) {
                reply.addProperty("MsgCode", 3);
                reply.addProperty("Msg", "元宝余额不足");
                return reply.toString();
            }
            JsonObject user = data.getAsJsonObject("vipPrivilege");
            int userLevel = user.get("UserVipLevel").getAsInt();
            int remainDays = user.get("RemainDays").getAsInt();
            double amount = price.get("Price").getAsDouble();
            int length = price.get("VipLength").getAsInt();
            int extraDays = 0;
            if (user.get("CanUpgrade").getAsBoolean() && userLevel > 0 && userLevel < level
                    && remainDays >= 0) {
                double credit = user.get("BuyAmount").getAsDouble() / user.get("BuyLength").getAsInt()
                        * remainDays;
                if (credit <= amount) {
                    amount = amount - credit;
                } else {
                    extraDays = (int) Math.ceil((credit - amount) / (amount / length));
                    amount = 0;
                }
            }
            double used = Math.min(deduct, amount);
            amount = Math.max(0, Math.round((amount - deduct) * 100) / 100.0);
            Date now = new Date();
            Date expire = new Date(now.getTime() + 86400000L * (length + extraDays));
            if (amount == 0) {
                // Nothing to pay: the order takes effect at once, with the 元宝 it used spent.
                data.addProperty("userMoney", data.get("userMoney").getAsDouble() - used);
                user.addProperty("UserVipLevel", level);
                user.addProperty("HasVipPrivilege", 1);
                user.addProperty("ExpireTime", new SimpleDateFormat("yyyy-MM-dd'T'23:59:59").format(expire));
                user.addProperty("RemainDays", length + extraDays);
                user.addProperty("BuyAmount", price.get("Price").getAsDouble());
                user.addProperty("BuyLength", length + extraDays);
            }
            reply.addProperty("MsgCode", 1);
            reply.addProperty("OrderName", "VIP" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(now));
            reply.addProperty("ExpireDesc", info.get("LevelName").getAsString() + " "
                    + price.get("PriceTypeString").getAsString() + (extraDays > 0 ? "+" + extraDays + "天" : ""));
            reply.addProperty("ExpireDate", new SimpleDateFormat("yyyy.MM.dd").format(expire));
            reply.addProperty("OrderPaymentAmount", amount);
            return reply.toString();
        });
    }
}
