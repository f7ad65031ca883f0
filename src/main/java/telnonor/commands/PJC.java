package telnonor.commands;

import java.sql.SQLException;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import telnonor.MySQLManager;

public class PJC implements CommandExecutor {

    public MySQLManager mysql = new MySQLManager(this);
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
	if (label.equalsIgnoreCase("pjc")) {
	    if (args.length == 0) {
		sender.sendMessage(ChatColor.RED + "[PJC] TelnoNor - Help");
		sender.sendMessage(ChatColor.RED + "[PJC] Command usage /pjc add {playername} {command}");
		sender.sendMessage(ChatColor.RED + "[PJC] Command usage /PJC lookup {playername} [#ofrecords]");

		return false;
	    } else {
		// (/pjc) Add (playername) command
		if (args[0].equalsIgnoreCase("add")) {
		    if (args.length <= 2) {
			sender.sendMessage(ChatColor.RED + "[PJC] Please supply all the arguments required E.G: /pjc add {playername} {command}");
			return false;
		    }
		    // Need to piece back together the command from the array
		    String strcommand = "";
		    for (int i = 2; i < args.length; ++i) {
			strcommand = strcommand + args[i] + " ";
		    }
		    strcommand = strcommand.substring(0, strcommand.length() - 1);
		    // We already know the player's name, no need to piece
		    // together the name.
		    String addname = args[1];

		    // Check to make sure the sender is a Player (not
		    // console).
		    if (!(sender instanceof Player)) {
			sender.sendMessage("I'm sorry, this command cannot be done in console to avoid loopbacks.");
			return false;
		    }

		    Player player = (Player) sender;

		    // Check for appropriate permissions and throw a message.
		    if (!player.hasPermission("pjc.add")) {
			player.sendMessage(ChatColor.RED + "You do not have permission to perform this command!");
			return false;
		    }

		    try {
			mysql.addcommand(addname, strcommand);
			player.sendMessage(ChatColor.GREEN + "[PJC] You've added '" + strcommand + "' to the player '" + addname +  "'!");
		    } catch (ClassNotFoundException | SQLException e) {
			player.sendMessage(ChatColor.RED + "[PJC] Could not add '" + strcommand + "' to the player '" + addname + "'!");
		    }
		    return true;
		} else if (args[0].equalsIgnoreCase("lookup")) {
		// (/pjc) LOOKUP (playername, timeinterval(OPTIONAL)) command
		    if (args.length <= 1) {
			sender.sendMessage(ChatColor.RED + "[PJC] Command usage /PJC lookup {playername} [#ofrecords]");
			return false;
		    }

		    // Check for appropriate permissions
		    if (!(sender.hasPermission("pjc.lookup"))) {
			sender.sendMessage(ChatColor.RED + "[PJC] You do not have permission to perform this command!");
			return false;
		    }
		    // If no time is given, default to 30 days
		    if (args.length == 2) {
			sender.sendMessage(ChatColor.RED + "[PJC] You did not specify a time!!!");

			try {
			    mysql.getrecords(args[1], "30", sender);
			} catch (ClassNotFoundException | SQLException e) {
			    e.printStackTrace();
			}
		    }
		    // If the time is given
		    if (args.length == 3) {
			sender.sendMessage(ChatColor.RED + "[PJC] You specified a time!");
			try {
			    mysql.getrecords(args[1], args[2], sender);
			} catch (ClassNotFoundException | SQLException e) {
			    e.printStackTrace();
			}
		    }

		} else {
		    // No idea what you want...
		    sender.sendMessage(ChatColor.RED + "[PJC] Please supply all the arguments required E.G: /pjc add {playername} {command}");
		    return false;
		}
	    }
	}
	return false;
    }
}
