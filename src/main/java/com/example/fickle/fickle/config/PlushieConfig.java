/*
 * Loads plushie definitions from the JSON files in one config directory into PlushieRegistry,
 * after first seeding that directory with a default plushie and a disabled template.
 * loadPlushieDefinitions calls ensureDefaultConfigs and lists the files ending in ".json". Each
 * file is parsed with the shared Gson instance, checked with validate and registered, and
 * successes and failures are counted. Generated files are not overwritten once they exist.
 * saveDefinition and getGson use the same Gson settings for writing definitions back out.
 */
package com.example.fickle.fickle.config;

import com.example.fickle.fickle.Fickle;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Handles loading plushie definitions from JSON files
 */
public class PlushieConfig {
    
    /**
     * Pretty printing and disabled HTML escaping affect only output, so saveDefinition writes
     * indented JSON with characters such as < and & kept literal, while parsing is unchanged.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();
    
    /**
     * Load all plushie definitions from the config directory
     * Creates the default configs first if they are missing
     * 
     * @param configDir The directory containing plushie JSON files
     */
    public static void loadPlushieDefinitions(File configDir) {
        // Ensure default configs exist first
        ensureDefaultConfigs(configDir);
        
        // ensureDefaultConfigs reports no failure to its caller, so the directory is checked again
        // here, and a path that exists but is a plain file also ends the load.
        if (!configDir.exists() || !configDir.isDirectory()) {
            Fickle.LOGGER.error("Failed to create plushie config directory: {}", configDir.getAbsolutePath());
            return;
        }
        
        // The suffix test ignores case, so "Cat.JSON" loads, while "_example.json.disabled" ends
        // in ".disabled" and is skipped until it is renamed.
        File[] jsonFiles = configDir.listFiles((dir, name) -> 
            name.toLowerCase().endsWith(".json")
        );
        
        // listFiles returns null on an I/O error, and that case is treated like an empty
        // directory.
        if (jsonFiles == null || jsonFiles.length == 0) {
            Fickle.LOGGER.info("No plushie JSON files found in config directory");
            return;
        }
        
        int loaded = 0;
        int failed = 0;
        
        // Files are processed in whatever order listFiles returns them, which java.io.File does
        // not guarantee.
        for (File jsonFile : jsonFiles) {
            try {
                PlushieDefinition definition = loadDefinitionFromFile(jsonFile);
                // A file counts as failed both when loading gives null and when register returns
                // false, so a file that parses and validates can still be counted as failed.
                if (definition != null && PlushieRegistry.register(definition)) {
                    loaded++;
                    Fickle.LOGGER.info("Loaded plushie definition: {} from {}", definition.getId(), jsonFile.getName());
                } else {
                    failed++;
                }
            } catch (Exception e) {
                failed++;
                Fickle.LOGGER.error("Failed to load plushie definition from {}: {}", jsonFile.getName(), e.getMessage());
            }
        }
        
        // loaded plus failed always equals the number of .json files found.
        Fickle.LOGGER.info("Plushie loading complete: {} loaded, {} failed", loaded, failed);
    }
    
    /**
     * Load a single plushie definition from a JSON file
     * 
     * @param file The JSON file to load
     * @return The loaded definition, or null if loading failed
     */
    private static PlushieDefinition loadDefinitionFromFile(File file) {
        // try-with-resources closes the stream on every path, and the reader decodes as UTF-8
        // whatever the platform default charset is.
        try (Reader reader = new InputStreamReader(
                new FileInputStream(file), StandardCharsets.UTF_8)) {
            
            // Gson returns null instead of throwing when the file holds no JSON value, and the
            // next check handles that case.
            PlushieDefinition definition = GSON.fromJson(reader, PlushieDefinition.class);
            
            if (definition == null) {
                Fickle.LOGGER.warn("Empty or invalid JSON in file: {}", file.getName());
                return null;
            }
            
            // validate() is the only check beyond parsing, and a definition that parses but fails
            // it is dropped instead of registered.
            if (!definition.validate()) {
                Fickle.LOGGER.warn("Plushie definition failed validation in file: {}", file.getName());
                return null;
            }
            
            return definition;
            
        } catch (JsonSyntaxException e) {
            // Each caught failure is logged with the file name and returns null, so the caller
            // counts it as failed without having to catch it.
            Fickle.LOGGER.error("JSON syntax error in {}: {}", file.getName(), e.getMessage());
            return null;
        } catch (IOException e) {
            Fickle.LOGGER.error("IO error reading {}: {}", file.getName(), e.getMessage());
            return null;
        }
    }
    
