package com.example.fickle.fickle.config;

import com.example.fickle.fickle.Fickle;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the loaded plushie definitions by id, in the order they were registered
 */
public class PlushieRegistry {
    
    private static final Map<String, PlushieDefinition> DEFINITIONS = new LinkedHashMap<>();
    
    /**
     * Register a definition
     * 
     * @return false if its id is already registered; the first one stays
     */
    public static boolean register(PlushieDefinition definition) {
        if (DEFINITIONS.containsKey(definition.getId())) {
            Fickle.LOGGER.warn("Duplicate plushie id {}, keeping the first definition", definition.getId());
            return false;
        }
        DEFINITIONS.put(definition.getId(), definition);
        return true;
    }
    
    /**
     * Get a definition by its exact id, or null if unknown
     */
    public static PlushieDefinition getDefinition(String id) {
        return DEFINITIONS.get(id);
    }
    
    /**
     * Get the ids of all registered definitions
     */
    public static Collection<String> getAllIds() {
        return DEFINITIONS.keySet();
    }
    
    /**
     * Get the number of registered definitions
     */
    public static int getDefinitionCount() {
        return DEFINITIONS.size();
    }
    
    /**
     * Remove all definitions, before a reload
     */
    public static void clear() {
        DEFINITIONS.clear();
    }
}
