// Stand-in for the Bukkit server API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityShootBowEvent extends Event implements Cancellable {
	private final LivingEntity entity;
	private final Entity projectile;
	private boolean cancelled;

	/**
	 * Keeps no bow or force, which Bukkit's event carries.
	 */
	public EntityShootBowEvent(LivingEntity shooter, Entity projectile) {
		this.entity = shooter;
		this.projectile = projectile;
	}

	public LivingEntity getEntity() {
		return entity;
	}

	public Entity getProjectile() {
		return projectile;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
