/*
 * Drives the /fickle command end to end: each test writes JSON definition files into a temporary
 * config/fickle folder, starts the example host, then types command lines and checks the chat
 * lines a fresh Sender collected. Files must be written before start when pre-init should load
 * them; files written afterwards show up only after "fickle reload". PlushieRegistry is static and
 * outlives each host, so setUp empties it before every test.
 */
package com.example.fickle.fickle.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.fickle.fickle.config.PlushieConfig;
import com.example.fickle.fickle.config.PlushieRegistry;

import example.ExampleHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.Side;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs /fickle through the mod as the example host loads it, on a temporary game folder
 */
public class CommandFickleTest {
    
    /**
     * Printed after the title for a bare /fickle, and after the error line for an unknown
     * subcommand.
     */
    private static final String USAGE = "Usage: /fickle <reload|list|info <id>>";
    
    /**
     * A fresh root for each test that the host treats as the game folder, so definitions live in
     * <root>/config/fickle, as Fickle.preInit derives from config plus the mod id.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    
    private File dir;
    /**
     * Set by start; run needs it, so every test starts the host before its first command.
     */
    private MinecraftServer server;
    
    @Before
    public void setUp() {
        // Needed because pre-init loads without clearing, and register keeps the first of two
        // equal ids, so a "fickle" left from an earlier test would block this test's files and
        // change its counts.
        PlushieRegistry.clear();
        dir = new File(temp.getRoot(), "config/fickle");
        dir.mkdirs();
    }
    
