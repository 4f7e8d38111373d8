/*
 * Checks that a NestedJsonConfig answers from its own tree first and falls back to the wrapped
 * layer.
 */
package de.lanvilio.config.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NestedJsonConfigTest {

    @Test
    public void ownValueWinsElseWrappedLayerIsRead() {
        JsonConfig wrapped = new JsonConfig();
        wrapped.setProperty("a/b", "wrapped");
        wrapped.setProperty("c", "wrapped");
        NestedJsonConfig layer = new NestedJsonConfig(wrapped);
        // The wrapped layer holds values, yet the new layer counts as empty, since isEmpty sees
        // only its own tree.
        assertTrue(layer.isEmpty());

        layer.setProperty("a/b", "own");
        assertFalse(layer.isEmpty());
        assertEquals("own", layer.getProperty("a/b"));
        assertEquals("wrapped", layer.getProperty("c"));
        // The wrapped layer has c, so its value is returned instead of the default.
        assertEquals("wrapped", layer.getProperty("c", "def"));
        assertEquals("def", layer.getProperty("d", "def"));
    }
}
