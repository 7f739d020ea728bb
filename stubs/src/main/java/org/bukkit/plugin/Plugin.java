// Stand-in for the Bukkit API: a plug-in as the plug-in manager hands it out.
package org.bukkit.plugin;

public interface Plugin {
}
