/*
 * Base node of the config tree that holds a name; is() matches only the exact runtime class, not
 * subclasses.
 */
package de.lanvilio.config.json.objects;

public abstract class ConfigObject {
    private String name;

    public ConfigObject(String name) {
        this.name = name;
    }


    public String getName() {
        return name;
    }

    public boolean is(Class<?> clazz) {
        return this.getClass().equals(clazz);
    }
}
