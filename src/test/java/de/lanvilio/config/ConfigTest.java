/*
 * Exercises Config end to end against the "/cfg" resources: how command-line values, flags,
 * bundled defaults and an external test.json combine. The last two tests write test.json beside
 * Config's code source location, either the classes directory or the folder holding a jar built
 * from it. They expect its value to beat the bundled default.
 */
package de.lanvilio.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.eclipsesource.json.Json;

public class ConfigTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void layersStackInOrder() throws Exception {
        // The test expects "h=1", so only the first '=' separates name from value. It also expects
        // "--mode=arg" to lose to "fixed", while name and db/port come from the bundled defaults.
        Config config = new Config("test", "/cfg", new String[] { "--db/host=h=1", "--mode=arg" });
        assertEquals("default", config.getValue("name"));
        assertEquals("5432", config.getValue("db/port"));
        assertEquals("h=1", config.getValue("db/host"));
        assertEquals("fixed", config.getValue("mode"));
    }

    @Test
    public void flagsComeFromNamesAndLetters() throws Exception {
        // "-vx" is expected to set one flag per letter. "--name=n" sets a value rather than a
        // flag, and "-" and "plain" set no flag.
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
        // When run from a build, this location is the compiled classes directory. The file is
        // deleted in finally so the other tests see only bundled values.
        File folder = new File(Config.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        File external = new File(folder, "test.json");
        try (OutputStream out = new FileOutputStream(external)) {
            out.write("{\"name\":\"external\"}".getBytes(StandardCharsets.UTF_8));
        }
        try {
            Config config = new Config("test", "/cfg", new String[0]);
            assertEquals("external", config.getValue("name"));
            // The external file holds only name, so db/host still comes from the defaults.
            assertEquals("localhost", config.getValue("db/host"));
        } finally {
            external.delete();
        }
    }

    @Test
    public void externalFileBesideTheJarOverridesDefaults() throws Exception {
        Path classes = new File(Config.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toPath();
        File jar = temp.newFile("app.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
                Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Jar entry names must use '/' whatever the platform separator is.
                out.putNextEntry(new JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
                Files.copy(file, out);
            }
        }
        Files.write(new File(temp.getRoot(), "test.json").toPath(), "{\"name\":\"beside jar\"}".getBytes(StandardCharsets.UTF_8));

        // The parent loader is null, so Config is loaded from the jar and its code source is the
        // jar, not the classes directory. The other URLs make the test classes and minimal-json
        // reachable.
        URL[] urls = { jar.toURI().toURL(), ConfigTest.class.getProtectionDomain().getCodeSource().getLocation(),
                Json.class.getProtectionDomain().getCodeSource().getLocation() };
        try (URLClassLoader loader = new URLClassLoader(urls, null)) {
            // Reflection is needed because this Config is a different Class from the one compiled
            // against, so a cast would fail.
            Object config = loader.loadClass(Config.class.getName())
                    .getConstructor(String.class, String.class, String[].class)
                    .newInstance("test", "/cfg", new String[0]);
            assertEquals("beside jar", config.getClass().getMethod("getValue", String.class).invoke(config, "name"));
        }
    }
}
