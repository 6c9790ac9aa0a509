/*
 * Implements an operator chat command with three subcommands that read or rebuild the plushie
 * registry. The execute override lowercases the first argument, dispatches to handleReload,
 * handleList or handleInfo, and replies to the sender in coloured text. Reloading calls
 * Fickle.reloadDefinitions and then walks every loaded TileEntityPlushie. On the server side it
 * sends block updates, and on the client side it marks render ranges. When a client is running,
 * the server work and the client model rebuild are each handed to func_152344_a instead of running
 * inline. List and info only read from PlushieRegistry.
 */
package com.example.fickle.fickle.command;

import com.example.fickle.fickle.Fickle;
import com.example.fickle.fickle.block.TileEntityPlushie;
import com.example.fickle.fickle.client.PlushieModelCache;
import com.example.fickle.fickle.config.PlushieDefinition;
import com.example.fickle.fickle.config.PlushieRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Server command for managing plushie definitions
 * Usage: /fickle <reload|list|info <id>>
 */
public class CommandFickle extends CommandBase {
    
    @Override
    public String func_71517_b() {
        // Matches the word at the start of the usage string from func_71518_a, so the two should
        // be kept in step.
        return "fickle";
    }
    
    @Override
    public String func_71518_a(ICommandSender sender) {
        // execute also prints this as the help line for an empty or unknown subcommand, so it
        // should name every case the switch handles.
        return "/fickle <reload|list|info <id>>";
    }
    
