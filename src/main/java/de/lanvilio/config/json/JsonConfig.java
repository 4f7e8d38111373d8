/*
 * Stores string settings in a tree of ConfigFolder and ConfigEntry nodes under a folder named
 * "root", addressed by slash-separated paths. Every segment but the last names a folder, and the
 * last names an entry. load replaces the whole tree with one deserialized from a UTF-8 JSON
 * object, and save writes the tree back as compact JSON. setProperty walks the folders along the
 * path and creates any that are missing, while getProperty only walks them and answers null where
 * the path breaks.
 */
package de.lanvilio.config.json;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.WriterConfig;

import de.lanvilio.config.json.objects.ConfigEntry;
import de.lanvilio.config.json.objects.ConfigFolder;
import de.lanvilio.config.json.objects.ConfigObject;
import de.lanvilio.config.json.serializer.JsonSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Arrays;

public class JsonConfig {
    private static final String ROOT = "root";

    private ConfigFolder root = new ConfigFolder(ROOT);

    public void load(InputStream is) throws IOException {
        load(new InputStreamReader(is,Charset.forName("UTF-8")));
    }

    public void load(Reader reader) throws IOException {
        // The parsed top-level value must be a JSON object for asObject; anything set before
        // loading is discarded.
        root = JsonSerializer.deserialize(Json.parse(reader).asObject());
    }

    public void save(OutputStream os) throws IOException {
        save(new OutputStreamWriter(os,Charset.forName("UTF-8")));
    }

    public void save(Writer writer) throws IOException {
        JsonObject jsonValue = JsonSerializer.serialize(root);
        jsonValue.writeTo(writer, WriterConfig.MINIMAL);
        // Closing the writer also closes the stream given to save(OutputStream).
        writer.close();
    }

    public void setProperty(String path, String value) {
        // For example, "db/host" gives names ["db","host"], folder path ["db"] and entry "host"; a
        // path without "/" targets root.
        String[] names = path.split("/");
        String entryName = names[names.length-1];

        ConfigFolder folder = findFolder(names);
        if( folder == null) {
            // Missing folders along the path are created from the first missing segment down.
            folder = createFolder(names);
        }

        ConfigObject element = folder.getByName(entryName);
        if( element == null) {
            folder.add(new ConfigEntry(entryName, value));
        }
        else if (element.is(ConfigEntry.class)) {
            ((ConfigEntry)element).setValue(value);
        }
        else {
            // A folder that already holds this name is never replaced by an entry.
            throw new IllegalStateException("Entry " + path + " couldn't be set! Element is no Entry!");
        }
    }

    private ConfigFolder findFolder(String[] names) {
        // Drops the last segment, which is the entry name, and walks the rest from root.
        return findFolderRecursiv(root, Arrays.copyOfRange(names, 0, Math.max(names.length-1,0)));
    }

    private ConfigFolder findFolderRecursiv(ConfigFolder currentElement, String[] names) {
        if (names.length>0) {
            String name = names[0];
            ConfigObject element = currentElement.getByName(name);
            // Returns null when a segment is missing or names an entry instead of a folder.
            if (element!= null && element.is(ConfigFolder.class)) {
                return findFolderRecursiv((ConfigFolder) element, Arrays.copyOfRange(names, 1, names.length));
            }
            else {
                return null;
            }
        }
        return currentElement;
    }

    private ConfigFolder createFolder(String[] names) {
        return createFolderRecursiv(root, Arrays.copyOfRange(names, 0, Math.max(names.length-1,0)));
    }

    private ConfigFolder createFolderRecursiv(ConfigFolder currentElement, String[] names) {
        if (names.length>0) {
            String name = names[0];

            // An existing folder is reused, so repeated calls do not add duplicates.
            if (!currentElement.existsByName(name)) {
                currentElement.add(new ConfigFolder(name));
            }
            ConfigObject element = currentElement.getByName(name);
            if (!element.is(ConfigFolder.class)) {
                // The name built by getName here shows only the segments from the failing one
                // onward.
                throw new IllegalStateException("Folder with Name " + name + " in " + getName(names) + " couldn't be obend! Element is no Folder!");
            }
            return createFolderRecursiv((ConfigFolder) element, Arrays.copyOfRange(names, 1, names.length));
        }
        return currentElement;
    }

    private static String getName(String[] names) {
        // For example, ["a","b"] yields "/a/b/".
        String name = "/";
        for (int j = 0; j < names.length; j++) {
            name += names[j] + "/";
        }
        return name;
    }

    public String getProperty(String path) {
        String[] names = path.split("/");
        String entryName = names[names.length-1];
        ConfigFolder folder = findFolder(names);

        if( folder != null ) {
            ConfigObject element = folder.getByName(entryName);
            // A path that names a folder also yields null, as does a broken path.
            if( element!=null && element.is(ConfigEntry.class)) {
                return ((ConfigEntry)element).getValue();
            }
        }
        return null;
    }

    public String getProperty(String path, String defaultValue) {
        String value = getProperty(path);
        if (value == null) {
            return defaultValue;
        }
        else {
            return value;
        }
    }

    public boolean isEmpty() {
        // Counts only the direct children of root, so a tree holding just one empty folder is not
        // empty.
        return root.entriesSize() == 0;
    }
}