    /**
     * Generate the default plushie configs where they are missing
     * Creates both fickle.json (the default plushie) and an example template
     */
    public static void ensureDefaultConfigs(File configDir) {
        // mkdirs also creates missing parent folders, and if it fails neither default file is
        // attempted.
        if (!configDir.exists()) {
            if (!configDir.mkdirs()) {
                Fickle.LOGGER.error("Failed to create plushie config directory: {}", configDir.getAbsolutePath());
                return;
            }
            Fickle.LOGGER.info("Created plushie config directory: {}", configDir.getAbsolutePath());
        }
        
        // Create the default fickle.json if it doesn't exist
        createFicklePlushieConfig(configDir);
        
        // Create example template if it doesn't exist
        createExampleTemplate(configDir);
    }
    
    /**
     * Create the default fickle.json plushie config
     */
    private static void createFicklePlushieConfig(File configDir) {
        File fickleFile = new File(configDir, "fickle.json");
        
        // An existing fickle.json is left untouched even if it has been edited or is invalid, so
        // deleting it is how the default comes back.
        if (fickleFile.exists()) {
            return; // Don't overwrite existing config
        }
        
        // The id "fickle" here is the argument that /fickle info expects for this plushie.
        String fickleJson = "{\n" +
            "    \"id\": \"fickle\",\n" +
            "    \"displayName\": \"Fickle\",\n" +
            "    \"tooltip\": \"A cute and squishy companion\",\n" +
            "    \n" +
            "    \"modelPath\": \"fickle:plushie/fickle\",\n" +
            "    \"texturePath\": \"fickle:textures/plushie/ficklenew.png\",\n" +
            "    \"squishTexturePath\": \"fickle:textures/plushie/ficklesquishnew.png\",\n" +
            "    \n" +
            "    \"scale\": 1.0,\n" +
            "    \"offsetX\": 0.5,\n" +
            "    \"offsetY\": 0.0,\n" +
            "    \"offsetZ\": 0.5,\n" +
            "    \n" +
            "    \"animated\": true,\n" +
            "    \"squishDuration\": 12,\n" +
            "    \"squishAmount\": 0.35,\n" +
            "    \"squishStyle\": \"bounce\",\n" +
            "    \n" +
            "    \"material\": \"cloth\",\n" +
            "    \"squishSound\": \"fickle:plushie.squish\"\n" +
            "}";
        
        // FileOutputStream creates the file, and an IOException is only logged, so
        // ensureDefaultConfigs still goes on to the template.
        try (Writer writer = new OutputStreamWriter(
                new FileOutputStream(fickleFile), StandardCharsets.UTF_8)) {
            writer.write(fickleJson);
            Fickle.LOGGER.info("Generated default Fickle plushie config: {}", fickleFile.getName());
        } catch (IOException e) {
            Fickle.LOGGER.error("Failed to create Fickle plushie config: {}", e.getMessage());
        }
    }
    
