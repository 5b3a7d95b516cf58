// Stand-in for Minecraft 1.20.1's ClientPacketListener: sends the player's commands to the integrated server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

public class ClientPacketListener {
    public void sendCommand(String command) {
        Main.print("[command] /" + command);
        Minecraft.getInstance().m_91092_().runCommand(command);
    }

    public void m_246979_(String command) {
        sendCommand(command);
    }
}
