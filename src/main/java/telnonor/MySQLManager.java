package telnonor;

import code.husky.mysql.MySQL;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import telnonor.commands.PJC;

public class MySQLManager {

    public Telnonor main;
    public PJC pjc;
    private MySQL db;
    private MySQL addDb;
    private MySQL lookupDb;

    public MySQLManager(Telnonor plugin) {
	this.main = plugin;
    }

    public MySQLManager(PJC pjc) {
	this.pjc = pjc;
    }

    // Get the database informaton from the config, and create a connection
    public void setupDB() throws SQLException, ClassNotFoundException {
	db = new MySQL(main, Telnonor.plugin.getConfig().getString("DB-HOST"), Telnonor.plugin.getConfig().getString("DB-PORT"), Telnonor.plugin.getConfig().getString("DB-NAME"), Telnonor.plugin.getConfig().getString("DB-USER"),
		Telnonor.plugin.getConfig().getString("DB-PASS"));

	db.openConnection();

	Statement statement = db.getConnection().createStatement();
	statement.executeUpdate("CREATE TABLE IF NOT EXISTS `PJC` (" + "`id` int(6) unsigned NOT NULL AUTO_INCREMENT," + "`username` varchar(20) NOT NULL," + "`command` varchar(60) NOT NULL," + "`completed` varchar(60) NOT NULL DEFAULT '0'," + "`completed-time` datetime NOT NULL DEFAULT '0000-00-00 00:00:00',  "
		+ "PRIMARY KEY (`id`));");

	statement.close();
    }

    public void closeDB() throws SQLException {
	db.closeConnection();
    }

    // Get all the commands and execute them for a player
    public void getcommands(Player p) throws ClassNotFoundException, SQLException {
	String pname = p.getName().toLowerCase();

	if (!db.checkConnection())
	    db.openConnection();

	PreparedStatement statement = db.getConnection().prepareStatement("SELECT * FROM PJC WHERE `username`=? AND `completed`='0'"); // query
								    // records and
								    // execute the
								    // command
	Statement update = db.getConnection().createStatement(); // update the
								 // record to have
								 // a completed
								 // status of '1'

	// Look for records matching the player join event, who haven't been
	// executed.
	statement.setString(1, pname);
	ResultSet rs = statement.executeQuery();
	// Execute the matching command(s)
	while (rs.next()) {
	    Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), rs.getString("command"));
	    System.out.println("[PJC] Executed command: '" + rs.getString("command") + "'");
	    // And update the DB to set the 'completed' status to '1'
	    SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    Date now = new Date();
	    String strDate = sdfDate.format(now);
	    update.executeUpdate("UPDATE `PJC` set `completed`='1', `completed-time`='" + strDate + "' WHERE `id`='" + rs.getString("id") + "'");
	}
	update.close();
	statement.close();
    }

    // Add a command to mysql, targeted at a player
    public void addcommand(String playername, String command) throws ClassNotFoundException, SQLException {
	// Get the connection settings, and connect
	addDb = new MySQL(main, Telnonor.plugin.getConfig().getString("DB-HOST"), Telnonor.plugin.getConfig().getString("DB-PORT"), Telnonor.plugin.getConfig().getString("DB-NAME"), Telnonor.plugin.getConfig().getString("DB-USER"),
		Telnonor.plugin.getConfig().getString("DB-PASS"));
	addDb.openConnection();
	if (!addDb.checkConnection())
	    addDb.openConnection();
	PreparedStatement statement = addDb.getConnection().prepareStatement("INSERT INTO PJC (`username`, `command`, `completed`) VALUES (?,?, '0')");
	// Insert the playername and command, as well as defaulting the
	// 'completed' flag to 0
	try {
	    statement.setString(1, playername);
	    statement.setString(2, command);
	    statement.executeUpdate();
	    statement.close();
	} catch (SQLException e) {
	    e.printStackTrace();
	    throw e;
	} finally {
	    addDb.closeConnection();
	}
    }

    // Get recent records from a player
    public void getrecords(String playername, String time, CommandSender sender) throws ClassNotFoundException, SQLException {
	// Get the connection settings, and connect.
	lookupDb = new MySQL(main, Telnonor.plugin.getConfig().getString("DB-HOST"), Telnonor.plugin.getConfig().getString("DB-PORT"), Telnonor.plugin.getConfig().getString("DB-NAME"), Telnonor.plugin.getConfig().getString("DB-USER"),
		Telnonor.plugin.getConfig().getString("DB-PASS"));
	lookupDb.openConnection();
	if (!lookupDb.checkConnection())
	    lookupDb.openConnection();
	PreparedStatement statement = lookupDb.getConnection().prepareStatement("SELECT * FROM PJC WHERE `username`=? AND `completed`='1' AND `completed-time` BETWEEN DATE_SUB(NOW(), INTERVAL ? DAY) AND NOW();");

	// Query for relative rows, and return their payload to the command
	// sender
	statement.setString(1, playername);
	statement.setString(2, time);
	try {
	    ResultSet rs = statement.executeQuery();
	    while (rs.next()) {
		sender.sendMessage(ChatColor.RED + "[PJC] Command: '" + ChatColor.GREEN + rs.getString("command") + ChatColor.RED + "' ON '" + ChatColor.GREEN + rs.getString("completed-time") + ChatColor.RED + "'!");
	    }

	    statement.close();
	} finally {
	    lookupDb.closeConnection();
	}
    }
}
