package io.galvino.mod.lazyrecipeseditor;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

/** The launcher started on a game folder, driven by the same typed commands a user gives. */
final class Game {
    final Path dir;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final Main main;

    Game(Path dir) throws Exception {
        this.dir = dir;
        main = Main.start(dir, new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    /** Runs the commands and returns what they printed. */
    String run(String... commands) throws Exception {
        printed.reset();
        for (String command : commands) {
            main.command(command);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    Path recipes(String namespace) {
        return dir.resolve("saves/world/datapacks/lazyrecipeseditor/data/" + namespace + "/recipes");
    }
}
