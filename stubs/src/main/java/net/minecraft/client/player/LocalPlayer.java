// Stand-in for Minecraft 1.20.1's LocalPlayer: its connection, its messages and its inventory.
package net.minecraft.client.player;

import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class LocalPlayer {
    public final ClientPacketListener connection = new ClientPacketListener();
    public final ClientPacketListener f_108617_ = connection;
    private final Inventory inventory = new Inventory();

    /**
     * Prints it, where Minecraft puts it in the action bar or chat.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        Main.print((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    public Inventory m_150109_() {
        return inventory;
    }
}
