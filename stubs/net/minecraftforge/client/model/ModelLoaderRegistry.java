// Stand-in for Forge's ModelLoaderRegistry. Forge's model loaders and renderer are not rebuilt:
// every location gives a plain model.
package net.minecraftforge.client.model;

import net.minecraft.util.ResourceLocation;

public class ModelLoaderRegistry {
    public static IModel getModelOrMissing(ResourceLocation location) {
        return new IModel() {
        };
    }
}
