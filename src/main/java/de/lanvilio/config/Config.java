/*
 * Builds a layered configuration for one application and records command-line flags. The
 * constructor runs four loaders in a fixed order: a classpath JSON file, an optional JSON file
 * beside the code location, the runtime arguments, and then a classpath "_fixed" JSON file. Each
 * layer is created as a NestedJsonConfig with the layer before it as its parent. Only the last
 * layer is kept in config, and getValue reads from it. Flags go into a separate set that is filled
 * while the arguments are parsed.
 */
package de.lanvilio.config;

import de.lanvilio.config.json.JsonConfig;
import de.lanvilio.config.json.NestedJsonConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Set;

public class Config {

    private String appname;
    /**
     * Resource folder prefix passed to Class.getResourceAsStream, where a leading "/" makes the
     * name absolute and any other name resolves against this class's package.
     */
    private String classPath;

    private JsonConfig config;
    /**
     * Holds names from "--name" and single-dash arguments; adding a flag twice leaves one entry.
     */
    private Set<String> flags = new HashSet<>();

    public Config(String appname, String classPath, String[] args) throws IOException, URISyntaxException {
        this.appname = appname;
        this.classPath = classPath;

        loadConfig(args);
    }

    private void loadConfig(String[] args) throws IOException, URISyntaxException {
        JsonConfig defaultConfig = loadLocalConfig(new JsonConfig());
        JsonConfig externalConfig = loadExternalConfig(defaultConfig);
        JsonConfig argumentConfig = loadRunntimeArgs(args, externalConfig);
        config = loadFixedConfig(argumentConfig);
    }

    private JsonConfig loadRunntimeArgs(String[] args, JsonConfig jsonConfig) {
        JsonConfig argConfig = new NestedJsonConfig(jsonConfig);
        // Arguments that start with no dash are ignored.
        for( String arg : args ) {
            if (arg.startsWith("--")) {
                if (arg.contains("=")) {
                    // The split happens at the first "=" only, so "--db/url=a=b" sets path
                    // "db/url" to "a=b"; the key loses its two dashes and may use "/" to nest
                    // folders.
                    String[] splits = arg.split("=", 2);
                    argConfig.setProperty(splits[0].substring(2, splits[0].length()), splits[1]);
                }
                else {
                    addFlag(arg.substring(2, arg.length()));
                }
            }
            else if (arg.startsWith("-")) {
                // every character after a single dash is a separate flag
                char[] chars = arg.toCharArray();
                // Starting at 1 skips the dash, so "-vx" adds flags "v" and "x", and a lone "-"
                // adds none.
                for (int i = 1; i < chars.length; i++) {
                    char c = chars[i];
                    addFlag(String.valueOf(c));
                }
            }
        }
        // If no argument set a property, the empty layer is dropped and the parent is passed on
        // unchanged.
        if (!argConfig.isEmpty()) {
            return argConfig;
        }
        else {
            return jsonConfig;
        }
    }

    private void addFlag(String flag) {
        flags.add(flag);
    }

    private JsonConfig loadExternalConfig(JsonConfig localConfig) throws URISyntaxException, IOException {
        // Looks for "<appname>.json" in the code source folder of this class, or beside its jar.
        String path = Config.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
        // A jar location is a file, so its folder is used; a classes folder is used as is.
        if (path != null && new File(path).isFile()) {
            path = new File(path).getParent();
        }
        File externalConfigFile = new File(path + "/" + appname + ".json");
        JsonConfig exteralConfig = null;
        if (externalConfigFile.exists()) {
            try (InputStream stream = new FileInputStream(externalConfigFile);) {
                exteralConfig = new NestedJsonConfig(localConfig);
                exteralConfig.load(stream);
            } catch (FileNotFoundException e) {
                // The file can vanish between exists() and opening, in which case this layer is
                // skipped; other IOExceptions from load propagate.
                return localConfig;
            }
        }
        else {
            return localConfig;
        }
        return exteralConfig;
    }

    private JsonConfig loadLocalConfig(JsonConfig parentConfig) throws IOException {
        return loadConfigFromClasspath(classPath + "/" + appname + ".json", parentConfig);
    }

    private JsonConfig loadFixedConfig(JsonConfig parentConfig) throws IOException {
        return loadConfigFromClasspath(classPath + "/" + appname + "_fixed.json", parentConfig);
    }

    private static JsonConfig loadConfigFromClasspath(String path, JsonConfig parentConfig) throws IOException {
        JsonConfig config = new NestedJsonConfig(parentConfig);
        // getResourceAsStream returns null for a missing resource, so both classpath JSON files
        // must be present for construction to succeed.
        config.load(Config.class.getResourceAsStream(path));
        return config;
    }

    public String getValue(String name) {
        return config.getProperty(name);
    }

    /**
     * Only flags from the arguments count; config values are not consulted.
     */
    public boolean isFlagSet(String name) {
        return flags.contains(name);
    }
}
