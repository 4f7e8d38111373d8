package de.lanvilio.config.json.objects;

/**
 * The leaf of the tree: a named entry that holds a String value.
 */
public class ConfigEntry extends ConfigObject {
    /**
     * Always text: JSON numbers and booleans arrive as their JSON text.
     */
    private String value;

    public ConfigEntry(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
