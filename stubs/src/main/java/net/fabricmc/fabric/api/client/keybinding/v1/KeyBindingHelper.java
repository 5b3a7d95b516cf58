// Stand-in for Fabric API's KeyBindingHelper.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.client.KeyMapping;

public class KeyBindingHelper {
    /**
     * Adds duplicates without Fabric API's check.
     */
    public static KeyMapping registerKeyBinding(KeyMapping mapping) {
        KeyMapping.ALL.add(mapping);
        return mapping;
    }
}
