// Stand-in for a Bukkit server: loads the plug-in that plugin.yml names and turns typed lines into player actions.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Consumer;

import fr.xephi.authme.events.LoginEvent;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
	private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	private final List<Consumer<Event>> handlers = new ArrayList<>();
	private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
	private final JavaPlugin plugin;
	private long tick;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println("console gets message: " + message);
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};

	@SuppressWarnings("unchecked")
	public StandInServer(File directory, String... otherPlugins) throws ReflectiveOperationException {
		Bukkit.setServer(this);
		if (Arrays.asList(otherPlugins).contains("AuthMe")) {
			plugins.put("AuthMe", () -> true);
		}
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		String name = (String) description.get("name");
		for (Map.Entry<String, Map<String, Object>> command : ((Map<String, Map<String, Object>>) description.get("commands")).entrySet()) {
			commands.put(command.getKey(), new PluginCommand(command.getKey(), (String) command.getValue().get("usage")));
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugins.put(name, plugin);
		plugin.enable(name, new File(directory, "plugins/" + name), this, commands);
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."), args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (!server.run(line)) {
				return;
			}
		}
		server.run("stop");
	}

	public boolean run(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
			case "join":
				StandInPlayer player = new StandInPlayer(this, words[1], Arrays.asList(words).subList(2, words.length));
				players.put(words[1], player);
				callEvent(new PlayerJoinEvent(player));
				break;
			case "login":
				if (getPlugin("AuthMe") == null) {
					System.out.println("AuthMe is not loaded");
				} else {
					callEvent(new LoginEvent(online(words[1])));
				}
				break;
			case "cmd":
				command(online(words[1]), words[2], Arrays.copyOfRange(words, 3, words.length));
				break;
			case "console":
				command(console, words[1], Arrays.copyOfRange(words, 2, words.length));
				break;
			case "click":
				int slot = Integer.parseInt(words[2]);
				StandInPlayer clicker = online(words[1]);
				if (clicker.getOpenInventory() == null) {
					System.out.println(words[1] + " has no inventory open");
				} else {
					callEvent(new InventoryClickEvent(clicker.getOpenInventory().getTopInventory(), clicker, slot));
				}
				break;
			case "close":
				online(words[1]).closeInventory();
				break;
			case "hit":
				hit(online(words[1]), online(words[2]), Double.parseDouble(words[3]), words[1] + " hits ");
				break;
			case "shoot":
				double damage = Double.parseDouble(words[3]);
				StandInPlayer target = online(words[2]);
				StandInEntity arrow = new StandInEntity();
				EntityShootBowEvent shot = new EntityShootBowEvent(online(words[1]), arrow);
				callEvent(shot);
				if (shot.isCancelled()) {
					System.out.println(words[1] + "'s shot is cancelled");
				} else {
					hit(arrow, target, damage, words[1] + "'s arrow hits ");
				}
				break;
			case "respawn":
				StandInPlayer respawned = online(words[1]);
				callEvent(new PlayerRespawnEvent(respawned));
				for (PotionEffect effect : respawned.getActivePotionEffects()) {
					respawned.removePotionEffect(effect.getType());
				}
				break;
			case "tick":
				for (long end = tick + Long.parseLong(words[1]); tick < end;) {
					tick++;
					for (Map.Entry<Long, Runnable> task : new ArrayList<>(tasks)) {
						if (task.getKey() <= tick) {
							tasks.remove(task);
							task.getValue().run();
						}
					}
				}
				break;
			case "stop":
				plugin.disable();
				return false;
			default:
				System.out.println("Unknown action: " + line);
			}
		} catch (IndexOutOfBoundsException | NumberFormatException e) {
			System.out.println("Mistyped line: " + line);
		} catch (NoSuchElementException e) {
			System.out.println(e.getMessage());
		}
		return true;
	}

	private StandInPlayer online(String name) {
		if (!players.containsKey(name)) {
			throw new NoSuchElementException("No player named " + name + " is online");
		}
		return players.get(name);
	}

	public StandInPlayer getPlayer(String name) {
		return players.get(name);
	}

	private void command(CommandSender sender, String label, String[] args) {
		PluginCommand command = commands.get(label);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} else if (!command.getExecutor().onCommand(sender, command, label, args)) {
			sender.sendMessage(command.getUsage().replace("<command>", label));
		}
	}

	private void hit(Entity damager, StandInPlayer target, double damage, String what) {
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, target, damage);
		callEvent(event);
		System.out.println(what + target.getName() + " for " + event.getDamage() + " damage");
	}

	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		if (size < 9 || size > 54 || size % 9 != 0) {
			throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
		}
		ItemStack[] items = new ItemStack[size];
		return new Inventory() {
			public int getSize() {
				return items.length;
			}

			public ItemStack getItem(int index) {
				return items[index];
			}

			public void setItem(int index, ItemStack item) {
				items[index] = item;
			}

			public String getTitle() {
				return title;
			}
		};
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public int broadcastMessage(String message) {
		// Only joined players get the message here, unlike Bukkit, which also sends a broadcast to
		// the console.
		for (StandInPlayer player : players.values()) {
			player.sendMessage(message);
		}
		return players.size();
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are found, and handlers later run in registration order, unlike
		// Bukkit, which also registers non-public declared handler methods, orders handlers by
		// EventPriority and skips cancelled events for handlers marked ignoreCancelled.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(event -> {
					if (plugin.isEnabled() && method.getParameterTypes()[0].isInstance(event)) {
						try {
							method.invoke(listener, event);
						} catch (ReflectiveOperationException e) {
							e.printStackTrace(System.out);
						}
					}
				});
			}
		}
	}

	public void callEvent(Event event) {
		for (Consumer<Event> handler : handlers) {
			handler.accept(event);
		}
	}

	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		// The delay here counts only ticks advanced by the tick action, while Bukkit counts the
		// server's own ticks.
		tasks.add(new AbstractMap.SimpleEntry<>(tick + delay, task));
		return new BukkitTask() {
		};
	}
}
