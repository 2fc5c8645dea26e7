/*
 * Adds race-based combat rules to a Bukkit server and builds the race selection menu. Each
 * player's race is held as a string in a static map keyed by player name. The map is loaded from
 * the config's races section when the plugin enables and written back when it disables. The two
 * event handlers read that map: the damage handler scales damage or adds an effect by the race of
 * the victim, of the attacker, or by a tag on a projectile, and the bow handler sets that tag when
 * an arrow is shot. The menu builder reads every item, slot, name and lore line from the settings
 * section of the config each time it is called.
 */
package me.weldaza.Irk;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.weldaza.Irk.Command.IrkCommand;
import me.weldaza.Irk.Listener.AuthmeListener;
import me.weldaza.Irk.Menu.Join;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Ana extends JavaPlugin implements Listener {

    /**
     * Set in onEnable and read by getAna and by the static menu builder, so both need the plugin
     * enabled first; before that the field is null.
     */
    public static Ana ana;
    /**
     * Maps a player name to a race string such as Orc, Elf or Goblin. Keys are names, not UUIDs,
     * and the matching is case-sensitive; the command class and both handlers rely on this one
     * shared map.
     */
    public static HashMap<String, String> oyuncuirk = new HashMap<String, String>();

    /**
     * The config is created before the races section is read. The static instance is assigned
     * before the command executor and listeners are registered, so anything reaching the plugin
     * through the static field finds it.
     */
    public void onEnable() {
        this.createConfig();
        ana = this;
       // Copies each top-level key under races, a player name, with its string value into the map;
       // with no races section the map stays empty.
       if(getConfig().isSet("races")) {
           for(String name : getConfig().getConfigurationSection("races").getKeys(false)) {
               oyuncuirk.put(name, getConfig().getString("races."+name));
           }
       }
        this.getCommand("race").setExecutor(new IrkCommand());
        getServer().getPluginManager().registerEvents(this, this);
        getServer().getPluginManager().registerEvents(new Join(), this);
        // When settings.authme is true, the extra listener is registered only if the named plugin
        // is loaded; otherwise the plugin disables itself.
        if (ana.getConfig().getBoolean("settings.authme")) {
        if(Bukkit.getPluginManager().getPlugin("AuthMe") != null) {
            getServer().getPluginManager().registerEvents(new AuthmeListener(), this);
            getLogger().info("§eRace > AuthMe Found!");
        } else {
            getLogger().info("§eRace > AuthMe Couldn't Found!");
            getLogger().info("§eRace > Plugin Disabling!");
            setEnabled(false);
        }
        }
        getLogger().info("-----------------------------");
        getLogger().info("§eRace by Kerem Tan §aEnabled");
        getLogger().info("-----------------------------");
    }
    /**
     * Writes every map entry back under races.<name> before saving, so races assigned while the
     * server runs persist to the next enable.
     */
    public void onDisable() {
        for(String s : oyuncuirk.keySet()) {
            getConfig().set("races."+s, oyuncuirk.get(s));
        }
        this.saveConfig();
        getLogger().info("§8§l-----------------------------");
        getLogger().info("§eRace by Kerem Tan §cDisabled");
        getLogger().info("§8§l-----------------------------");
    }

    @EventHandler
    public void DamageEvent(EntityDamageByEntityEvent event) {
        if (event.getEntity() instanceof Player) {
            Player player = (Player)event.getEntity();
            if("Goblin".equals(oyuncuirk.get(player.getName()))) {
            	
            	// A Goblin who takes entity damage turns invisible. The
            	// duration is 200 ticks, which is 10 seconds at 20 ticks per second. The
            	// amplifier 0 is level I.
            	player.addPotionEffect(
            		    new PotionEffect(
            		        PotionEffectType.INVISIBILITY,
            		        200, // the duration in ticks
            		        0));
            }
        	}
 
        // A player attacker of race Orc deals 1.5 times the damage, so 4.0 becomes 6.0. A
        // non-player damager, such as an arrow, is checked for the tags set in BowDamage, and only
        // the first matching tag applies.
        if (event.getDamager() instanceof Player) {
            Player player = (Player)event.getDamager();
            if(oyuncuirk.containsKey(player.getName())) {
                if("Orc".equals(oyuncuirk.get(player.getName()))) {

                    event.setDamage(event.getDamage() * 1.5);
                }
            }
        } else if(event.getDamager().hasMetadata("elf")) {
        	// An arrow tagged elf doubles the damage, so 4.0 becomes 8.0; an arrow tagged goblin
        	// multiplies it by 1.5.
        	event.setDamage(event.getDamage() * 2 );
        } else if(event.getDamager().hasMetadata("goblin")) {
        	event.setDamage(event.getDamage() * 1.5 );
        }
    }


    /**
     * Tags the fired projectile with the shooter's race so DamageEvent can scale its hit later;
     * shooters with no race, or another race, fire normally.
     */
    @EventHandler
    public void BowDamage(EntityShootBowEvent event) {
        if (event.getEntity() instanceof Player) {
            Player player = (Player)event.getEntity();
            if(oyuncuirk.containsKey(player.getName())) {
                if("Elf".equals(oyuncuirk.get(player.getName()))) {
                	event.getProjectile().setMetadata("elf", new FixedMetadataValue(this, "elf"));
                } else if("Goblin".equals(oyuncuirk.get(player.getName()))) {
                	event.getProjectile().setMetadata("goblin", new FixedMetadataValue(this, "goblin"));
                } else if("Orc".equals(oyuncuirk.get(player.getName()))) {
                	// Orcs cannot shoot: the shot is cancelled, and the settings.orcbow message is
                	// sent with its & colour codes translated.
                	event.setCancelled(true);
                	player.sendMessage(ChatColor.translateAlternateColorCodes('&', ana.getConfig().getString("settings.orcbow")));
                	
                }
            }
        }
    }
    /**
     * Builds a new inventory on each call from the current config, with one item each for Orc,
     * Elf, Goblin, Human and Dwarf. Each block follows the same steps using its own
     * settings.<Race> keys.
     */
    public static Inventory IrkMenu() {
        // The holder is null, and settings.guirows is passed as the size argument, which Bukkit
        // reads as a number of slots.
        Inventory IrkMenu = Bukkit.createInventory(null, ana.getConfig().getInt("settings.guirows"), ChatColor.translateAlternateColorCodes('&', ana.getConfig().getString("settings.title")));

        // The item string has the form MATERIAL:amount or MATERIAL:amount:durability. For example,
        // DIAMOND_AXE:1:5 gives one axe with durability 5, while DIAMOND_AXE:1 leaves the
        // durability unchanged.
        String[] orkitem = ana.getConfig().getString("settings.Orc.item").split(":");
        ItemStack ork = new ItemStack(Material.valueOf(orkitem[0]));
        if(ana.getConfig().getBoolean("settings.Orc.shiny")) {
            // A shiny item gets a level 1 durability enchantment only to show the glint; the
            // HIDE_ENCHANTS flag added to the meta below keeps the enchantment line out of the
            // tooltip.
            ork.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        }
        ork.setAmount(Integer.parseInt(orkitem[1]));
        if (orkitem.length == 3) {
            ork.setDurability((short) Integer.parseInt(orkitem[2]));
        }
        ItemMeta orkmeta = ork.getItemMeta();
        if(ana.getConfig().getBoolean("settings.Orc.shiny")) {
            orkmeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        orkmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', ana.getConfig().getString("settings.Orc.name")));
        List<String> orclore = new ArrayList<String>();
        for (String string : ana.getConfig().getStringList("settings.Orc.lore")) {
            orclore.add(ChatColor.translateAlternateColorCodes('&', string));
        }
        orkmeta.setLore(orclore);
        ork.setItemMeta(orkmeta);
        // Slots come from the config; if two races share a slot, the item set later in this method
        // replaces the earlier one.
        IrkMenu.setItem(ana.getConfig().getInt("settings.Orc.slot"), ork);

        String[] elfitem = ana.getConfig().getString("settings.Elf.item").split(":");
        ItemStack elf = new ItemStack(Material.valueOf(elfitem[0]));
        if(ana.getConfig().getBoolean("settings.Elf.shiny")) {
            elf.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        }
        elf.setAmount(Integer.parseInt(elfitem[1]));
        if (elfitem.length == 3) {
            elf.setDurability((short) Integer.parseInt(elfitem[2]));
        }
        ItemMeta elfmeta = elf.getItemMeta();
        if(ana.getConfig().getBoolean("settings.Elf.shiny")) {
            elfmeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        elfmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', ana.getConfig().getString("settings.Elf.name")));
        List<String> elflore = new ArrayList<String>();
        for (String string : ana.getConfig().getStringList("settings.Elf.lore")) {
            elflore.add(ChatColor.translateAlternateColorCodes('&', string));
        }
        elfmeta.setLore(elflore);
        elf.setItemMeta(elfmeta);
        IrkMenu.setItem(ana.getConfig().getInt("settings.Elf.slot"), elf);

        String[] goblinitem = ana.getConfig().getString("settings.Goblin.item").split(":");
        ItemStack goblin = new ItemStack(Material.valueOf(goblinitem[0]));
        if(ana.getConfig().getBoolean("settings.Goblin.shiny")) {
            goblin.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        }
        goblin.setAmount(Integer.parseInt(goblinitem[1]));
        if (goblinitem.length == 3) {
            goblin.setDurability((short) Integer.parseInt(goblinitem[2]));
        }
        ItemMeta goblinmeta = goblin.getItemMeta();
        if(ana.getConfig().getBoolean("settings.Goblin.shiny")) {
            goblinmeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        goblinmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', ana.getConfig().getString("settings.Goblin.name")));
        List<String> goblinlore = new ArrayList<String>();
        for (String string : ana.getConfig().getStringList("settings.Goblin.lore")) {
            goblinlore.add(ChatColor.translateAlternateColorCodes('&', string));
        }
        goblinmeta.setLore(goblinlore);
        goblin.setItemMeta(goblinmeta);
        IrkMenu.setItem(ana.getConfig().getInt("settings.Goblin.slot"), goblin);

        // The Human and Dwarf items are built the same way from their own settings sections; no
        // combat rule in this class reads either of those races.
        String[] insanitem = ana.getConfig().getString("settings.Human.item").split(":");
        ItemStack insan = new ItemStack(Material.valueOf(insanitem[0]));
        if(ana.getConfig().getBoolean("settings.Human.shiny")) {
            insan.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        }
        insan.setAmount(Integer.parseInt(insanitem[1]));
        if (insanitem.length == 3) {
            insan.setDurability((short) Integer.parseInt(insanitem[2]));
        }
        ItemMeta insanmeta = insan.getItemMeta();
        if(ana.getConfig().getBoolean("settings.Human.shiny")) {
            insanmeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        insanmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', ana.getConfig().getString("settings.Human.name")));
        List<String> insanlore = new ArrayList<String>();
        for (String string : ana.getConfig().getStringList("settings.Human.lore")) {
            insanlore.add(ChatColor.translateAlternateColorCodes('&', string));
        }
        insanmeta.setLore(insanlore);
        insan.setItemMeta(insanmeta);
        IrkMenu.setItem(ana.getConfig().getInt("settings.Human.slot"), insan);

        String[] cuceitem = ana.getConfig().getString("settings.Dwarf.item").split(":");
        ItemStack cuce = new ItemStack(Material.valueOf(cuceitem[0]));
        if(ana.getConfig().getBoolean("settings.Dwarf.shiny")) {
            cuce.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        }
        cuce.setAmount(Integer.parseInt(cuceitem[1]));
        if (cuceitem.length == 3) {
            cuce.setDurability((short) Integer.parseInt(cuceitem[2]));
        }
        ItemMeta cucemeta = cuce.getItemMeta();
        if(ana.getConfig().getBoolean("settings.Dwarf.shiny")) {
            cucemeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        cucemeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', ana.getConfig().getString("settings.Dwarf.name")));
        List<String> cucelore = new ArrayList<String>();
        for (String string : ana.getConfig().getStringList("settings.Dwarf.lore")) {
            cucelore.add(ChatColor.translateAlternateColorCodes('&', string));
        }
        cucemeta.setLore(cucelore);
        cuce.setItemMeta(cucemeta);
        IrkMenu.setItem(ana.getConfig().getInt("settings.Dwarf.slot"), cuce);


        return IrkMenu;
    }
    /**
     * Makes the data folder if needed and writes the bundled default config.yml when none exists;
     * saveDefaultConfig does not overwrite an existing file, so an edited config is kept.
     * Exceptions are printed, not rethrown, so onEnable goes on.
     */
    private void createConfig() {
        try {
            if (!getDataFolder().exists()) {
                getDataFolder().mkdirs();
            }
            File file = new File(getDataFolder(), "config.yml");
            if (!file.exists()) {
                getLogger().info("Config.yml not found, creating!");
                saveDefaultConfig();
            } else {
                getLogger().info("Config.yml found, loading!");
            }
            saveDefaultConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static accessor used by the command class; it returns the instance set in onEnable.
     */
    public static Ana getAna() {
        return ana;
    }
}
