/*
 * Drives the recipe editor, reached from the creator with the right arrow, over recipes written
 * into the world's datapack and reloaded. It covers the three list views and search, how a chosen
 * recipe is drawn and cycled, deletion of custom and built-in recipes and their restoration, and
 * editing through a pre-filled creator. It also covers the scrollbar, the output slot and
 * tooltips, all read from the lines that look prints.
 */
package io.galvino.mod.lazyrecipeseditor.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.galvino.mod.lazyrecipeseditor.Game;
import io.galvino.mod.lazyrecipeseditor.recipe.RecipeEditState;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecipeEditorScreenTest {
    /**
     * A shapeless recipe with an air result is the form a disabled built-in recipe takes; deleting
     * stick writes the same JSON under stick's own name.
     */
    private static final String TORCH_DISABLED = "{\"type\":\"minecraft:crafting_shapeless\",\"ingredients\":[{\"item\":\"minecraft:torch\"}],"
            + "\"result\":{\"item\":\"minecraft:air\"}}";

    @TempDir
    Path dir;
    private Game game;

    @BeforeEach
    void start() throws Exception {
        game = new Game(dir);
    }

    /**
     * A one-coal shapeless recipe yielding the given item, so each written file adds one recipe
     * for that output.
     */
    private static String made(String item) {
        return "{\"type\":\"minecraft:crafting_shapeless\",\"ingredients\":[{\"item\":\"minecraft:coal\"}],\"result\":{\"item\":\"minecraft:" + item + "\"}}";
    }

    private static long items(String look) {
        return look.lines().filter(line -> line.startsWith("item ")).count();
    }

    private static ItemStack stack(String item) {
        return new ItemStack(BuiltInRegistries.ITEM.m_7745_(new ResourceLocation(item)));
    }

    @Test
    void listsCustomAllAndDisabledRecipesWithSearch() throws Exception {
        game.write("minecraft", "stick_lazy1", made("stick"));
        game.write("minecraft", "stick_lazy2", made("stick"));
        game.write("minecraft", "chest_lazy1", made("chest"));
        game.write("minecraft", "torch", TORCH_DISABLED);
        game.write("minecraft", "named", made("stick").replace("{\"item\":\"minecraft:stick\"}", "\"minecraft:stick\""));
        game.write("minecraft", "torn", "{");
        // The first view lists only the _lazy files, one entry per output with its recipe count:
        // chest x1, stick x2.
        String look = game.run("/reload", "key K", "click 530 351", "look");
        assertTrue(look.contains("item minecraft:chest x1 at 305,146\nitem minecraft:stick x2 at 323,146"), look);
        assertEquals(2, items(look));
        // Each click on this button moves to the next view: all loaded recipes (eight outputs,
        // chest x2, stick x3), then disabled (torch only), then back to the first.
        look = game.run("click 480 128", "look");
        assertTrue(look.contains("item minecraft:chest x2 at 323,146"), look);
        assertTrue(look.contains("item minecraft:stick x3 at 413,146"), look);
        assertEquals(8, items(look), "every loaded recipe's output, the disabled torch left out");
        look = game.run("click 480 128", "look");
        assertTrue(look.contains("item minecraft:torch x1 at 305,146"), look);
        assertEquals(1, items(look));
        // Search also filters this view: "sti" leaves stick with its count of 2, and clearing the
        // field brings back both entries.
        look = game.run("click 480 128", "click 380 130", "type sti", "look");
        assertTrue(look.contains("item minecraft:stick x2 at 305,146"), look);
        assertEquals(1, items(look));
        assertEquals(2, items(game.run("click 380 130 1", "look")));
    }

    @Test
    void showsRecipesInTheirCellsAndCyclesThem() throws Exception {
        // Choosing stick in the all view draws its first recipe, with x4 in the output and planks
        // down the first column; after the wait, hovering the output shows its id and shape.
        String look = game.run("key K", "click 530 351", "click 480 128", "click 415 150", "move 350 305", "wait 600", "look");
        assertTrue(look.contains("item minecraft:stick x4 at 343,299"), look);
        assertTrue(look.contains("item minecraft:oak_planks x1 at 415,281\nitem minecraft:oak_planks x1 at 415,299"), look);
        assertTrue(look.contains("tooltip \"minecraft:stick\" | \"\" | \"Recipe ID: stick\" | \"Shaped recipe\""), look);
        // For a tag ingredient, every cell shows the next allowed item once enough time passes,
        // birch planks here, and the tooltip shows the 2/2 position.
        look = game.run("click 343 150", "move 420 285", "wait 1100", "look");
        for (String at : new String[] {"415,281", "433,281", "415,299", "433,299"}) {
            assertTrue(look.contains("item minecraft:birch_planks x1 at " + at), "tag alternatives take turns: " + look);
        }
        assertTrue(look.contains("\"Tag Ingredient\" | \"(2/2)\""), look);

        // Iron ingot has two recipes; the lower arrow shows the second, from nuggets, and the
        // upper arrow steps back and then wraps from the first to the last.
        look = game.run("click 380 150", "look");
        assertTrue(look.contains("item minecraft:iron_ingot x9 at 343,299\nitem minecraft:iron_block x1 at 415,281"), look);
        look = game.run("click 476 316", "look");
        assertTrue(look.contains("item minecraft:iron_ingot x1 at 343,299"), look);
        assertTrue(look.contains("item minecraft:iron_nugget x1 at 451,317"), look);
        assertTrue(game.run("click 476 297", "look").contains("item minecraft:iron_block x1 at 415,281"));
        assertTrue(game.run("click 476 297", "look").contains("item minecraft:iron_nugget x1 at 451,317"), "up wraps around");
        // Choosing another item resets the recipe index to 0, so stick shows its first recipe
        // again.
        look = game.run("click 415 150", "look");
        assertTrue(look.contains("item minecraft:oak_planks x1 at 415,299"), "a new item starts at its first recipe: " + look);
    }

    @Test
    void deleteRemovesCustomDisablesOriginalAndRestoresIt() throws Exception {
        game.write("minecraft", "coal_lazy1", made("coal"));
        game.run("/reload", "key K", "click 530 351");
        assertFalse(game.run("click 410 350", "look").contains("Success"), "nothing selected, nothing deleted");
        String look = game.run("click 310 150", "click 410 350", "look");
        assertTrue(look.contains("text \"Success! Recipe Deleted\""), look);
        assertFalse(Files.exists(game.recipe("minecraft", "coal_lazy1")));
        assertFalse(look.contains("at 305,146"), "the list no longer has it");

        // A built-in recipe has no file to remove, so delete writes the air-result stub under its
        // id, and the reload count drops from 10 to 9.
        game.run("/reload", "click 480 128", "click 415 150", "click 410 350");
        assertEquals(TORCH_DISABLED.replace("torch", "stick"), game.read("minecraft", "stick"));
        assertFalse(game.run("click 415 150", "look").contains("at 343,299"), "shown as deleted until reload");
        assertTrue(game.run("/reload").contains("Loaded 9 crafting recipes"));

        // Deleting from the disabled view removes the stub, so the next reload loads the built-in
        // recipe again.
        look = game.run("click 480 128", "click 310 150", "click 410 350", "look");
        assertTrue(look.contains("text \"Recipe added back!\""), look);
        assertFalse(Files.exists(game.recipe("minecraft", "stick")));
        assertTrue(game.run("/reload").contains("Loaded 10 crafting recipes"));

        // This file is written under the custom namespace, so deleting it must use the id's own
        // namespace and not minecraft.
        game.write("custom", "torch_from_coal", made("torch"));
        game.run("/reload", "click 480 128", "click 310 150", "click 410 350");
        assertFalse(Files.exists(game.recipe("custom", "torch_from_coal")), "a recipe is deleted under its own namespace");
        assertFalse(Files.exists(game.recipe("minecraft", "torch_from_coal")));
    }

    @Test
    void editOpensTheCreatorFilledAndConfirmRewritesTheRecipe() throws Exception {
        // Edit opens the creator already filled with the chosen recipe: its grid, its output with
        // count 4, shaped mode on and the edit-mode texture.
        game.run("key K", "click 530 351", "click 480 128", "click 415 150");
        String look = game.run("click 355 350", "move 388 325", "wait 400", "look");
        assertTrue(look.contains("[screen] RecipeCreatorScreen"), look);
        assertTrue(look.contains("item minecraft:oak_planks x1 at 325,281\nitem minecraft:oak_planks x1 at 325,299"), look);
        assertTrue(look.contains("item minecraft:stick x4 at 433,299"), look);
        assertTrue(look.contains("tooltip \"Shaped: ON\""), look);
        assertTrue(look.contains("texture lazyrecipeseditor:textures/gui/edit_mode.png"), look);
        // Clicking the output while holding a chest leaves stick x4, so during an edit only the
        // grid can change.
        game.pick("chest");
        assertTrue(game.run("click 440 305", "look").contains("item minecraft:stick x4 at 433,299"), "the output is locked");
        // Confirm rewrites the file named after the recipe id, stick, instead of a numbered one,
        // and then leaves edit mode.
        assertTrue(game.run("click 320 350").contains("[action bar] Recipe updated successfully!"));
        assertEquals("{\"type\":\"minecraft:crafting_shaped\",\"pattern\":[\"A  \",\"A  \"],\"key\":{\"A\":{\"item\":\"minecraft:oak_planks\"}},"
                + "\"result\":{\"item\":\"minecraft:stick\",\"count\":4}}", game.read("minecraft", "stick"));
        assertFalse(RecipeEditState.getInstance().isEditMode());
    }

    @Test
    void roundButtonLeavesEditModeAndTheFourArgumentCreatorFillsAfterInit() throws Exception {
        game.run("key K", "click 530 351", "click 480 128", "click 415 150", "click 355 350");
        String look = game.run("click 506 314", "look");
        assertTrue(look.contains("[screen] RecipeCreatorScreen"), look);
        assertFalse(look.contains("edit_mode") || look.contains("at 325,281"), look);
        assertFalse(RecipeEditState.getInstance().isEditMode());

        // Index 3 starts the second row of the 3 by 3 grid, so the stick lands under the planks;
        // the null and empty entries stay blank and the pattern is A over B.
        RecipeCreatorScreen creator = new RecipeCreatorScreen("custom",
                new ItemStack[] {stack("oak_planks"), null, ItemStack.EMPTY, stack("stick")}, stack("chest"), false);
        Minecraft.getInstance().runTasks();
        Minecraft.getInstance().setScreen(creator);
        look = game.run("look", "look");
        assertTrue(look.contains("item minecraft:oak_planks x1 at 325,281\nitem minecraft:stick x1 at 325,299"), look);
        // The first constructor argument becomes the file name, so the save goes to
        // minecraft/custom.
        game.run("click 320 350");
        assertTrue(game.read("minecraft", "custom").contains("\"pattern\":[\"A  \",\"B  \"]"));
    }

    @Test
    void scrollbarDragEndsWhenTheButtonIsReleased() throws Exception {
        // One custom recipe per registered item makes the list long enough for the scrollbar to
        // matter.
        for (Item item : BuiltInRegistries.ITEM) {
            String name = BuiltInRegistries.ITEM.getKey(item).m_135815_();
            game.write("minecraft", name + "_lazy1", made(name));
        }
        // A click low on the scrollbar track moves the list so that cyan concrete is first.
        String look = game.run("/reload", "key K", "click 530 351", "click 545 265", "look");
        assertTrue(look.contains("item minecraft:cyan_concrete x1 at 305,146"), look);
        // The button was released after that click, so a later drag far from the bar must leave
        // the list where it is.
        look = game.run("drag 250 50 250 60", "look");
        assertTrue(look.contains("item minecraft:cyan_concrete x1 at 305,146"), "a later drag elsewhere leaves the list: " + look);
    }

    @Test
    void outputSlotTakesTheSelectedStack() throws Exception {
        // The selected stack is copied into the output slot with its count of 5; selecting air and
        // clicking empties the slot.
        String look = game.run("key K", "click 530 351", "select minecraft:iron_block 5", "click 350 305", "look");
        assertTrue(look.contains("item minecraft:iron_block x5 at 343,299"), look);
        assertFalse(game.run("select minecraft:air", "click 350 305", "look").contains("at 343,299"));
    }

    @Test
    void tooltipsShowIdsTagsAndDisabledRecipeIds() throws Exception {
        // Hovering a browser item shows its id with a hint; holding shift replaces the hint with
        // its tags, or "No tags".
        String look = game.run("key K", "move 310 150", "wait 250", "look");
        assertTrue(look.contains("tooltip \"minecraft:birch_log\" | \"Hold SHIFT to show tags\" at 319,160"), look);
        look = game.run("hold LEFT_SHIFT", "look");
        assertTrue(look.contains("tooltip \"minecraft:birch_log\" | \"\" | \"- minecraft:logs\""), look);
        look = game.run("click 380 130", "type stick", "move 310 150", "wait 250", "look");
        assertTrue(look.contains("tooltip \"minecraft:stick\" | \"\" | \"- No tags\""), look);

        game.write("minecraft", "torch", TORCH_DISABLED);
        // In the disabled view the tooltip gives the full namespaced id, and Edit on a disabled
        // recipe opens no screen.
        look = game.run("release LEFT_SHIFT", "/reload", "click 530 351", "click 480 128", "click 480 128", "move 310 150", "wait 250", "look");
        assertTrue(look.contains("tooltip \"minecraft:torch\" | \"\" | \"Recipe ID: minecraft:torch\""), look);
        look = game.run("click 310 150", "click 355 350", "move 350 305", "wait 600", "look");
        assertFalse(look.contains("[screen]"), "a disabled recipe is not edited");
        assertTrue(look.contains("tooltip \"minecraft:torch\" | \"\" | \"Recipe ID: minecraft:torch\" at 350,305"), look);
    }
}
