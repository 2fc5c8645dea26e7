// Stand-in for the Bukkit server API.
package org.bukkit;

public enum Material {
	BOW, DIAMOND_PICKAXE, IRON_AXE, IRON_SWORD, STONE_SWORD
}
