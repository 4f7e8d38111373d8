/*
 * A named folder node whose children sit in a HashSet, so iteration order is unspecified and add
 * checks set equality rather than names. getByName scans the children linearly and returns the
 * first name match, and existsByName builds on it.
 */
package de.lanvilio.config.json.objects;

import java.util.HashSet;
import java.util.Iterator;

public class ConfigFolder extends ConfigObject implements Iterable<ConfigObject> {
    private HashSet<ConfigObject> entries = new HashSet<>();

    public ConfigFolder(String name) {
        super(name);
    }

    @Override
    public Iterator<ConfigObject> iterator() {
        return entries.iterator();
    }

    public ConfigObject getByName(String name) {
        for( ConfigObject configObject : this) {
            if( name.equals(configObject.getName())) {
                return configObject;
            }
        }
        return null;
    }

    public boolean add(ConfigObject configObject) {
        return entries.add(configObject);
    }

    public boolean existsByName(String name) {
        return getByName(name) != null;
    }

    public int entriesSize() {
        return entries.size();
    }
}
