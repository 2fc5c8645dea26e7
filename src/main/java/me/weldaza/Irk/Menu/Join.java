/*
 * Lets each player pick a race from a menu and keeps that race's health and potion bonuses on the
 * player. When settings.authme is false, joining either opens the menu for a player missing from
 * Ana.oyuncuirk or reapplies their stored race. A click in the menu resets the player through
 * irksec, records the new race and applies its bonuses. Closing the menu without a race reopens
 * it, so it keeps coming back until one is picked, and respawns reapply the bonuses one tick
 * later.
 */
package me.weldaza.Irk.Menu;

import me.weldaza.Irk.Ana;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Join implements Listener {

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// This is the reverse of the login listener's check, so this handler only acts when
		// settings.authme is false.
		if(Ana.getAna().getConfig().getBoolean("settings.authme")) return;
		if(!Ana.oyuncuirk.containsKey(e.getPlayer().getName())) {
			Bukkit.getScheduler().runTaskLater(Ana.getAna(), new Runnable() {
				
				@Override
				public void run() {
					e.getPlayer().openInventory(Ana.IrkMenu());
				}
			}, 5L);
			
		}else {
			 // The bonuses for each race must match those in the click handler, onRespawn and the
			 // login listener, so a change to one race's values has to be made in all four places.
			 if("Orc".equals(Ana.oyuncuirk.get(e.getPlayer().getName()))) {
					Player p = e.getPlayer();
					p.setMaxHealth(30);
					p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE,0));	
			  }else if("Elf".equals(Ana.oyuncuirk.get(e.getPlayer().getName()))) {
				  Player p = e.getPlayer();
			  		p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, Integer.MAX_VALUE,1));
			  		p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE,1));
				    p.setMaxHealth(10);

			  }else if("Goblin".equals(Ana.oyuncuirk.get(e.getPlayer().getName())) ) {
					Player p = e.getPlayer();

					p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE,0));	

					
					
			  }else if("Dwarf".equals(Ana.oyuncuirk.get(e.getPlayer().getName()))) {
					Player p = e.getPlayer();
					p.setMaxHealth(30);
					p.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, Integer.MAX_VALUE,1));

					p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE,0));	

			 }

			
		}
	}
	
	@EventHandler
	  public void onClick(InventoryClickEvent e) {
		// The menu is recognised only by matching the configured title after & colour codes are
		// translated, so any inventory with the same title is treated as the race menu.
		if (e.getInventory().getTitle().equals(ChatColor.translateAlternateColorCodes('&',Ana.getAna().getConfig().getString("settings.title")))) {

	      Player p = (Player) e.getWhoClicked();
	      // Raw slots count from the top inventory's first slot, so settings.Orc.slot 10 matches
	      // the eleventh slot. If two races share a slot, the earlier branch wins.
	      if(e.getRawSlot() == Ana.getAna().getConfig().getInt("settings.Orc.slot")) {
	    	  // irksec runs before the new race is stored: it drops the map entry and the old
	    	  // bonuses, so a switch leaves no effects from the previous race.
	    	  irksec(p);
	    	  Ana.oyuncuirk.put(p.getName(), "Orc");
	    	  p.sendMessage(ChatColor.translateAlternateColorCodes('&',Ana.getAna().getConfig().getString("settings.Orc.message")));
				p.setMaxHealth(30);
				p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE,0));	
	      }else if(e.getRawSlot() == Ana.getAna().getConfig().getInt("settings.Elf.slot")) {
	    	  irksec(p);
	    	  Ana.oyuncuirk.put(p.getName(), "Elf");
	    	  p.sendMessage(ChatColor.translateAlternateColorCodes('&',Ana.getAna().getConfig().getString("settings.Elf.message")));
		  		p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, Integer.MAX_VALUE,1));
		  		p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE,1));
			    p.setMaxHealth(10);

	      }else if(e.getRawSlot() == Ana.getAna().getConfig().getInt("settings.Goblin.slot")) {
	    	  irksec(p);
	    	  Ana.oyuncuirk.put(p.getName(), "Goblin");
	    	  p.sendMessage(ChatColor.translateAlternateColorCodes('&',Ana.getAna().getConfig().getString("settings.Goblin.message")));

				p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE,0));	

				
				
		  }else if(e.getRawSlot() == Ana.getAna().getConfig().getInt("settings.Human.slot")) {
			  irksec(p);
		      Ana.oyuncuirk.put(p.getName(), "Human");
		      p.sendMessage(ChatColor.translateAlternateColorCodes('&',Ana.getAna().getConfig().getString("settings.Human.message")));

	      }else if(e.getRawSlot() == Ana.getAna().getConfig().getInt("settings.Dwarf.slot")) {
	    	  irksec(p);
		      Ana.oyuncuirk.put(p.getName(), "Dwarf");
		      p.sendMessage(ChatColor.translateAlternateColorCodes('&',Ana.getAna().getConfig().getString("settings.Dwarf.message")));
				p.setMaxHealth(30);
				p.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, Integer.MAX_VALUE,1));

				p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE,0));	

		  } else {

	      // A click on any other slot is only cancelled; the lines after this branch still close
	      // the menu.
	      e.setCancelled(true);
	      
	      
	      }
	       // Cancelling stops the item from being taken. The menu closes after the race is stored,
	       // so onInventoryClose finds the entry and does not reopen it. After a click on an
	       // unused slot there is no entry, so the menu reopens 5 ticks later.
	       e.setCancelled(true);
	      p.closeInventory();
	      
	    
	  }
	}
	/**
	 * Resets a player to having no race: max health goes back to the default 20, the four potion
	 * effects any race can give are removed, and the player's entry is cleared from the in-memory
	 * map and from the races section of the config.
	 */
	private void irksec(Player p) {
		p.setMaxHealth(20);
		
		p.removePotionEffect(PotionEffectType.JUMP);
		p.removePotionEffect(PotionEffectType.SPEED);
		p.removePotionEffect(PotionEffectType.SLOW);
		p.removePotionEffect(PotionEffectType.DAMAGE_RESISTANCE);

		

		Ana.oyuncuirk.remove(p.getName());
		Ana.getAna().getConfig().set("races." + p.getName(), null);
	}
	
	@EventHandler
	public void onRespawn(PlayerRespawnEvent e) {
		Player p = e.getPlayer();
		 // A respawned player has lost the potion effects, so they are applied again one tick later:
		 // effects added during the event are lost with the respawn. A player with no race gets nothing.
		Bukkit.getScheduler().runTaskLater(Ana.getAna(), new Runnable() {
			
			@Override
			public void run() {
		 if("Orc".equals(Ana.oyuncuirk.get(e.getPlayer().getName()))) {
				p.setMaxHealth(30);
				p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE,0));	
		  }else if("Elf".equals(Ana.oyuncuirk.get(e.getPlayer().getName()))) {
		  		p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, Integer.MAX_VALUE,1));
		  		p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE,1));
			    p.setMaxHealth(10);

		  }else if("Goblin".equals(Ana.oyuncuirk.get(e.getPlayer().getName())) ) {
				p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE,0));	

				
				
		  }else if("Dwarf".equals(Ana.oyuncuirk.get(e.getPlayer().getName()))) {
				p.setMaxHealth(30);
				p.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, Integer.MAX_VALUE,1));

				p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE,0));	

		 }
			}
		}, 1L);
		
	}
	
	@EventHandler
	  public void onInventoryClose(InventoryCloseEvent e) {
		if (e.getInventory().getTitle().equals(ChatColor.translateAlternateColorCodes('&',Ana.getAna().getConfig().getString("settings.title")))) {

	      Player p = (Player)e.getPlayer();
	      // A player who has picked a race may close the menu; a player without one gets it back.
	      if (Ana.oyuncuirk.containsKey(p.getName()))
	        return; 
	      Bukkit.getScheduler().runTaskLater(Ana.getAna(), new Runnable()
	          {

				@Override
				public void run() {
					e.getPlayer().openInventory(Ana.IrkMenu());


				}
	        	
	          }, 5L);
	  }
	}

}
