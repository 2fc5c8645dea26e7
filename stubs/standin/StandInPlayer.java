// Stand-in for a player on a Bukkit server: it keeps what plug-ins do to it and prints each change.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class StandInPlayer extends StandInEntity implements Player {
	private final StandInServer server;
	private final String name;
	private final Collection<String> permissions;
	private final List<String> messages = new ArrayList<>();
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
	private double maxHealth = 20;
	private InventoryView view;

	StandInPlayer(StandInServer server, String name, Collection<String> permissions) {
		this.server = server;
		this.name = name;
		this.permissions = permissions;
	}

	private void print(String change) {
		System.out.println(name + " " + change);
	}

	public String getName() {
		return name;
	}

	/**
	 * Only the names passed in count; Bukkit also grants by operator status and defaults.
	 */
	public boolean hasPermission(String name) {
		return permissions.contains(name);
	}

	public List<String> getMessages() {
		return messages;
	}

	public void sendMessage(String message) {
		messages.add(message);
		print("gets message: " + message);
	}

	public double getMaxHealth() {
		return maxHealth;
	}

	/**
	 * Any value is kept; Bukkit rejects values at or below zero.
	 */
	public void setMaxHealth(double health) {
		maxHealth = health;
		print("max health: " + health);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(effects.values());
	}

	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		print("effect added: " + effect.getType().getName() + " amplifier " + effect.getAmplifier() + " for " + effect.getDuration() + " ticks");
		return true;
	}

	public void removePotionEffect(PotionEffectType type) {
		if (effects.remove(type) != null) {
			print("effect removed: " + type.getName());
		}
	}

	public InventoryView getOpenInventory() {
		return view;
	}

	public InventoryView openInventory(Inventory inventory) {
		// A view already open is replaced with no close event; Bukkit closes it first, firing
		// InventoryCloseEvent.
		view = new InventoryView() {
			public Inventory getTopInventory() {
				return inventory;
			}
		};
		print("opens \"" + inventory.getTitle() + "\", " + inventory.getSize() + " slots");
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null) {
				ItemMeta meta = item.getItemMeta();
				String line = "  slot " + slot + ": " + item.getType() + " x" + item.getAmount() + ", damage " + item.getDurability()
						+ ", name \"" + meta.getDisplayName() + "\", lore " + meta.getLore() + ", enchantments";
				for (Map.Entry<Enchantment, Integer> enchantment : item.getEnchantments().entrySet()) {
					line += " " + enchantment.getKey().getName() + " " + enchantment.getValue();
				}
				System.out.println(line + ", flags " + meta.getItemFlags());
			}
		}
		return view;
	}

	public void closeInventory() {
		if (view != null) {
			Inventory inventory = view.getTopInventory();
			view = null;
			print("closes \"" + inventory.getTitle() + "\"");
			server.callEvent(new InventoryCloseEvent(inventory, this));
		}
	}
}
