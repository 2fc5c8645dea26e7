// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import org.bukkit.metadata.MetadataValue;

public interface Entity {
	void setMetadata(String metadataKey, MetadataValue newMetadataValue);
	boolean hasMetadata(String metadataKey);
}
