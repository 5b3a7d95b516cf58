// Stand-in for Minecraft 1.20.1's RegistryAccess: only handed back to recipes.
package net.minecraft.core;

public class RegistryAccess {
}
