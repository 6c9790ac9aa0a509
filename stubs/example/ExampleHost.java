// Example host: a stand-in for the game that loads the mod, opens two worlds with placed plushies
// and reads typed commands. Forge and Minecraft themselves are not rebuilt.
//
// Arguments: <game folder> <server|client> <plushies placed in each world> [permission level, 4 when not given]
package example;

import com.example.fickle.fickle.Fickle;
import com.example.fickle.fickle.block.TileEntityPlushie;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.relauncher.Side;

public class ExampleHost {

    /**
     * A command sender that keeps each chat line without its formatting codes
     */
    public static class Sender implements ICommandSender {
        public final List<String> chat = new ArrayList<>();
        private final int level;

        public Sender(int level) {
            this.level = level;
        }

        @Override
        public void func_145747_a(ITextComponent component) {
            chat.add(TextFormatting.func_110646_a(component.func_150260_c()));
        }

        @Override
        public boolean func_70003_b(int permissionLevel, String commandName) {
            // The command name is ignored and only the level decides, unlike the game's players,
            // which also let some commands through by name.
            return level >= permissionLevel;
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("org.apache.logging.log4j.level", "INFO");
        Side side = Side.valueOf(args[1].toUpperCase());
        MinecraftServer server = start(new File(args[0]), side, Integer.parseInt(args[2]));
        Sender sender = new Sender(args.length > 3 ? Integer.parseInt(args[3]) : 4);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            server.executeCommand(sender, line);
            if (side.isClient()) {
                Minecraft.func_71410_x().runTick();
            }
            sender.chat.forEach(System.out::println);
            sender.chat.clear();
        }
    }

    /**
     * Create the mod, run pre-init on <game folder>/config, open the worlds and run server-starting
     */
    public static MinecraftServer start(File gameDir, Side side, int placed) throws Exception {
        Object mod = new Fickle();
        fire(mod, new FMLPreInitializationEvent(new File(gameDir, "config")));
        MinecraftServer server = new MinecraftServer(place(new WorldServer(), placed), place(new WorldServer(), placed));
        FMLCommonHandler.instance().side = side;
        FMLCommonHandler.instance().server = server;
        if (side.isClient()) {
            new Minecraft(place(new World(), placed));
        }
        fire(mod, new FMLServerStartingEvent(server));
        return server;
    }

    private static <W extends World> W place(W world, int placed) {
        for (int i = 0; i < placed; i++) {
            world.func_175690_a(new BlockPos(i, 64, 0), new TileEntityPlushie());
        }
        return world;
    }

    private static void fire(Object mod, Object event) throws Exception {
        for (Method method : mod.getClass().getMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                method.invoke(mod, event);
            }
        }
    }
}
