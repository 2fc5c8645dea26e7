// Stand-in for the Bukkit server API.
package org.bukkit.metadata;

public interface MetadataValue {
}
