package com.example.fickle.fickle.config;

/**
 * One plushie as read from its JSON file. A value the file leaves out keeps the default
 * of the example template.
 */
public class PlushieDefinition {
    
    private String id;
    private String displayName;
    private String tooltip;
    
    private String modelPath;
    private String texturePath;
    private String squishTexturePath;
    
    private float scale = 1.0f;
    private float offsetX = 0.5f;
    private float offsetY = 0.0f;
    private float offsetZ = 0.5f;
    
    private boolean animated = true;
    private int squishDuration = 10;
    private float squishAmount = 0.3f;
    private String squishStyle = "bounce";
    
    private String material = "cloth";
    private String squishSound;
    
    /**
     * Check that id, modelPath and texturePath are given and the material is known
     */
    public boolean validate() {
        return !isMissing(id) && !isMissing(modelPath) && !isMissing(texturePath)
            && getMaterial() != null;
    }
    
    private static boolean isMissing(String value) {
        return value == null || value.trim().isEmpty();
    }
    
    public String getId() {
        return id;
    }
    
    /**
     * Get the display name, or the id when none is given
     */
    public String getDisplayName() {
        return displayName != null ? displayName : id;
    }
    
    public String getModelPath() {
        return modelPath;
    }
    
    public String getTexturePath() {
        return texturePath;
    }
    
    public float getScale() {
        return scale;
    }
    
    public int getSquishDuration() {
        return squishDuration;
    }
    
    public float getSquishAmount() {
        return squishAmount;
    }
    
    public String getSquishStyle() {
        return squishStyle;
    }
    
    /**
     * Get the material, or null if the name is not a known material
     */
    public PlushieMaterial getMaterial() {
        return PlushieMaterial.fromName(material);
    }
    
    /**
     * Whether a squish sound is given instead of the material default
     */
    public boolean hasCustomSquishSound() {
        return !isMissing(squishSound);
    }
    
    public String getSquishSound() {
        return squishSound;
    }
}
