package de.lanvilio.config.json;

/**
 * A layer that wraps the layer before it: its own value wins, otherwise the wrapped layer's value
 * is read. Loading, setting and saving work on this layer's own tree only.
 */
public class NestedJsonConfig extends JsonConfig {
    private JsonConfig parent;

    public NestedJsonConfig(JsonConfig parent) {
        this.parent = parent;
    }

    @Override
    public String getProperty(String path) {
        // A null here, for a missing path or a folder, falls through to the wrapped layer.
        String value = super.getProperty(path);
        if (value == null) {
            return parent.getProperty(path);
        }
        else {
            return value;
        }
    }
}
