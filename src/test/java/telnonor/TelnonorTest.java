/*
 * Tests the PJC plugin end to end: each test prepares plugins/PJC/config.yml in a temporary
 * folder, starts org.bukkit.Console in a child JVM with console lines as its input, then checks
 * the captured output and the PJC table. The database outlives the child processes, so the table
 * is dropped before each test and queried here over a separate connection.
 */
package telnonor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import code.husky.mysql.MySQL;

// Runs the plugin as the start does: the stand-in server in a fresh working folder, fed console lines,
// against the MariaDB that .ci/run starts with config.yml's defaults.
class TelnonorTest {

    /**
     * A new empty folder for each test, used as the child server's working folder.
     */
    @TempDir
    Path dir;

    @BeforeEach
    void emptyDatabase() throws Exception {
	// Rows never carry over between tests, and the plugin creates the table again when it is
	// enabled.
	sql("DROP TABLE IF EXISTS PJC");
    }

    // What the server prints for these console lines, colour codes left out.
    private String run(String... lines) throws Exception {
	// When the input ends, Console's loop stops and disables the plugin, so the child exits even
	// without a stop line.
	Path input = Files.write(dir.resolve("input.txt"), List.of(lines));
	Process server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"), "org.bukkit.Console")
		.directory(dir.toFile()).redirectInput(input.toFile()).redirectErrorStream(true).start();
	// Logger output on stderr is merged in, and the stream is read to its end before waitFor so
	// the child cannot block on a full pipe.
	String out = new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	server.waitFor();
	// Drops each § and the code after it, so '§cHelp' becomes 'Help'.
	return out.replaceAll("\u00A7.", "");
    }

