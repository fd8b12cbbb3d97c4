/*
 * The backend stand-in's endpoints for the WeChat prompts' statistics (see Backend): each call is
 * counted in the data under "dialogs".
 */
package standin;

import com.google.gson.JsonObject;

class DialogRoutes {

    static void register(Backend backend) {
        // url_WeChatStatistics: a WeChat prompt used, counted per source and type.
        backend.route("WeChatStatistics", (request, data) ->
                count(data, "weChatStatistics", request.getInt("SourceType", 0) + "_" + request.getInt("Type", 0)));
        // url_MasterIdCount: a click on a head master's WeChat, counted per master.
        backend.route("MasterIdCount", (request, data) ->
                count(data, "masterClicks", String.valueOf(request.getInt("MasterId", 0))));
    }

    private static String count(JsonObject data, String table, String key) {
        JsonObject counts = data.getAsJsonObject("dialogs").getAsJsonObject(table);
        int count = (counts.has(key) ? counts.get(key).getAsInt() : 0) + 1;
        counts.addProperty(key, count);
        JsonObject reply = new JsonObject();
        reply.addProperty("S", 1);
        reply.addProperty("Count", count);
        return reply.toString();
    }
}
