package com.example.fickle.fickle.config;

/**
 * The materials a plushie can be made of
 */
public enum PlushieMaterial {
    CLOTH, WOOL, WOOD, METAL, ROCK, GLASS, SAND, SNOW, ICE, SPONGE, CLAY;
    
    /**
     * Get the lowercase name used in the JSON files
     */
    public String getName() {
        return name().toLowerCase();
    }
    
    /**
     * Get the material with this exact name, or null if there is none
     */
    public static PlushieMaterial fromName(String name) {
        for (PlushieMaterial material : values()) {
            if (material.getName().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
