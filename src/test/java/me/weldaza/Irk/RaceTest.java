/*
 * Runs the Race plug-in end to end. Each test builds a StandInServer over a temporary folder with
 * start, then feeds it typed lines such as join, cmd, click, close, tick, login, hit, shoot and
 * stop through run. It then checks the printed text, the players' health, effects, messages and
 * open menu, the config file and Ana.oyuncuirk. System.out is swapped for a buffer around every
 * test, so run can return only what its own lines printed. Tests that need an edited config call
 * start twice: the first start writes the default config.yml, edit changes it, and the second
 * start reads the change.
 */
package me.weldaza.Irk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Runs the plug-in in the stand-in server, which loads it from plugin.yml, and drives it with the
 * server's typed lines.
 */
public class RaceTest {

    /**
     * JUnit gives each test a fresh root, so a config.yml written by one test cannot reach
     * another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * The real standard output, kept so tearDown can restore it.
     */
    private final PrintStream console = System.out;
    /**
     * Replaced by every start; all helpers act on the latest server.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // Ana.oyuncuirk is static, so it outlives servers and tests; clearing it stops one test's
        // picks from showing up in the next.
        Ana.oyuncuirk.clear();
        // Autoflush makes every println land in out at once.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void tearDown() {
        System.setOut(console);
    }

    private void start(String... plugins) throws Exception {
        server = new StandInServer(folder.getRoot(), plugins);
    }

    private File config() {
        return new File(folder.getRoot(), "plugins/Race/config.yml");
    }

    private String readConfig() throws IOException {
        return new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Fails the test if the text is absent, so a changed default cannot leave the edit silently
     * unapplied.
     */
    private void edit(String from, String to) throws IOException {
        assertTrue(readConfig().contains(from));
        Files.write(config().toPath(), readConfig().replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the lines and returns what the server printed for them. */
    private String run(String... lines) {
        // Reset first so the result holds only the output of these lines.
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        return out.toString();
    }

    private StandInPlayer player(String name) {
        return server.getPlayer(name);
    }

    private Inventory menu(String name) {
        // Null when the player has no open view; otherwise the menu shown on top.
        return player(name).getOpenInventory() == null ? null : player(name).getOpenInventory().getTopInventory();
    }

    /**
     * Lists type name and amplifier in the order the player holds the effects, e.g. "JUMP 1 SPEED
     * 1"; trim drops the trailing space, and no effects gives an empty string.
     */
    private static String effects(StandInPlayer player) {
        String effects = "";
        for (PotionEffect effect : player.getActivePotionEffects()) {
            effects += effect.getType().getName() + " " + effect.getAmplifier() + " ";
        }
        return effects.trim();
    }

    private static String last(StandInPlayer player) {
        return player.getMessages().get(player.getMessages().size() - 1);
    }

    private void pick(String name, int slot) {
        // Joins with race.change, opens the menu with /race and clicks the slot; in the tests
        // below, slots 11 to 15 give Orc, Elf, Goblin, Human and Dwarf.
        run("join " + name + " race.change", "cmd " + name + " race", "click " + name + " " + slot);
    }

    @Test
    public void firstStartWritesConfigAndStopSavesRacesForTheNextStart() throws Exception {
        start();
        // The first start copies the bundled config.yml unchanged.
        assertEquals(new String(Files.readAllBytes(Paths.get(getClass().getResource("/config.yml").toURI())), StandardCharsets.UTF_8), readConfig());
        pick("Steve", 11);
        // Stopping saves the picks under races, which the next start reads back.
        run("stop");
        assertTrue(readConfig().contains("races:\n  Steve: Orc\n"));

        // With the map cleared, Steve's Orc can only come from the saved file.
        Ana.oyuncuirk.clear();
        start();
        assertEquals("Orc", Ana.oyuncuirk.get("Steve"));
        run("join Steve");
        assertEquals(30, player("Steve").getMaxHealth(), 0);
        assertEquals("SLOW 0", effects(player("Steve")));
        // Slowness must hold again after a respawn and one tick.
        run("respawn Steve", "tick 1");
        assertEquals("SLOW 0", effects(player("Steve")));
    }

    @Test
    public void raceMenuIsBuiltFromConfig() throws Exception {
        start();
        // Adds amount 2 and damage 5 to Dwarf's entry, checked at slot 15 as DIAMOND_PICKAXE 2 5.
        edit("DIAMOND_PICKAXE:1", "DIAMOND_PICKAXE:2:5");
        start();
        run("join Steve race.change", "cmd Steve race");
        Inventory menu = menu("Steve");
        assertEquals("\u00a78Choose your race", menu.getTitle());
        assertEquals(27, menu.getSize());
        ItemStack orc = menu.getItem(11);
        assertEquals("IRON_AXE 1 0 \u00a72Orc", orc.getType() + " " + orc.getAmount() + " " + orc.getDurability() + " " + orc.getItemMeta().getDisplayName());
        assertEquals(Arrays.asList("\u00a7730 max health, Slowness I", "\u00a77Melee hits deal x1.5, no bows"), orc.getItemMeta().getLore());
        assertEquals(1, (int) orc.getEnchantments().get(Enchantment.DURABILITY));
        assertTrue(orc.getItemMeta().getItemFlags().contains(ItemFlag.HIDE_ENCHANTS));
        ItemStack elf = menu.getItem(12);
        assertTrue(elf.getEnchantments().isEmpty() && elf.getItemMeta().getItemFlags().isEmpty());
        ItemStack dwarf = menu.getItem(15);
        assertEquals("DIAMOND_PICKAXE 2 5", dwarf.getType() + " " + dwarf.getAmount() + " " + dwarf.getDurability());
        assertEquals("\u00a7bDwarf", dwarf.getItemMeta().getDisplayName());
        assertEquals("\u00a76Goblin", menu.getItem(13).getItemMeta().getDisplayName());
        assertEquals("\u00a7fHuman", menu.getItem(14).getItemMeta().getDisplayName());
    }

    @Test
    public void raceCommandChecksPermissionsAndReloads() throws Exception {
        start();
        run("join Admin race.change race.admin", "join Player race.change", "join Guest");
        // The reload reply is read from config, so editing it proves that /race reload rereads the
        // file.
        edit("Config reloaded.", "Reread.");
        run("cmd Admin race reload");
        assertEquals("\u00a7aReread.", last(player("Admin")));
        run("cmd Admin race foo");
        // Message 0 is the reload reply; an unknown argument adds the red usage line, then the
        // command's usage text.
        assertEquals(Arrays.asList("\u00a7cUsage: /race [reload]", "/race [reload]"), player("Admin").getMessages().subList(1, 3));
        run("cmd Player race reload", "cmd Guest race");
        assertEquals("\u00a7cYou do not have permission.", player("Player").getMessages().get(0));
        assertEquals("\u00a7cYou do not have permission.", player("Guest").getMessages().get(0));
        assertNull(menu("Guest"));
        assertEquals("", run("console race"));
    }

    @Test
    public void clickingRaceAppliesItAndTakesTheOldOneAway() throws Exception {
        start();
        pick("Steve", 12);
        assertEquals("Elf", Ana.oyuncuirk.get("Steve"));
        assertEquals("\u00a7aYou are now an Elf.", last(player("Steve")));
        assertEquals(10, player("Steve").getMaxHealth(), 0);
        assertEquals("JUMP 1 SPEED 1", effects(player("Steve")));
        assertNull(menu("Steve"));
        // Slot 29 lies past the 27-slot menu, so the race stays Elf.
        run("cmd Steve race", "click Steve 29");
        assertEquals("Elf", Ana.oyuncuirk.get("Steve"));
        // Switching to Human brings max health back to 20 and removes the Elf effects.
        run("cmd Steve race", "click Steve 14");
        assertEquals("Human", Ana.oyuncuirk.get("Steve"));
        assertEquals(20, player("Steve").getMaxHealth(), 0);
        assertEquals("", effects(player("Steve")));
        run("cmd Steve race", "click Steve 15");
        assertEquals(30, player("Steve").getMaxHealth(), 0);
        assertEquals("DAMAGE_RESISTANCE 1 SLOW 0", effects(player("Steve")));
    }

    @Test
    public void menuComesBackUntilRaceIsPicked() throws Exception {
        start();
        // Four ticks after joining, the menu is not open yet.
        run("join Steve race.change", "tick 4");
        assertNull(menu("Steve"));
        // The fifth tick opens it; clicking slot 0 sets no race and leaves no menu open.
        run("tick 1", "click Steve 0");
        assertNull(Ana.oyuncuirk.get("Steve"));
        assertNull(menu("Steve"));
        // Closing without a race brings the menu back after five ticks, not four.
        run("tick 5", "close Steve", "tick 4");
        assertNull(menu("Steve"));
        run("tick 1", "click Steve 13");
        assertEquals("SLOW 0", effects(player("Steve")));
        // With a race picked, closing the menu no longer reopens it.
        run("cmd Steve race", "close Steve", "tick 5");
        assertNull(menu("Steve"));
    }

    @Test
    public void withAuthmeLoginDoesTheJoinWork() throws Exception {
        start();
        edit("authme: false", "authme: true");
        // A saved Goblin for Steve is appended so his effects after login can be checked.
        Files.write(config().toPath(), "races:\n  Steve: Goblin\n".getBytes(StandardCharsets.UTF_8), java.nio.file.StandardOpenOption.APPEND);
        start();
        // With authme on but no AuthMe plug-in loaded, the plug-in ends up disabled.
        assertFalse(Ana.getAna().isEnabled());

        start("AuthMe");
        // Before login, even five ticks bring neither Steve's saved effects nor Alex's menu.
        run("join Steve", "join Alex race.change", "tick 5");
        assertEquals("", effects(player("Steve")));
        assertNull(menu("Alex"));
        run("login Steve", "login Alex", "tick 5");
        assertEquals("SLOW 0", effects(player("Steve")));
        assertEquals(27, menu("Alex").getSize());
    }

    @Test
    public void racesChangeCombat() throws Exception {
        start();
        pick("Orc", 11);
        pick("Elf", 12);
        pick("Goblin", 13);
        pick("Human", 14);
        // Orc melee turns 4 into 6, while a Human hitting an Orc stays at 4; Elf arrows turn 3
        // into 6 and Goblin arrows turn 2 into 3.
        assertTrue(run("hit Orc Human 4").contains("Orc hits Human for 6.0 damage"));
        assertTrue(run("hit Human Orc 4").contains("Human hits Orc for 4.0 damage"));
        assertTrue(run("shoot Elf Human 3").contains("Elf's arrow hits Human for 6.0 damage"));
        assertTrue(run("shoot Goblin Human 2").contains("Goblin's arrow hits Human for 3.0 damage"));
        assertTrue(run("shoot Human Goblin 2").contains("Human's arrow hits Goblin for 2.0 damage"));
        assertTrue(run("shoot Orc Human 2").contains("Orc's shot is cancelled"));
        assertEquals("\u00a7cOrcs cannot shoot bows.", last(player("Orc")));
        assertEquals("SLOW 0 INVISIBILITY 0", effects(player("Goblin")));
        assertEquals("", effects(player("Human")));
        assertEquals("SLOW 0", effects(player("Orc")));
    }
}
