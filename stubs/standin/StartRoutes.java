/*
 * The backend stand-in's endpoints for the app's start (see Backend).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class StartRoutes {

    static void register(Backend backend) {
        // url_AndroidStoreChecked: is the app in review at this store (1 Oppo/near, 4 huawei)?
        backend.route("AndroidStoreChecked", (request, data) -> {
            int store = request.getInt("store", 0);
            boolean inReview = false;
            JsonArray stores = data.getAsJsonArray("storesInReview");
            for (JsonElement e : stores) {
                inReview |= e.getAsInt() == store;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("S", 1);
            reply.addProperty("inreview", inReview ? "yes" : "no");
            return reply.toString();
        });
    }
}
