// Stand-in for Minecraft 1.20.1's ResourceManager: handed to reload listeners only.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
