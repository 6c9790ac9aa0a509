package com.example.fickle.fickle.client;

import com.example.fickle.fickle.Fickle;
import com.example.fickle.fickle.config.PlushieRegistry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoaderRegistry;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Holds the loaded model of each registered plushie
 */
@SideOnly(Side.CLIENT)
public class PlushieModelCache {
    
    private static final Map<String, IModel> MODELS = new HashMap<>();
    
    /**
     * Drop the held models and load the model of every registered definition again
     */
    public static void reloadModels() {
        MODELS.clear();
        for (String id : PlushieRegistry.getAllIds()) {
            String modelPath = PlushieRegistry.getDefinition(id).getModelPath();
            MODELS.put(id, ModelLoaderRegistry.getModelOrMissing(new ResourceLocation(modelPath)));
        }
        Fickle.LOGGER.info("Reloaded {} plushie models", MODELS.size());
    }
}
