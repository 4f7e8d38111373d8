/*
 * Checks JsonConfig on its own: reading slash-separated paths from loaded JSON, creating and
 * overwriting values with setProperty, and a save and load round trip through bytes.
 */
package de.lanvilio.config.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

public class JsonConfigTest {

    private static JsonConfig load(String json) throws IOException {
        JsonConfig config = new JsonConfig();
        config.load(new StringReader(json));
        return config;
    }

    @Test
    public void loadReadsNestedPaths() throws IOException {
        // The number and the boolean are expected back as text.
        JsonConfig config = load("{\"a\":{\"b\":\"x\",\"port\":5432,\"on\":true}}");
        assertEquals("x", config.getProperty("a/b"));
        assertEquals("5432", config.getProperty("a/port"));
        assertEquals("true", config.getProperty("a/on"));
        // "a" names a folder, and only entries have values, so the result is null.
        assertNull(config.getProperty("a"));
        // The default is returned both for a missing entry and for a missing folder on the path.
        assertEquals("def", config.getProperty("a/missing", "def"));
        assertEquals("def", config.getProperty("none/b", "def"));
    }

    @Test
    public void setPropertyCreatesOverwritesAndRejectsEntryAsFolder() {
        JsonConfig config = new JsonConfig();
        config.setProperty("a/b/c", "1");
        assertEquals("1", config.getProperty("a/b/c"));
        config.setProperty("a/b/c", "2");
        assertEquals("2", config.getProperty("a/b/c"));
        try {
            // "a/b/c" is already an entry, so treating it as a folder must throw
            // IllegalStateException.
            config.setProperty("a/b/c/d", "3");
            fail("an entry was used as a folder");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void saveThenLoadGivesBackTheValues() throws IOException {
        // The port is saved as a string but still reads back as "5432".
        JsonConfig config = load("{\"top\":\"t\",\"db\":{\"port\":5432}}");
        config.setProperty("db/host", "h");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        config.save(out);

        JsonConfig loaded = new JsonConfig();
        loaded.load(new ByteArrayInputStream(out.toByteArray()));
        assertEquals("t", loaded.getProperty("top"));
        assertEquals("5432", loaded.getProperty("db/port"));
        assertEquals("h", loaded.getProperty("db/host"));
    }
}