    @Override
    public int func_82362_a() {
        return 2; // Requires operator permission level 2
    }
    
    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        // With no arguments the command prints a banner and the usage line instead of failing, and
        // nothing is changed.
        if (args.length == 0) {
            sender.func_145747_a(new TextComponentString(TextFormatting.YELLOW + "Fickle Plushie Framework"));
            sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "Usage: " + func_71518_a(sender)));
            return;
        }
        
        // Only the subcommand is lowercased, so "LIST" and "list" behave alike, while the plushie
        // id in args[1] is passed to the registry unchanged.
        String subCommand = args[0].toLowerCase();
        
        switch (subCommand) {
            case "reload":
                handleReload(sender);
                break;
                
            case "list":
                handleList(sender);
                break;
                
            case "info":
                // Arguments after the id are ignored, so "/fickle info fickle extra" shows the
                // same as "/fickle info fickle".
                if (args.length < 2) {
                    sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Usage: /fickle info <plushie_id>"));
                    return;
                }
                handleInfo(sender, args[1]);
                break;
                
            default:
                // The lowercased form is echoed back, so typing "Reset" is reported as "reset".
                sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Unknown subcommand: " + subCommand));
                sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "Usage: " + func_71518_a(sender)));
                break;
        }
    }
    
    /**
     * Handle /fickle reload - Reload all plushie definitions and refresh models
     */
    private void handleReload(ICommandSender sender) {
        // This is sent before any work starts, so the sender sees it even if the reload then
        // throws.
        sender.func_145747_a(new TextComponentString(TextFormatting.YELLOW + "Reloading plushie definitions..."));
        
        // Any exception raised directly in this block, including from the dedicated-server path,
        // becomes a red chat message and a logged stack trace, and the success lines are skipped.
        try {
            // Reload JSON definitions
            if (FMLCommonHandler.instance().getSide().isClient()) {
                // Integrated server: reload on the server thread
                FMLCommonHandler.instance().getMinecraftServerInstance().func_152344_a(() -> {
                    // The tile entity refresh follows reloadDefinitions inside the same lambda, so
                    // it runs after the registry has been rebuilt.
                    Fickle.reloadDefinitions();
                    
                    // Refresh all placed tile entities
                    refreshAllTileEntities(sender);
                });
                
                // Also force model reload on client
                Minecraft.func_71410_x().func_152344_a(() -> {
                    // The client lambda is queued separately from the server one, and nothing in
                    // this method orders the two against each other.
                    PlushieModelCache.reloadModels();
                    refreshClientTileEntities();
                });
            } else {
                // Dedicated server
                Fickle.reloadDefinitions();
                // This branch skips PlushieModelCache and the client refresh, and runs both server
                // steps inline on the calling thread.
                refreshAllTileEntities(sender);
            }
            
            sender.func_145747_a(new TextComponentString(TextFormatting.GREEN + 
                "Reloaded " + PlushieRegistry.getDefinitionCount() + " plushie definitions."));
            sender.func_145747_a(new TextComponentString(TextFormatting.GREEN + 
                "Models and tile entities refreshed."));
                
        } catch (Exception e) {
            sender.func_145747_a(new TextComponentString(TextFormatting.RED + 
                "Error reloading plushies: " + e.getMessage()));
            Fickle.LOGGER.error("Error reloading plushie definitions", e);
        }
    }
    
    /**
     * Refresh all placed plushie tile entities on server
     */
    private void refreshAllTileEntities(ICommandSender sender) {
        // The count covers all worlds combined, so 3 plushies in one world and 2 in another report
        // 5.
        int refreshed = 0;
        
        // Get the server and all worlds
        for (WorldServer world : FMLCommonHandler.instance().getMinecraftServerInstance().field_71305_c) {
            // Find all plushie tile entities in this world
            List<BlockPos> positions = new ArrayList<>();
            
            // Positions are gathered in a first pass and updated in a second, so func_184138_a is
            // never called while field_147482_g is being iterated.
            for (TileEntity te : world.field_147482_g) {
                if (te instanceof TileEntityPlushie) {
                    positions.add(te.func_174877_v());
                    refreshed++;
                }
            }
            
            // Mark block updates to force re-render
            if (!positions.isEmpty()) {
                for (BlockPos pos : positions) {
                    IBlockState state = world.func_180495_p(pos);
                    // The current state is passed as both the old and the new state, so the block
                    // stays as it is while an update for pos is still issued.
                    world.func_184138_a(pos, state, state, 3);
                }
                positions.clear();
            }
        }
        
        Fickle.LOGGER.info("Refreshed {} plushie tile entities", refreshed);
        // The log line is always written, but the chat line appears only when at least one plushie
        // was found.
        if (refreshed > 0) {
            sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + 
                "Refreshed " + refreshed + " placed plushies"));
        }
    }
    
    /**
     * Refresh all placed plushie tile entities on client
     */
    @SideOnly(Side.CLIENT)
    private void refreshClientTileEntities() {
        Minecraft mc = Minecraft.func_71410_x();
        // The method returns before touching field_147482_g when field_71441_e is null, so nothing
        // is refreshed or logged in that case.
        if (mc.field_71441_e == null) {
            return;
        }
        
        int refreshed = 0;
        
        // Find all plushie tile entities and mark them for render update
        for (TileEntity te : mc.field_71441_e.field_147482_g) {
            if (te instanceof TileEntityPlushie) {
                // Mark the block range for a render update
                mc.field_71441_e.func_175704_b(te.func_174877_v(), te.func_174877_v());
                refreshed++;
            }
        }
        
        Fickle.LOGGER.info("Refreshed {} plushie tile entities on client", refreshed);
    }
    
    /**
     * Handle /fickle list - List all registered plushies
     */
    private void handleList(ICommandSender sender) {
        int count = PlushieRegistry.getDefinitionCount();
        
        // An empty registry gets a yellow notice and no header line.
        if (count == 0) {
            sender.func_145747_a(new TextComponentString(TextFormatting.YELLOW + "No plushies registered."));
            return;
        }
        
        sender.func_145747_a(new TextComponentString(TextFormatting.GREEN + 
            "Registered Plushies (" + count + "):"));
        
        for (String id : PlushieRegistry.getAllIds()) {
            PlushieDefinition def = PlushieRegistry.getDefinition(id);
            // An id from getAllIds whose getDefinition result is null still gets a line, with the
            // id shown in place of the display name.
            String displayName = def != null ? def.getDisplayName() : id;
            sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + " - " + 
                TextFormatting.WHITE + id + TextFormatting.GRAY + " (" + displayName + ")"));
        }
    }
    
    /**
     * Handle /fickle info <id> - Show detailed info about a plushie
     */
    private void handleInfo(ICommandSender sender, String plushieId) {
        PlushieDefinition def = PlushieRegistry.getDefinition(plushieId);
        
        // Unknown ids stop here, before any getter is called on def.
        if (def == null) {
            sender.func_145747_a(new TextComponentString(TextFormatting.RED + 
                "Unknown plushie: " + plushieId));
            return;
        }
        
        sender.func_145747_a(new TextComponentString(TextFormatting.GREEN + 
            "Plushie Info: " + TextFormatting.WHITE + def.getDisplayName()));
        sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "  ID: " + def.getId()));
        sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "  Model: " + def.getModelPath()));
        sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "  Texture: " + def.getTexturePath()));
        sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "  Scale: " + def.getScale()));
        sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "  Squish Duration: " + def.getSquishDuration() + " ticks"));
        sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "  Squish Amount: " + def.getSquishAmount()));
        sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "  Squish Style: " + def.getSquishStyle()));
        sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "  Material: " + def.getMaterial().getName()));
        
        // With no custom sound the line still appears, reading "(material default)" instead of
        // being left out.
        if (def.hasCustomSquishSound()) {
            sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "  Squish Sound: " + def.getSquishSound()));
        } else {
            sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "  Squish Sound: (material default)"));
        }
    }
}