    private String bundledConfig() throws Exception {
	return new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8);
    }

    private Path config(String port) throws Exception {
	Path config = dir.resolve("plugins/PJC/config.yml");
	Files.createDirectories(config.getParent());
	// Only the port changes, so port 1 points the plugin at a closed port while the other settings
	// keep their defaults; this needs the bundled text 'DB-PORT: 3306' exactly.
	return Files.writeString(config, bundledConfig().replace("DB-PORT: 3306", "DB-PORT: " + port));
    }

    // Runs a statement on the database; a query gives the first column of each row.
    private static List<String> sql(String statement) throws Exception {
	List<String> rows = new ArrayList<>();
	try (Connection db = new MySQL(null, "localhost", "3306", "pjc", "pjc", "pjc").openConnection(); Statement st = db.createStatement()) {
	    // execute is true only when there is a result set, so DROP and INSERT give an empty list.
	    if (st.execute(statement))
		for (ResultSet rs = st.getResultSet(); rs.next();)
		    rows.add(rs.getString(1));
	}
	return rows;
    }

    private static int count(String out, String text) {
	// Limit -1 keeps trailing empty pieces, so n matches give n+1 pieces: 'a,b,' split on ','
	// gives 3 pieces, a count of 2.
	return out.split(Pattern.quote(text), -1).length - 1;
    }

    @Test
    void firstRunWritesTheDefaultConfigAndStops() throws Exception {
	String out = run("alice /pjc");
	assertEquals(bundledConfig(), Files.readString(dir.resolve("plugins/PJC/config.yml")));
	assertTrue(out.contains("WARNING [PJC] SERVER STOPPED: PLEASE EDIT THE CONFIG"), out);
	assertFalse(out.contains("Help"), out);
	assertTrue(out.contains("PJC has been disabled!"), out);
    }

    @Test
    void enableCreatesTheTableAndSurvivesAnUnreachableDatabase() throws Exception {
	config("3306");
	String out = run();
	assertTrue(out.contains("Database host: 'localhost'") && out.contains("Database name: 'pjc'") && out.contains("Connected to the DATABASE!"), out);
	assertEquals(List.of("PJC"), sql("SHOW TABLES LIKE 'PJC'"));

	config("1");
	out = run();
	assertTrue(out.contains("SEVERE [PJC] THE DATABASE CONNECTION FAILED"), out);
	assertTrue(out.contains("PLUGIN ENABLED!"), out);
    }

    @Test
    void pjcAloneGivesTheHelp() throws Exception {
	config("3306");
	String out = run("alice /pjc");
	assertTrue(out.contains("[alice] [PJC] TelnoNor - Help\n[alice] [PJC] Command usage /pjc add {playername} {command}\n[alice] [PJC] Command usage /PJC lookup {playername} [#ofrecords]\n"), out);
    }

    @Test
    void addedCommandRunsOnceWhenThePlayerJoins() throws Exception {
	config("3306");
	// Only the first command is stored, with completed 0; the long second one is refused.
	String out = run("op alice", "alice /pjc add bob give bob diamond 1", "alice /pjc add bob say welcome back bob, your VIP rank has been restored for another month");
	assertTrue(out.contains("[alice] [PJC] You've added 'give bob diamond 1' to the player 'bob'!"), out);
	assertTrue(out.contains("[alice] [PJC] Could not add 'say welcome back bob, your VIP rank has been restored for another month' to the player 'bob'!"), out);
	assertEquals(List.of("bob|give bob diamond 1|0"), sql("SELECT CONCAT_WS('|', username, command, completed) FROM PJC"));

	// Two joins but one run, because the row is marked completed after the first.
	out = run("join bob", "join bob");
	assertEquals(1, count(out, "CONSOLE ran command: give bob diamond 1\n[PJC] Executed command: 'give bob diamond 1'"), out);
	assertEquals(List.of("1"), sql("SELECT completed FROM PJC WHERE `completed-time` > NOW() - INTERVAL 1 MINUTE"));
    }

    @Test
    void lookupListsCompletedCommandsOfTheLastDays() throws Exception {
	config("3306");
	// Enables the plugin once so the table exists for the inserts below.
	run();
	sql("INSERT INTO PJC (username, command, completed, `completed-time`) VALUES ('bob', 'today', '1', NOW()), ('bob', 'two days ago', '1', NOW() - INTERVAL 2 DAY), ('bob', 'old', '1', NOW() - INTERVAL 40 DAY), ('carol', 'queued', '0', NOW())");
	// The default lookup shows 'today' and 'two days ago' and a 1-day lookup shows only 'today',
	// which gives the counts 2 and 1; the 40-day-old row and the uncompleted row never show.
	String out = run("op alice", "alice /pjc lookup bob", "alice /pjc lookup bob 1", "alice /pjc lookup carol");
	assertEquals(2, count(out, "[alice] [PJC] Command: 'today' ON '"), out);
	assertEquals(1, count(out, "[alice] [PJC] Command: 'two days ago' ON '"), out);
	assertFalse(out.contains("'old'") || out.contains("'queued'"), out);
    }

    @Test
    void stopDisablesThePlugin() throws Exception {
	config("3306");
	// stop ends the read loop, so the /pjc line after it is never handled.
	String out = run("stop", "alice /pjc");
	assertTrue(out.contains("INFO [PJC] PJC has been disabled!"), out);
	assertFalse(out.contains("Help"), out);
    }

    @Test
    void wrongUsesAreAnsweredAndStoreNothing() throws Exception {
	config("3306");
	String out = run("op alice", "alice /pjc add bob", "pjc add bob give bob diamond 1", "carol /pjc add bob give bob diamond 1", "carol /pjc lookup bob", "alice /pjc lookup",
		"alice /pjc remove bob");
	assertEquals(2, count(out, "[alice] [PJC] Please supply all the arguments required E.G: /pjc add {playername} {command}"), out);
	assertTrue(out.contains("[CONSOLE] I'm sorry, this command cannot be done in console"), out);
	assertTrue(out.contains("[carol] You do not have permission to perform this command!"), out);
	assertTrue(out.contains("[carol] [PJC] You do not have permission to perform this command!"), out);
	assertTrue(out.contains("[alice] [PJC] Command usage /PJC lookup {playername} [#ofrecords]"), out);
	// None of these lines may leave a row in the table.
	assertEquals(List.of("0"), sql("SELECT COUNT(*) FROM PJC"));
    }
}
