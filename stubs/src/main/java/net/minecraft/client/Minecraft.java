// Stand-in for Minecraft 1.20.1's client: its window, screen, player, level, server, toasts, sounds and tasks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public LocalPlayer f_91074_;
    public final Font font = new Font();
    public final Font f_91062_ = font;
    public ClientLevel f_91073_;
    public Screen screen;
    public IntegratedServer server;
    private final Window window = new Window();
    private final ToastComponent toasts = new ToastComponent(this);
    private final SoundManager soundManager = new SoundManager();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public static Minecraft m_91087_() {
        return getInstance();
    }

    public void setPlayer(LocalPlayer player) {
        this.player = player;
        this.f_91074_ = player;
    }

    /**
     * Keeps null as no screen and never calls removed on the old one, whereas Minecraft calls
     * removed first and may swap null for a title or death screen.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        Main.print("[screen] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        if (screen != null) {
            // Passes the raw window size, while Minecraft passes the GUI-scaled size.
            screen.init(this, window.width, window.height);
        }
    }

    public void m_91152_(Screen screen) {
        setScreen(screen);
    }

    public IntegratedServer m_91092_() {
        return server;
    }

    public Window m_91268_() {
        return window;
    }

    public ToastComponent m_91300_() {
        return toasts;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
    }
}
