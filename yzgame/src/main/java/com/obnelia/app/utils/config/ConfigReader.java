package com.obnelia.app.utils.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * <p>
 * 配置文件读取
 * </p>
 * A JSON object file; a file that cannot be read counts as empty.
 */
public class ConfigReader {

    private final JsonObject values;

    private ConfigReader(JsonObject values) {
        this.values = values;
    }

    public static ConfigReader read(File file) {
        // An empty object by default, so a missing, unreadable or non-object file gives null for
        // every key.
        JsonObject values = new JsonObject();
        if (file != null) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                // Malformed JSON throws here, and the catch keeps the empty object.
                JsonElement element = JsonParser.parseReader(reader);
                if (element.isJsonObject()) {
                    values = element.getAsJsonObject();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ConfigReader(values);
    }

    /**
     * A text value as it is, an object or array as its JSON; null when absent.
     */
    public String getString(String key) {
        JsonElement element = values.get(key);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        // Numbers and booleans come back as text, so 3 becomes "3".
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
