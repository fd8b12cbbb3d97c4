/*
 * The backend stand-in's endpoints for the check-in camp (see Backend): the user's check-in card
 * count, the circles the user has joined and all circles, from the data's "daka" key.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class DaKaRoutes {

    static void register(Backend backend) {
        // url_GetSignCard: how many check-in cards the user holds.
        backend.route("GetSignCard", (request, data) -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("S", 1);
            reply.addProperty("SignCardCount", data.getAsJsonObject("daka").get("signCardCount").getAsInt());
            return reply.toString();
        });
        // url_GetDoingCheckInCircle: the circles the user has joined, one page of them.
        backend.route("GetDoingCheckInCircle", (request, data) -> page(request, data, true));
        // url_GetAllCheckInCircle: all circles, one page of them.
        backend.route("GetAllCheckInCircle", (request, data) -> page(request, data, false));
    }

    /** Page PageIndex (from 1) of PageSize circles, of the joined ones only or of all. */
    private static String page(Backend.Request request, JsonObject data, boolean joinedOnly) {
        int index = request.getInt("PageIndex", 1);
        int size = request.getInt("PageSize", 10);
        JsonArray circles = new JsonArray();
        for (JsonElement e : data.getAsJsonObject("daka").getAsJsonArray("circles")) {
            if (!joinedOnly || e.getAsJsonObject().get("IsJoin").getAsBoolean()) {
                circles.add(e);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i >= 0 && i < index * size && i < circles.size(); i++) {
            page.add(circles.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("S", 1);
        reply.add("CheckInCircle", page);
        return reply.toString();
    }
}
