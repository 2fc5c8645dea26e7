// Stand-in for the Bukkit server API.
package org.bukkit.inventory;

public interface Inventory {
	int getSize();
	ItemStack getItem(int index);
	void setItem(int index, ItemStack item);
	String getTitle();
}
