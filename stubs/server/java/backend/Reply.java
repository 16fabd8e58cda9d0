package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The reply envelope {"status", "message", "data"}: a status starting with 2 is a success.
 */
public class Reply {

    public static JsonObject ok(JsonElement data) {
        return ok(data, "成功");
    }

    public static JsonObject ok(JsonElement data, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        if (message != null) {
            reply.addProperty("message", message);
        }
        reply.add("data", data);
        return reply;
    }

    public static JsonObject fail(int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    /**
     * The page that the page and page_num parameters ask for (first page 1), or all rows when no page is sent.
     */
    public static JsonArray page(JsonArray rows, Req req) {
        if (req.get("page") == null) {
            return rows;
        }
        int size = req.getInt("page_num", 15);
        int from = (req.getInt("page", 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < rows.size() && i < from + size; i++) {
            page.add(rows.get(i));
        }
        return page;
    }
}
