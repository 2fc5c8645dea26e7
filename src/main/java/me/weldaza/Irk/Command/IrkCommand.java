/*
 * Handles the race command for players. With exactly one argument it lets admins reload the
 * config, and with any other number of arguments it opens the race menu built by Ana. A sender
 * that is not a player gets no reply.
 */
package me.weldaza.Irk.Command;

import me.weldaza.Irk.Ana;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class IrkCommand implements CommandExecutor {

    /**
     * Every use needs race.change, and the one-argument form also needs race.admin. Returning
     * false makes Bukkit show the command's usage text as well, so each refusal and an unknown
     * subcommand return false.
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("race")) {
            if (sender instanceof Player) {
                Player player = (Player) sender;
                if(!player.hasPermission("race.change")) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', Ana.getAna().getConfig().getString("settings.nopermission")));
                    return false;
                }
                if(args.length == 1) {
                    if(!player.hasPermission("race.admin")) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Ana.getAna().getConfig().getString("settings.nopermission")));
                        return false;
                    }
                    if (args[0].equalsIgnoreCase("reload")) {
                        // Only the config file is reloaded; the race map in Ana, filled when the
                        // plugin enabled, keeps its entries.
                        Ana.getAna().reloadConfig();
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Ana.getAna().getConfig().getString("settings.reloaded")));
                    } else {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', Ana.getAna().getConfig().getString("settings.usage")));
                        return false;
                    }
                } else {
                    if(player.hasPermission("race.change")) {
                        // Zero arguments, or two or more, land here and open a newly built menu.
                        player.openInventory(Ana.IrkMenu());
                    }
                }
            }
        }
        return true;

    }
}
