// Stand-in for Bukkit's Command: PJC reads nothing from it.
package org.bukkit.command;

public class Command {
}
