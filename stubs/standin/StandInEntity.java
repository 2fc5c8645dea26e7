// Stand-in for an entity on a Bukkit server, such as an arrow: it keeps its metadata.
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Entity;
import org.bukkit.metadata.MetadataValue;

public class StandInEntity implements Entity {
	private final Map<String, MetadataValue> metadata = new HashMap<>();

	public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
		metadata.put(metadataKey, newMetadataValue);
	}

	public boolean hasMetadata(String metadataKey) {
		return metadata.containsKey(metadataKey);
	}
}
