// Stand-in for Bukkit's PluginManager: registered permissions, and events handed to @EventHandler methods.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    public Set<String> permissions = new HashSet<>();
    private List<Listener> listeners = new ArrayList<>();

    public void addPermission(Permission permission) {
	// A name added twice is ignored here, while Bukkit throws IllegalArgumentException for a
	// permission that is already defined.
	permissions.add(permission.getName());
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
	listeners.add(listener);
    }

    public void callEvent(Object event) throws Exception {
	for (Listener listener : listeners)
	    for (Method method : listener.getClass().getMethods())
		if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
		    method.invoke(listener, event);
    }
}