    /**
     * Create the example template plushie config
     */
    private static void createExampleTemplate(File configDir) {
        // The ".disabled" suffix keeps this file out of the ".json" filter in
        // loadPlushieDefinitions, so its comment lines are never parsed as a definition.
        File exampleFile = new File(configDir, "_example.json.disabled");
        
        if (exampleFile.exists()) {
            return; // Don't overwrite existing template
        }
        
        // The material and squish style names listed here are text for the user only, and nothing
        // in this class checks values against them.
        String exampleJson = "// ==========================================\n" +
            "// FICKLE PLUSHIE DEFINITION TEMPLATE\n" +
            "// ==========================================\n" +
            "// To create a new plushie:\n" +
            "// 1. Copy this file and rename it (e.g., my_plushie.json)\n" +
            "// 2. Remove the .disabled extension\n" +
            "// 3. Customize the values below\n" +
            "// 4. Use /fickle reload to load your plushie in-game\n" +
            "//\n" +
            "// MODEL PATHS:\n" +
            "//   - \"modid:path/to/model\" for mod resources (OBJ format)\n" +
            "//   - \"file:plushies/folder/model.obj\" for external files\n" +
            "//\n" +
            "// TEXTURE PATHS:\n" +
            "//   - \"modid:textures/path/texture.png\" for mod resources\n" +
            "//   - \"file:plushies/folder/texture.png\" for external files\n" +
            "//\n" +
            "// MATERIALS: cloth, wool, wood, metal, rock, glass, sand, snow, ice, sponge, clay\n" +
            "// SQUISH STYLES: bounce, jiggle, squash, wobble\n" +
            "// ==========================================\n" +
            "\n" +
            "{\n" +
            "    \"id\": \"my_plushie\",\n" +
            "    \"displayName\": \"My Custom Plushie\",\n" +
            "    \"tooltip\": \"A custom plushie description\",\n" +
            "    \n" +
            "    \"modelPath\": \"file:plushies/my_plushie/model.obj\",\n" +
            "    \"texturePath\": \"file:plushies/my_plushie/texture.png\",\n" +
            "    \"squishTexturePath\": \"file:plushies/my_plushie/texture_squish.png\",\n" +
            "    \n" +
            "    \"scale\": 1.0,\n" +
            "    \"offsetX\": 0.5,\n" +
            "    \"offsetY\": 0.0,\n" +
            "    \"offsetZ\": 0.5,\n" +
            "    \n" +
            "    \"animated\": true,\n" +
            "    \"squishDuration\": 10,\n" +
            "    \"squishAmount\": 0.3,\n" +
            "    \"squishStyle\": \"bounce\",\n" +
            "    \n" +
            "    \"material\": \"cloth\"\n" +
            "}";
        
        try (Writer writer = new OutputStreamWriter(
                new FileOutputStream(exampleFile), StandardCharsets.UTF_8)) {
            // A failed write leaves no template but does not affect loading, because the template
            // is never read.
            writer.write(exampleJson);
            Fickle.LOGGER.info("Created example plushie template: {}", exampleFile.getName());
        } catch (IOException e) {
            Fickle.LOGGER.error("Failed to create example template: {}", e.getMessage());
        }
    }
    
    /**
     * Save a plushie definition to a JSON file
     * 
     * @param definition The definition to save
     * @param file The file to write to
     * @return true if successful
     */
    public static boolean saveDefinition(PlushieDefinition definition, File file) {
        // An existing file at this path is overwritten from the start, and a missing parent
        // directory shows up as an IOException that returns false.
        try (Writer writer = new OutputStreamWriter(
                new FileOutputStream(file), StandardCharsets.UTF_8)) {
            
            // Gson leaves out null fields by default and serializeNulls is not set, so unset
            // fields do not appear in the written file.
            GSON.toJson(definition, writer);
            return true;
            
        } catch (IOException e) {
            Fickle.LOGGER.error("Failed to save plushie definition to {}: {}", file.getName(), e.getMessage());
            return false;
        }
    }
    
    /**
     * Get the shared Gson instance
     */
    public static Gson getGson() {
        // Returns the shared instance itself, so callers parse and write with the same
        // pretty-printing and escaping settings as this class.
        return GSON;
    }
}
