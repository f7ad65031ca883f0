// Stand-in for Bukkit's static access to the server (the real API isn't served): one server per run.
package org.bukkit;

import org.bukkit.command.CommandSender;

public class Bukkit {

    private static final Server server = new Server();

    public static Server getServer() {
	return server;
    }

    public static CommandSender getConsoleSender() {
	return server.getConsoleSender();
    }
}
