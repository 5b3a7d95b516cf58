/*
 * Common entry point of the mod. On initialization it logs a start message and builds the single
 * DatapackManager, which it keeps in a static field for other classes. It also registers a
 * server-data reload listener that empties DeletedRecipeTracker on each reload, so deletions stay
 * tracked only until the next data reload.
 */
package io.galvino.mod.lazyrecipeseditor;

import io.galvino.mod.lazyrecipeseditor.datapack.DatapackManager;
import io.galvino.mod.lazyrecipeseditor.recipe.DeletedRecipeTracker;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LazyRecipesEditor implements ModInitializer {
	public static final String MOD_ID = "lazyrecipeseditor";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	/**
	 * Null until onInitialize runs, and getDatapackManager returns whatever is stored here.
	 */
	private static DatapackManager datapackManager;

	@Override
	public void onInitialize() {
		LOGGER.info("Initializing Lazy Recipes Editor");
		datapackManager = new DatapackManager(Minecraft.m_91087_());

		// Add reload listener for recipes
		ResourceManagerHelper.get(PackType.SERVER_DATA).registerReloadListener(new SimpleSynchronousResourceReloadListener() {
			@Override
			public ResourceLocation getFabricId() {
				// The id under which Fabric knows this listener, lazyrecipeseditor:recipe_reload.
				return new ResourceLocation(MOD_ID, "recipe_reload");
			}

			@Override
			public void m_6213_(ResourceManager manager) {
				// Runs on every reload of server data, after which no id recorded by
				// DatapackManager.deleteRecipe remains tracked.
				DeletedRecipeTracker.clearDeletedRecipes();
			}
		});
	}

	public static DatapackManager getDatapackManager() {
		return datapackManager;
	}
}
