package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The data: the seed file's lists (users, teachers, courses, ...) read into memory, changed in place by
 * the routes.
 */
public class Store {

    private final JsonObject db;

    Store(File seed) {
        try {
            db = new JsonParser().parse(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed " + seed.getAbsolutePath(), e);
        }
    }

    /**
     * The named list, created empty when the seed has none.
     */
    public JsonArray list(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    public JsonObject byId(String list, int id) {
        return find(list, "id", String.valueOf(id));
    }

    /**
     * The first row whose field, as text, equals the value; null when none does.
     */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement row : list(list)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    public int nextId(String list) {
        int max = 0;
        for (JsonElement row : list(list)) {
            max = Math.max(max, row.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    /**
     * A course as the lists show it: its own fields but the lessons, with its teacher's name.
     */
    public JsonObject courseRow(JsonObject course) {
        JsonObject row = new JsonObject();
        for (String key : course.keySet()) {
            if (!key.equals("chapters")) {
                row.add(key, course.get(key));
            }
        }
        JsonObject teacher = byId("teachers", course.get("teacher_id").getAsInt());
        row.addProperty("teacher_name", teacher.get("teacher_name").getAsString());
        row.addProperty("classhour_numbers", lessonCount(course));
        return row;
    }

    public int lessonCount(JsonObject course) {
        int n = 0;
        for (JsonElement chapter : course.getAsJsonArray("chapters")) {
            n += chapter.getAsJsonObject().getAsJsonArray("classhourList").size();
        }
        return n;
    }
}
