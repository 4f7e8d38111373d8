/*
 * Converts between minimal-json JsonObject trees and the ConfigFolder and ConfigEntry tree, in
 * both directions. deserialize walks the members recursively, turning each nested object into a
 * child folder and each other value into an entry. serialize walks a folder's children the same
 * way and writes every entry back as a JSON string. So a number read as "5432" is saved as the
 * string "5432" and loads back as the same text.
 */
package de.lanvilio.config.json.serializer;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import de.lanvilio.config.json.objects.ConfigEntry;
import de.lanvilio.config.json.objects.ConfigFolder;
import de.lanvilio.config.json.objects.ConfigObject;

/**
 * Turns JSON objects into folders and every other member into an entry; a string keeps its text,
 * any other value its JSON text, so 5432 reads back as "5432".
 */
public class JsonSerializer {
    /**
     * The JSON root object has no member name, so the top folder is given this fixed name.
     */
    private static final String ROOT = "root";

    public static ConfigFolder deserialize(JsonObject jsonObject) {
        return deserialize(ROOT, jsonObject);
    }

    /**
     * Each member becomes one child of the folder, in the order the JsonObject iterates them.
     */
    private static ConfigFolder deserialize(String name, JsonObject jsonObject) {
        ConfigFolder folder = new ConfigFolder(name);
        for (JsonObject.Member member : jsonObject) {
            JsonValue value = member.getValue();
            if (value.isObject()) {
                folder.add(deserialize(member.getName(), value.asObject()));
            }
            else if (value.isString()) {
                folder.add(new ConfigEntry(member.getName(), value.asString()));
            }
            else {
                // Numbers, booleans, null and arrays keep their compact JSON text, e.g. true gives
                // "true" and [1,2] gives "[1,2]".
                folder.add(new ConfigEntry(member.getName(), value.toString()));
            }
        }
        return folder;
    }

    public static JsonObject serialize(ConfigFolder folder) {
        JsonObject jsonObject = new JsonObject();
        for (ConfigObject configObject : folder) {
            // Children that are not folders are cast to ConfigEntry.
            if (configObject.is(ConfigFolder.class)) {
                jsonObject.add(configObject.getName(), serialize((ConfigFolder) configObject));
            }
            else {
                // The value is added as a JSON string whatever it looked like when it was read.
                jsonObject.add(configObject.getName(), ((ConfigEntry) configObject).getValue());
            }
        }
        return jsonObject;
    }
}
