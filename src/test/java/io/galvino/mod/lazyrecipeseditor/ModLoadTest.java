package io.galvino.mod.lazyrecipeseditor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadTest {
    @TempDir
    Path dir;

    @Test
    void kOpensTheRecipeCreator() throws Exception {
        String printed = new Game(dir).run("key K", "look");
        assertTrue(printed.contains("[screen] RecipeCreatorScreen"), printed);
        assertTrue(printed.contains("item minecraft:birch_log x1 at 305,146"), printed);
    }
}
