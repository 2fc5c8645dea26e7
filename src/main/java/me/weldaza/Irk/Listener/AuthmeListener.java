/*
 * Applies a player's stored race bonuses when the login plugin reports a successful login, or
 * opens the race menu for a player who has no race yet. It acts only when settings.authme is true,
 * while the join listener returns on that same value, so each setting leaves one of the two in
 * charge. The race is looked up by player name in the shared Ana.oyuncuirk map, which the menu
 * click handler fills.
 */
package me.weldaza.Irk.Listener;

import fr.xephi.authme.events.LoginEvent;

import me.weldaza.Irk.Ana;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class AuthmeListener implements Listener{

	
	
	@EventHandler
	public void onLogin(LoginEvent e) {
		if(!Ana.getAna().getConfig().getBoolean("settings.authme")) return;
		if(!Ana.oyuncuirk.containsKey(e.getPlayer().getName())) {
			// With no race stored, the menu opens 5 ticks after the login event rather than inside
			// it.
			Bukkit.getScheduler().runTaskLater(Ana.getAna(), new Runnable() {
				
				@Override
				public void run() {
					e.getPlayer().openInventory(Ana.IrkMenu());
				}
			}, 5L);
			
		}else {
			Player p = e.getPlayer();
			 // The race is compared by value, so a race read back from config.yml matches too. A
			 // race with no branch here, such as Human, gets no changes.
			 if("Orc".equals(Ana.oyuncuirk.get(e.getPlayer().getName()))) {
					// 30 max health is 15 hearts against the default 20; amplifier 0 is effect
					// level I, and a duration of Integer.MAX_VALUE ticks keeps it for the session.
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
	}
}
