// Stand-in for Minecraft 1.20.1's RecipeManager: the stand-in game's built-in crafting recipes, then the datapacks'.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;

/**
 * Holds built-in crafting recipes plus those in the world's datapacks folder, where Minecraft's
 * manager reads all recipe types from every enabled pack.
 */
public class RecipeManager {
    private static final String PLANKS = "{\"tag\":\"minecraft:planks\"}";
    private static final Map<String, String> BUILT_IN = Map.of(
            "oak_planks", shapeless("{\"item\":\"minecraft:oak_log\"}", "oak_planks", 4),
            "birch_planks", shapeless("{\"item\":\"minecraft:birch_log\"}", "birch_planks", 4),
            "stick", shaped("\"#\",\"#\"", "\"#\":" + PLANKS, "stick", 4),
            "crafting_table", shaped("\"##\",\"##\"", "\"#\":" + PLANKS, "crafting_table", 1),
            "chest", shaped("\"###\",\"# #\",\"###\"", "\"#\":" + PLANKS, "chest", 1),
            "torch", shaped("\"X\",\"#\"", "\"X\":{\"tag\":\"minecraft:coals\"},\"#\":{\"item\":\"minecraft:stick\"}", "torch", 4),
            "iron_block", shaped("\"###\",\"###\",\"###\"", "\"#\":{\"item\":\"minecraft:iron_ingot\"}", "iron_block", 1),
            "iron_ingot_from_iron_block", shapeless("{\"item\":\"minecraft:iron_block\"}", "iron_ingot", 9),
            "iron_ingot_from_nuggets", shaped("\"###\",\"###\",\"###\"", "\"#\":{\"item\":\"minecraft:iron_nugget\"}", "iron_ingot", 1),
            "white_carpet", shaped("\"##\"", "\"#\":{\"item\":\"minecraft:white_wool\"}", "white_carpet", 3));

    private final Map<String, CraftingRecipe> recipes = new TreeMap<>();

    private static String shaped(String pattern, String key, String result, int count) {
        return "{\"type\":\"minecraft:crafting_shaped\",\"pattern\":[" + pattern + "],\"key\":{" + key
                + "},\"result\":{\"item\":\"minecraft:" + result + "\",\"count\":" + count + "}}";
    }

    private static String shapeless(String ingredient, String result, int count) {
        return "{\"type\":\"minecraft:crafting_shapeless\",\"ingredients\":[" + ingredient
                + "],\"result\":{\"item\":\"minecraft:" + result + "\",\"count\":" + count + "}}";
    }

    /**
     * Ignores the type and returns every stored recipe, where Minecraft returns only recipes of
     * that type.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> m_44013_(RecipeType<T> type) {
        return (List<T>) new ArrayList<>(recipes.values());
    }

    /** Loads the built-in recipes, then each datapacks/NAME/data/NS/recipes/PATH.json as NS:PATH; returns the count. */
    public int load(Path datapacks) throws IOException {
        recipes.clear();
        BUILT_IN.forEach((path, json) -> put(new ResourceLocation(path), json));
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> files = Files.walk(datapacks)) {
                // Scans loose files only, where Minecraft also reads zipped packs and needs a
                // pack.mcmeta.
                for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                    Path relative = datapacks.relativize(file);
                    if (relative.getNameCount() > 4 && relative.getName(1).toString().equals("data")
                            && relative.getName(3).toString().equals("recipes")) {
                        String path = relative.subpath(4, relative.getNameCount()).toString().replace('\\', '/');
                        put(new ResourceLocation(relative.getName(2).toString(), path.substring(0, path.length() - 5)),
                                Files.readString(file));
                    }
                }
            }
        }
        return recipes.size();
    }

    private void put(ResourceLocation id, String text) {
        recipes.remove(id.toString());
        try {
            CraftingRecipe recipe = parse(id, JsonParser.parseString(text).getAsJsonObject());
            if (recipe != null) {
                recipes.put(id.toString(), recipe);
            }
        } catch (RuntimeException e) {
            Main.print("[server] Couldn't parse recipe " + id + ": " + e.getMessage());
        }
    }

    private static CraftingRecipe parse(ResourceLocation id, JsonObject json) {
        JsonObject resultJson = json.getAsJsonObject("result");
        ItemStack result = new ItemStack(BuiltInRegistries.ITEM.m_7745_(new ResourceLocation(resultJson.get("item").getAsString())),
                resultJson.has("count") ? resultJson.get("count").getAsInt() : 1);
        if (result.isEmpty()) {
            return null;
        }
        List<Ingredient> ingredients = new ArrayList<>();
        // Any type other than shaped is read as shapeless, where Minecraft rejects unknown recipe
        // types.
        if (json.get("type").getAsString().equals("minecraft:crafting_shaped")) {
            List<String> pattern = json.getAsJsonArray("pattern").asList().stream().map(JsonElement::getAsString).toList();
            // Short rows are padded with blanks, where Minecraft rejects rows of unequal width.
            int width = pattern.stream().mapToInt(String::length).max().orElse(0);
            for (String row : pattern) {
                for (int col = 0; col < width; col++) {
                    char symbol = col < row.length() ? row.charAt(col) : ' ';
                    ingredients.add(symbol == ' ' ? Ingredient.EMPTY
                            : ingredient(json.getAsJsonObject("key").getAsJsonObject(String.valueOf(symbol))));
                }
            }
            return new ShapedRecipe(id, width, pattern.size(), ingredients, result);
        }
        json.getAsJsonArray("ingredients").forEach(element -> ingredients.add(ingredient(element.getAsJsonObject())));
        return new ShapelessRecipe(id, ingredients, result);
    }

    private static Ingredient ingredient(JsonObject json) {
        if (json.has("tag")) {
            return new Ingredient(BuiltInRegistries.ITEM.m_206058_(new TagKey<>(new ResourceLocation(json.get("tag").getAsString())))
                    .stream().map(holder -> new ItemStack(holder.m_203334_())).toArray(ItemStack[]::new));
        }
        // Unknown item ids become air here; Minecraft rejects them.
        return new Ingredient(new ItemStack[] {new ItemStack(BuiltInRegistries.ITEM.m_7745_(new ResourceLocation(json.get("item").getAsString())))});
    }
}
