/*
 * Drives the recipe creator, opened with K before each test, through clicks, drags, wheel scrolls
 * and typed text. It then reads either the drawn lines from look or the JSON file it saves. It
 * covers the item browser, the grid, the output slot and its count wheel, tag ingredients, shaped
 * and shapeless saving, and the failure messages. 305,146 is where the first browser item is
 * drawn.
 */
package io.galvino.mod.lazyrecipeseditor.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.galvino.mod.lazyrecipeseditor.Game;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecipeCreatorScreenTest {
    private static final String STICK = "{\"type\":\"minecraft:crafting_shapeless\",\"ingredients\":[{\"item\":\"minecraft:oak_planks\"},"
            + "{\"item\":\"minecraft:oak_planks\"}],\"result\":{\"item\":\"minecraft:stick\"}}";

    @TempDir
    Path dir;
    private Game game;

    @BeforeEach
    void openCreator() throws Exception {
        game = new Game(dir);
        game.run("key K");
    }

    /**
     * Counts drawn items, one per line starting with "item ", wherever they are drawn.
     */
    private static long items(String look) {
        return look.lines().filter(line -> line.startsWith("item ")).count();
    }

    @Test
    void browserSearchesByNameAndNamespaceScrollsAndClears() throws Exception {
        // The search ignores case and matches display names, so "Oak PLANKS" leaves oak planks as
        // the only listed item.
        String look = game.run("click 380 130", "type Oak PLANKS", "look");
        assertTrue(look.contains("item minecraft:oak_planks x1 at 305,146"), look);
        assertEquals(1, items(look));
        // A right click clears the search box; one wheel notch down then brings blue wool to the
        // first cell.
        look = game.run("click 380 130 1", "scroll 400 200 -1", "look");
        assertTrue(look.contains("item minecraft:blue_wool x1 at 305,146"), look);
        // Ten notches down stop at the end of the list, where cyan concrete comes first, and ten
        // up return to birch log.
        assertTrue(game.run("scroll 400 200 -10", "look").contains("item minecraft:cyan_concrete x1 at 305,146"));
        assertTrue(game.run("scroll 400 200 10", "look").contains("item minecraft:birch_log x1 at 305,146"));
        // Dragging the scrollbar to the bottom, a little up, and past the top shows the same first
        // items as the wheel did.
        assertTrue(game.run("drag 545 150 545 400", "look").contains("item minecraft:cyan_concrete x1 at 305,146"));
        assertTrue(game.run("drag 545 260 545 200", "look").contains("item minecraft:blue_wool x1 at 305,146"));
        assertTrue(game.run("drag 545 200 545 0", "look").contains("item minecraft:birch_log x1 at 305,146"));
        // A leading @ searches by namespace, which gives 91 items for "@mine"; typing x after it
        // matches nothing.
        assertEquals(91, items(game.run("click 380 130", "type @mine", "look")));
        assertEquals(0, items(game.run("type x", "look")));
    }

    @Test
    void resizeListsEachItemOnce() throws Exception {
        // Calling init again, as a resize does, must not list the items twice; otherwise the end
        // of the list would move past cyan concrete.
        Minecraft.getInstance().screen.init(Minecraft.getInstance(), 854, 480);
        assertTrue(game.run("scroll 400 200 -10", "look").contains("item minecraft:cyan_concrete x1 at 305,146"));
    }

    @Test
    void searchGoesBackToTheFirstRow() throws Exception {
        // A new search after scrolling must show its match in the first cell, not at the old
        // offset.
        String look = game.run("scroll 400 200 -2", "click 380 130", "type stick", "look");
        assertTrue(look.contains("item minecraft:stick x1 at 305,146"), look);
    }

    @Test
    void gridTakesClicksAndDragsAndRightClicksEmpty() throws Exception {
        game.pick("oak planks");
        // One click and a drag across the bottom row place a plank in each cell touched, four in
        // all, and the hand keeps its plank.
        String look = game.run("click 330 285", "drag 330 303 370 303", "look");
        for (String at : new String[] {"325,281", "325,299", "343,299", "361,299"}) {
            assertTrue(look.contains("item minecraft:oak_planks x1 at " + at), look);
        }
        assertTrue(look.contains("item minecraft:oak_planks x1 at 362,295"), "held item follows the mouse");
        look = game.run("click 348 285 1", "look");
        assertFalse(look.contains("at 340,277"), "right click drops the held item");
        assertTrue(look.contains("at 325,281"), "and leaves the slot");
        // With an empty hand, a right click and a left click each empty the cell they hit; only
        // 361,299 is left.
        look = game.run("click 330 285 1", "click 348 303", "look");
        assertFalse(look.contains("at 325,281"), look);
        assertFalse(look.contains("at 343,299"), "a left click with an empty hand empties the slot");
        assertTrue(look.contains("at 361,299"), look);
    }

    @Test
    void outputTakesAStackAndTheWheelSetsItsCount() throws Exception {
        game.pick("stick");
        // A click sets the held stick as the output, and each notch up over the slot adds one: 1 +
        // 1 + 1 = 3.
        assertTrue(game.run("click 440 305", "scroll 440 305 1", "scroll 460 305 1", "look").contains("item minecraft:stick x3 at 433,299"));
        for (int i = 0; i < 3; i++) {
            game.run("scroll 440 305 -1");
        }
        assertTrue(game.run("look").contains("item minecraft:stick x1 at 433,299"));
        // Three notches down stop at 1, and seventy up stop at 64, so the count stays within 1 to
        // 64.
        for (int i = 0; i < 70; i++) {
            game.run("scroll 460 305 1");
        }
        assertTrue(game.run("look").contains("item minecraft:stick x64 at 433,299"));
        // The first right click drops the held stick and the second empties the output.
        assertFalse(game.run("click 440 305 1", "click 440 305 1", "look").contains("at 433,299"), "right click empties the output");
    }

    @Test
    void tagIngredientIsSetWithShiftClickTabAndEnter() throws Exception {
        // Shift-click opens a text field on the cell; the typed text and the first matching tag
        // are drawn next to it.
        String look = game.run("hold LEFT_SHIFT", "click 348 285", "release LEFT_SHIFT", "type log", "look");
        assertTrue(look.contains("text \"log\" at 361,283"), look);
        assertTrue(look.contains("text \"minecraft:logs\" at 361,295"), look);
        look = game.run("key ESCAPE", "look");
        assertFalse(look.contains("[screen] none") || look.contains("minecraft:logs"), look);

        // Tab takes the suggestion and Enter sets the tag; the cell then shows charcoal for the
        // tag saved as minecraft:coals.
        game.run("hold LEFT_SHIFT", "click 330 285", "release LEFT_SHIFT", "type o", "key TAB", "key ENTER");
        assertTrue(game.run("look").contains("item minecraft:charcoal x1 at 325,281"));
        // The planks tag set on the lower cell is cleared again by a plain click with an empty
        // hand, so the saved JSON holds only the coal tag.
        game.run("hold LEFT_SHIFT", "click 330 303", "release LEFT_SHIFT", "type planks", "key ENTER", "click 330 303");
        game.pick("torch");
        game.run("click 440 305", "click 320 350");
        assertEquals("{\"type\":\"minecraft:crafting_shapeless\",\"ingredients\":[{\"tag\":\"minecraft:coals\"}],"
                + "\"result\":{\"item\":\"minecraft:torch\"}}", game.read("minecraft", "torch_lazy1"));
    }

    @Test
    void addSavesShapelessAndShapedRecipesAsNumberedFiles() throws Exception {
        // stick_lazy5 exists, so the saves below become stick_lazy6, 7 and 8 in turn.
        game.write("minecraft", "stick_lazy5", "{}");
        game.pick("oak planks");
        game.run("click 330 285", "click 348 285");
        game.pick("stick");
        String printed = game.run("click 440 305", "click 320 350", "look");
        assertTrue(printed.contains("[action bar] Recipe added successfully!\n[sound] minecraft:ui.toast.success"), printed);
        assertTrue(printed.contains("text \"Success! Recipe Added\" at 724,12"), printed);
        assertEquals(STICK, game.read("minecraft", "stick_lazy6"));
        // Four parents up from a recipe file is the datapack folder, which the first save also
        // fills with pack.mcmeta and README.txt.
        Path pack = game.recipe("minecraft", "x").getParent().getParent().getParent().getParent();
        assertTrue(Files.readString(pack.resolve("pack.mcmeta")).contains("\"pack_format\": 15"));
        assertTrue(Files.exists(pack.resolve("README.txt")));

        // Toggles shaped mode; the first save above came out shapeless, so later saves are written
        // with a pattern and key.
        game.run("click 388 325");
        game.pick("oak planks");
        game.run("click 330 303", "click 330 321");
        game.pick("stick");
        // One notch up makes the output two sticks, which is written as count 2.
        game.run("click 440 305", "scroll 440 305 1", "click 320 350");
        assertEquals("{\"type\":\"minecraft:crafting_shaped\",\"pattern\":[\"A  \",\"A  \"],\"key\":{\"A\":{\"item\":\"minecraft:oak_planks\"}},"
                + "\"result\":{\"item\":\"minecraft:stick\",\"count\":2}}", game.read("minecraft", "stick_lazy7"));
        game.pick("oak planks");
        // The top and bottom cells of the first column are filled with nothing in the middle row.
        game.run("click 330 285", "click 330 321");
        game.pick("stick");
        game.run("click 440 305", "click 320 350");
        assertTrue(game.read("minecraft", "stick_lazy8").contains("\"pattern\":[\"A  \",\"   \",\"A  \"]"), "an empty middle row stays");
    }

    @Test
    void addWithoutOutputOrIngredientSavesNothing() throws Exception {
        game.pick("stick");
        // Each missing part is reported in the action bar and nothing is written; whatever was
        // filled is kept so it can be completed.
        assertTrue(game.run("click 330 285", "click 320 350").contains("[action bar] Please set an output item!"));
        assertTrue(game.run("look").contains("item minecraft:stick x1 at 325,281"), "the grid is kept to be mended");
        // Two right clicks empty the hand and then the one filled cell, so only the output
        // remains.
        String printed = game.run("click 440 305", "click 330 285 1", "click 330 285 1", "click 320 350", "look");
        assertTrue(printed.contains("[action bar] Please add at least one ingredient!"), printed);
        assertTrue(printed.contains("item minecraft:stick x1 at 433,299"), "the output is kept too");
        assertFalse(Files.exists(dir.resolve("saves/world/datapacks")));
    }

    @Test
    void clearAllEmptiesGridOutputAndHand() throws Exception {
        game.pick("stick");
        game.run("click 330 285", "click 440 305");
        // After clear all, the only drawn item is the stick that the "stick" search lists in the
        // browser.
        String look = game.run("click 388 288", "look");
        assertEquals(1, items(look), look);
    }
}
