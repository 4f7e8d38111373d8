package de.lanvilio.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ConfigTest {

    @Test
    public void layersStackInOrder() throws Exception {
        Config config = new Config("test", "/cfg", new String[] { "--db/host=h=1", "--mode=arg" });
        assertEquals("default", config.getValue("name"));
        assertEquals("5432", config.getValue("db/port"));
        assertEquals("h=1", config.getValue("db/host"));
        assertEquals("fixed", config.getValue("mode"));
    }

    @Test
    public void flagsComeFromNamesAndLetters() throws Exception {
        Config config = new Config("test", "/cfg", new String[] { "--dry", "-vx", "--name=n", "-", "plain" });
        assertTrue(config.isFlagSet("dry"));
        assertTrue(config.isFlagSet("v"));
        assertTrue(config.isFlagSet("x"));
        assertFalse(config.isFlagSet("name"));
        assertFalse(config.isFlagSet("plain"));
        assertEquals("n", config.getValue("name"));
    }

    @Test
    public void externalFileOverridesDefaults() throws Exception {
        File folder = new File(Config.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        File external = new File(folder, "test.json");
        try (OutputStream out = new FileOutputStream(external)) {
            out.write("{\"name\":\"external\"}".getBytes(StandardCharsets.UTF_8));
        }
        try {
            Config config = new Config("test", "/cfg", new String[0]);
            assertEquals("external", config.getValue("name"));
            assertEquals("localhost", config.getValue("db/host"));
        } finally {
            external.delete();
        }
    }
}
