// Stand-in for Minecraft's MinecraftServer: its worlds, its commands and how it dispatches a typed line.
package net.minecraft.server;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.WorldServer;

public class MinecraftServer {
    public final WorldServer[] field_71305_c;
    private final Map<String, ICommand> commands = new HashMap<>();

    public MinecraftServer(WorldServer... worlds) {
        this.field_71305_c = worlds;
    }

    /**
     * Commands run on the server's own thread in the stand-in, so a task runs at once
     */
    public void func_152344_a(Runnable task) {
        task.run();
    }

    /**
     * Add a command, found later by its name in any case
     */
    public void registerCommand(ICommand command) {
        commands.put(command.func_71517_b().toLowerCase(), command);
    }

    /**
     * Run a typed command line ("/fickle list" or "fickle list") for a sender
     */
    public void executeCommand(ICommandSender sender, String line) {
        String[] words = (line.startsWith("/") ? line.substring(1) : line).split(" ");
        ICommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Unknown command. Try /help for a list of commands"));
        } else if (!command.func_184882_a(this, sender)) {
            sender.func_145747_a(new TextComponentString(TextFormatting.RED + "You do not have permission to use this command."));
        } else {
            try {
                command.func_184881_a(this, sender, Arrays.copyOfRange(words, 1, words.length));
            } catch (CommandException e) {
                sender.func_145747_a(new TextComponentString(TextFormatting.RED + e.getMessage()));
            }
        }
    }
}
