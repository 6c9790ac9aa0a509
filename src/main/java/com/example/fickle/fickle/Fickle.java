package com.example.fickle.fickle;

import com.example.fickle.fickle.command.CommandFickle;
import com.example.fickle.fickle.config.PlushieConfig;
import com.example.fickle.fickle.config.PlushieRegistry;

import java.io.File;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Main mod class: loads plushie definitions from config/fickle and registers /fickle
 */
@Mod(modid = Fickle.MODID, name = "Fickle Plushie Framework", version = "1.0")
public class Fickle {
    
    public static final String MODID = "fickle";
    public static final Logger LOGGER = LogManager.getLogger(MODID);
    
    private static File definitionsDir;
    
    /**
     * Load the plushie definitions from the config/fickle folder
     */
    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        definitionsDir = new File(event.getModConfigurationDirectory(), MODID);
        PlushieConfig.loadPlushieDefinitions(definitionsDir);
    }
    
    /**
     * Register the /fickle command on the starting server
     */
    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        event.registerServerCommand(new CommandFickle());
    }
    
    /**
     * Empty the registry and load the definitions folder again
     */
    public static void reloadDefinitions() {
        PlushieRegistry.clear();
        PlushieConfig.loadPlushieDefinitions(definitionsDir);
    }
}
