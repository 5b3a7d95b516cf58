// Stand-in launcher for the Minecraft 1.20.1 client with Fabric: it does the host's part, then reads typed commands.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Reads commands from standard input instead of opening a window; Minecraft's Main parses launch
 * options and starts the game.
 */
public class Main {
    private static final Map<String, Integer> KEYS = Map.of("ESCAPE", 256, "ENTER", 257, "TAB", 258, "BACKSPACE", 259, "LEFT_SHIFT", 340);
    private static PrintStream out = System.out;

    private final Minecraft client;
    private int mouseX;
    private int mouseY;
    private List<String> lastFrame = List.of();

    private Main(Minecraft client) {
        this.client = client;
    }

    public static void main(String[] args) throws Exception {
        Main game = start(Path.of(args.length > 0 ? args[0] : "run"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            game.command(line.trim());
        }
    }

    public static void print(String line) {
        out.println(line);
    }

    /** Makes the client, runs the mod's entrypoints, starts the integrated server on GAMEDIR/saves/world and joins it. */
    public static Main start(Path gameDir, PrintStream output) throws Exception {
        // Loads only the main and client entrypoints listed in this jar's fabric.mod.json, unlike
        // Fabric Loader, which gathers entrypoints from every loaded mod.
        out = output;
        KeyMapping.ALL.clear();
        ClientTickEvents.END_CLIENT_TICK.listeners().clear();
        ResourceManagerHelper.HELPERS.clear();
        Minecraft client = new Minecraft();
        JsonObject entrypoints;
        try (var reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Takes each entry as a class name string; Fabric Loader also accepts objects with a value
        // and adapter, and method or field references.
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
        client.server = new IntegratedServer(gameDir.resolve("saves").resolve("world"));
        client.server.reload();
        client.f_91073_ = new ClientLevel(client.server.getRecipeManager());
        client.setPlayer(new LocalPlayer());
        return new Main(client);
    }

    /** Runs one typed command, then a client tick and a frame. */
    public void command(String line) throws InterruptedException {
        String[] words = line.split(" +");
        Screen screen = client.screen;
        switch (words[0]) {
            case "key" -> {
                int key = key(words[1]);
                if (screen != null) {
                    screen.keyPressed(key, 0, 0);
                } else {
                    KeyMapping.click(key);
                }
            }
            case "hold" -> client.m_91268_().heldKeys.add(key(words[1]));
            case "release" -> client.m_91268_().heldKeys.remove(key(words[1]));
            case "type" -> line.substring(5).chars().forEach(chr -> {
                if (client.screen != null) {
                    client.screen.charTyped((char) chr, 0);
                }
            });
            case "move" -> move(words[1], words[2]);
            case "click" -> {
                move(words[1], words[2]);
                frame();
                int button = words.length > 3 ? Integer.parseInt(words[3]) : 0;
                if (screen != null) {
                    screen.m_6375_(mouseX, mouseY, button);
                }
                if (client.screen != null) {
                    client.screen.mouseReleased(mouseX, mouseY, button);
                }
            }
            case "drag" -> {
                move(words[1], words[2]);
                frame();
                int startX = mouseX;
                int startY = mouseY;
                int endX = Integer.parseInt(words[3]);
                int endY = Integer.parseInt(words[4]);
                int steps = Math.max(1, Math.max(Math.abs(endX - startX), Math.abs(endY - startY)));
                if (screen != null) {
                    screen.m_6375_(startX, startY, 0);
                    for (int step = 1; step <= steps; step++) {
                        int x = startX + (endX - startX) * step / steps;
                        int y = startY + (endY - startY) * step / steps;
                        screen.m_7979_(x, y, 0, x - mouseX, y - mouseY);
                        mouseX = x;
                        mouseY = y;
                    }
                    screen.mouseReleased(endX, endY, 0);
                }
                mouseX = endX;
                mouseY = endY;
            }
            case "scroll" -> {
                move(words[1], words[2]);
                if (screen != null) {
                    screen.m_6050_(mouseX, mouseY, Double.parseDouble(words[3]));
                }
            }
            case "wait" -> Thread.sleep(Long.parseLong(words[1]));
            case "select" -> client.player.m_150109_().selected = new ItemStack(
                    BuiltInRegistries.ITEM.m_7745_(new ResourceLocation(words[1])), words.length > 2 ? Integer.parseInt(words[2]) : 1);
            case "look" -> lastFrame.forEach(Main::print);
            default -> {
                if (line.startsWith("/")) {
                    client.player.connection.sendCommand(line.substring(1));
                } else if (!line.isEmpty()) {
                    print("unknown command: " + line);
                }
            }
        }
        // Runs tick listeners once per command, not twenty times a second as Minecraft does, so
        // tick-driven work advances only with typed commands.
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(client));
        client.runTasks();
        frame();
    }

    private static int key(String name) {
        if (KEYS.containsKey(name)) {
            return KEYS.get(name);
        }
        return name.length() == 1 ? Character.toUpperCase(name.charAt(0)) : Integer.parseInt(name);
    }

    private void move(String x, String y) {
        mouseX = Integer.parseInt(x);
        mouseY = Integer.parseInt(y);
    }

    /**
     * Draws only the screen and the toasts, not the world or HUD that Minecraft draws beneath
     * them.
     */
    private void frame() {
        GuiGraphics context = new GuiGraphics();
        if (client.screen != null) {
            client.screen.m_88315_(context, mouseX, mouseY, 0);
        }
        client.m_91300_().render(context);
        lastFrame = context.drawn();
    }
}
