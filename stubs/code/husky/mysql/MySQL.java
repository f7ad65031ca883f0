// Replacement for the code.husky MySQL helper (not served by any registry): a JDBC connection to one MySQL database.
package code.husky.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.bukkit.plugin.java.JavaPlugin;

public class MySQL {

    private final String url;
    private final String user;
    private final String password;
    private Connection connection;

    // The plugin is not needed to connect.
    public MySQL(JavaPlugin plugin, String host, String port, String database, String user, String password) {
	this.url = "jdbc:mysql://" + host + ":" + port + "/" + database;
	this.user = user;
	this.password = password;
    }

    public Connection openConnection() throws ClassNotFoundException, SQLException {
	Class.forName("com.mysql.jdbc.Driver");
	connection = DriverManager.getConnection(url, user, password);
	return connection;
    }

    public boolean checkConnection() throws SQLException {
	return connection != null && !connection.isClosed();
    }

    public Connection getConnection() {
	return connection;
    }

    public void closeConnection() throws SQLException {
	if (connection != null)
	    connection.close();
    }
}