    /**
     * Files.write replaces an existing file, which the edit and reload tests rely on.
     */
    private void write(String name, String json) throws Exception {
        Files.write(new File(dir, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
    
    /**
     * Builds the smallest definition validate accepts: id, modelPath and texturePath; extra must
     * start with a comma, e.g. plushie("x", "") gives {"id": "x", "modelPath": "a:m",
     * "texturePath": "a:t"}.
     */
    private static String plushie(String id, String extra) {
        return "{\"id\": \"" + id + "\", \"modelPath\": \"a:m\", \"texturePath\": \"a:t\"" + extra + "}";
    }
    
    /**
     * Each server world gets placed plushie tile entities at (i, 64, 0); a client start also gets
     * a client world with the same count.
     */
    private void start(Side side, int placed) throws Exception {
        server = ExampleHost.start(temp.getRoot(), side, placed);
    }
    
    /**
     * A new Sender per call, so the list holds only this command's lines, formatting codes
     * stripped.
     */
    private List<String> run(int level, String line) {
        ExampleHost.Sender sender = new ExampleHost.Sender(level);
        server.executeCommand(sender, line);
        return sender.chat;
    }
    
    /**
     * Level 4 passes the permission check; the tests below show level 2 is already enough.
     */
    private List<String> run(String line) {
        return run(4, line);
    }
    
    @Test
    public void startWritesDefaultsOnceAndSkipsBadFiles() throws Exception {
        // The upper-case extension is still expected to load, as " - extra (Extra)" shows; the
        // last six files each lack something or name an unknown material and are expected to be
        // skipped.
        write("Extra.JSON", plushie("extra", ", \"displayName\": \"Extra\""));
        write("copy1.json", plushie("copy", ", \"displayName\": \"copy1\""));
        write("copy2.json", plushie("copy", ", \"displayName\": \"copy2\""));
        write("broken.json", "{\"id\": ");
        write("empty.json", "");
        write("noid.json", "{\"modelPath\": \"a:m\", \"texturePath\": \"a:t\"}");
        write("nomodel.json", "{\"id\": \"nomodel\", \"texturePath\": \"a:t\"}");
        write("notexture.json", "{\"id\": \"notexture\", \"modelPath\": \"a:m\"}");
        write("plastic.json", plushie("plastic", ", \"material\": \"plastic\""));
        start(Side.SERVER, 0);
        
        // Start is expected to write the example template and a default fickle.json, since
        // "fickle" is listed without any file for it written here.
        assertTrue(new File(dir, "_example.json.disabled").isFile());
        // Of two files with one id, the one listed first stays
        String first = dir.list((folder, name) -> name.startsWith("copy"))[0].replace(".json", "");
        // Registry order follows load order, so the entry lines are sorted before comparing; the
        // count is 3: copy, extra and fickle.
        assertEquals(Arrays.asList("Registered Plushies (3):", " - copy (" + first + ")", " - extra (Extra)", " - fickle (Fickle)"),
            sorted(run("/fickle list")));
        
        write("fickle.json", plushie("fickle", ", \"displayName\": \"Edited\""));
        // Without clearing, the old "fickle" would stay first and the edited one would be rejected
        // as a duplicate; the edited name then proves start does not overwrite an existing
        // fickle.json.
        PlushieRegistry.clear();
        start(Side.SERVER, 0);
        assertTrue(run("fickle list").contains(" - fickle (Edited)"));
    }
    
    private static List<String> sorted(List<String> lines) {
        // Sorts in place through the subList view, by natural order, leaving the header line at
        // index 0.
        lines.subList(1, lines.size()).sort(null);
        return lines;
    }
    
    @Test
    public void bareCommandAndUnknownSubcommand() throws Exception {
        start(Side.SERVER, 0);
        assertEquals(Arrays.asList("Fickle Plushie Framework", USAGE), run("fickle"));
        // The command name is matched in any case and the unknown subcommand is echoed lower-cased
        // ("Dance" becomes "dance").
        assertEquals(Arrays.asList("Unknown subcommand: dance", USAGE), run("FICKLE Dance"));
        assertEquals(run("fickle list"), run("fickle LIST"));
    }
    
    @Test
    public void listWithNothingLoaded() throws Exception {
        // An existing but invalid fickle.json keeps the default from being written, so nothing
        // registers.
        write("fickle.json", "{}");
        start(Side.SERVER, 0);
        assertEquals(Arrays.asList("No plushies registered."), run("fickle list"));
    }
    
    @Test
    public void infoShowsTheFileValues() throws Exception {
        write("plain.json", plushie("plain", ""));
        start(Side.SERVER, 0);
        // Duration 12 and amount 0.35 differ from the field defaults 10 and 0.3, so these values
        // come from the default file.
        assertEquals(Arrays.asList("Plushie Info: Fickle", "  ID: fickle", "  Model: fickle:plushie/fickle",
            "  Texture: fickle:textures/plushie/ficklenew.png", "  Scale: 1.0", "  Squish Duration: 12 ticks",
            "  Squish Amount: 0.35", "  Squish Style: bounce", "  Material: cloth",
            "  Squish Sound: fickle:plushie.squish"), run("fickle info fickle"));
        List<String> plain = run("fickle info plain");
        assertEquals("Plushie Info: plain", plain.get(0));
        // "plain" sets no displayName, so the title falls back to its id; index 9 is the squish
        // sound line.
        assertEquals("  Squish Sound: (material default)", plain.get(9));
        // Ids are looked up by exact case, so "Fickle" is unknown.
        assertEquals(Arrays.asList("Unknown plushie: Fickle"), run("fickle info Fickle"));
        assertEquals(Arrays.asList("Usage: /fickle info <plushie_id>"), run("fickle info"));
    }
    
    @Test
    public void reloadOnDedicatedServer() throws Exception {
        write("changed.json", plushie("changed", ", \"displayName\": \"Old\""));
        write("gone.json", plushie("gone", ""));
        // Two server worlds with two plushies each give the "Refreshed 4" line below.
        start(Side.SERVER, 2);
        
        write("changed.json", plushie("changed", ", \"displayName\": \"New\""));
        write("added.json", plushie("added", ""));
        new File(dir, "gone.json").delete();
        new File(dir, "fickle.json").delete();
        // After the edits the folder yields 3 definitions: added, changed and a fickle.json
        // written again since it was deleted.
        assertEquals(Arrays.asList("Reloading plushie definitions...", "Refreshed 4 placed plushies",
            "Reloaded 3 plushie definitions.", "Models and tile entities refreshed."), run("fickle reload"));
        
        assertTrue(new File(dir, "fickle.json").isFile());
        assertEquals(Arrays.asList("Registered Plushies (3):", " - added (added)", " - changed (New)", " - fickle (Fickle)"),
            sorted(run("fickle list")));
        // Each placed plushie in every server world is expected to get one block update.
        for (World world : server.field_71305_c) {
            assertEquals(2, world.blockUpdates.size());
        }
    }
    
    @Test
    public void reloadInSinglePlayerMarksClientOnNextTick() throws Exception {
        start(Side.CLIENT, 1);
        write("added.json", plushie("added", ""));
        // Only the two server worlds are counted (2 × 1); the definitions are fickle and added.
        assertEquals(Arrays.asList("Reloading plushie definitions...", "Refreshed 2 placed plushies",
            "Reloaded 2 plushie definitions.", "Models and tile entities refreshed."), run("fickle reload"));
        World clientWorld = Minecraft.func_71410_x().field_71441_e;
        // The client's render update is queued on the client and runs only on its next tick.
        assertTrue(clientWorld.renderUpdates.isEmpty());
        Minecraft.func_71410_x().runTick();
        // Passes because both sides hold the same BlockPos object; the stub BlockPos defines no
        // equals.
        assertEquals(clientWorld.field_147482_g.get(0).func_174877_v(), clientWorld.renderUpdates.get(0));
    }
    
    @Test
    public void senderBelowLevelTwoIsRefused() throws Exception {
        start(Side.SERVER, 0);
        write("added.json", plushie("added", ""));
        assertEquals(Arrays.asList("You do not have permission to use this command."), run(1, "fickle reload"));
        // The refused reload must not load added.json, so only fickle remains.
        assertEquals(1, PlushieRegistry.getDefinitionCount());
        // With no plushies placed, no "Refreshed" line is expected.
        assertEquals(Arrays.asList("Reloading plushie definitions...", "Reloaded 2 plushie definitions.",
            "Models and tile entities refreshed."), run(2, "fickle reload"));
    }
    
    @Test
    public void savedDefinitionLoadsBack() throws Exception {
        write("full.json", plushie("full", ", \"tooltip\": \"Soft\", \"offsetX\": 0.25, \"animated\": false,"
            + " \"scale\": 2.5, \"squishDuration\": 7, \"squishAmount\": 0.5, \"squishStyle\": \"wobble\","
            + " \"material\": \"metal\", \"squishSound\": \"a:s\""));
        start(Side.SERVER, 0);
        List<String> before = run("fickle info full");
        
        File other = temp.newFolder("other");
        File saved = new File(other, "saved.json");
        assertTrue(PlushieConfig.saveDefinition(PlushieRegistry.getDefinition("full"), saved));
        String text = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
        // Tooltip, offsetX and animated are not printed by info, so the saved text itself is
        // checked for them.
        assertTrue(text.contains("\"tooltip\": \"Soft\"") && text.contains("\"offsetX\": 0.25") && text.contains("\"animated\": false"));
        PlushieRegistry.clear();
        // Loading the saved file from another folder must give identical info lines, proving the
        // save and load round trip.
        PlushieConfig.loadPlushieDefinitions(other);
        assertEquals(before, run("fickle info full"));
        
        // Saving into a folder that does not exist is expected to return false rather than throw.
        assertFalse(PlushieConfig.saveDefinition(PlushieRegistry.getDefinition("full"), new File(other, "missing/x.json")));
    }
}
