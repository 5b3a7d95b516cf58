// Stand-in for Fabric API's SimpleSynchronousResourceReloadListener: run each time the data is loaded.
package net.fabricmc.fabric.api.resource;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public interface SimpleSynchronousResourceReloadListener {
    ResourceLocation getFabricId();

    void m_6213_(ResourceManager manager);
}
