// Stand-in for Minecraft's client: its world and the tasks queued for its next tick.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.world.World;

public class Minecraft {
    private static Minecraft instance;
    public World field_71441_e;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public Minecraft(World world) {
        this.field_71441_e = world;
        instance = this;
    }

    public static Minecraft func_71410_x() {
        return instance;
    }

    /**
     * Commands run on the integrated server's thread, never the client's, so a task is queued
     */
    public void func_152344_a(Runnable task) {
        tasks.add(task);
    }

    /**
     * The client's tick: run the queued tasks
     */
    public void runTick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }
}
