package io.galvino.mod.lazyrecipeseditor;

import io.galvino.mod.lazyrecipeseditor.recipe.RecipeEditState;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

/** The launcher started on a game folder, driven by the same typed commands a user gives. */
public final class Game {
    public final Path dir;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final Main main;

    public Game(Path dir) throws Exception {
        this.dir = dir;
        RecipeEditState.getInstance().clearEditMode();
        main = Main.start(dir, new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    /** Runs the commands and returns what they printed. */
    public String run(String... commands) throws Exception {
        printed.reset();
        for (String command : commands) {
            main.command(command);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** Empties the hand and the search, then takes the first item the search finds. */
    public String pick(String search) throws Exception {
        return run("click 380 130 1", "click 380 130 1", "click 380 130", "type " + search, "click 310 150");
    }

    public Path recipe(String namespace, String name) {
        return dir.resolve("saves/world/datapacks/lazyrecipeseditor/data/" + namespace + "/recipes/" + name + ".json");
    }

    public String read(String namespace, String name) throws Exception {
        return Files.readString(recipe(namespace, name));
    }

    public void write(String namespace, String name, String json) throws Exception {
        Files.createDirectories(recipe(namespace, name).getParent());
        Files.writeString(recipe(namespace, name), json);
    }
}
