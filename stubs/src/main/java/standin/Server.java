// Stand-in for a Minecraft server: registers the uSkyBlock stand-in, loads and enables the plug-in
// jars in plugins/, then takes the console commands join NAME [UUID], quit NAME and stop.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class Server {

    /**
     * The UUIDs of the players who joined before, one a line.
     */
    private static final File PLAYED = new File("played.txt");
    private static final List<JavaPlugin> ENABLED = new ArrayList<JavaPlugin>();

    private Server() {
    }

    public static void main(String[] args) throws Exception {
        enable("uSkyBlock", new SkyBlock());
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) {
                URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
                load(loader, loader.findResource("plugin.yml"));
            }
        }
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = console.readLine()) != null && command(line)) {
        }
        if (line == null) {
            command("stop");
        }
        // The plug-ins' pool threads would keep the JVM running.
        System.exit(0);
    }

    /**
     * Creates the main class that the plugin.yml names and enables it under the name it gives.
     */
    public static void load(ClassLoader loader, URL pluginYml) throws Exception {
        YamlConfiguration description;
        try (Reader reader = new InputStreamReader(pluginYml.openStream(), StandardCharsets.UTF_8)) {
            description = YamlConfiguration.loadConfiguration(reader);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
        enable(description.getString("name"), plugin);
    }

    public static void enable(String name, JavaPlugin plugin) {
        System.out.println("Enabling " + name);
        Bukkit.getPluginManager().addPlugin(name, plugin);
        ENABLED.add(plugin);
        plugin.onEnable();
    }

    /**
     * Runs one console line.
     *
     * @return false after stop, which disables the plug-ins in reverse order.
     */
    public static boolean command(String line) throws IOException {
        String[] args = line.trim().split("\\s+");
        if (args[0].equals("join") && args.length > 1) {
            UUID uuid = args.length > 2 ? UUID.fromString(args[2])
                    : UUID.nameUUIDFromBytes(("OfflinePlayer:" + args[1]).getBytes(StandardCharsets.UTF_8));
            boolean playedBefore = PLAYED.exists() && Files.readAllLines(PLAYED.toPath()).contains(uuid.toString());
            if (!playedBefore) {
                Files.write(PLAYED.toPath(), Arrays.asList(uuid.toString()), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            Player player = new Player(args[1], uuid, playedBefore);
            Bukkit.ONLINE_PLAYERS.put(player.getName(), player);
            PlayerJoinEvent event = new PlayerJoinEvent(player, player.getName() + " joined the game");
            Bukkit.getPluginManager().callEvent(event);
            if (event.getJoinMessage() != null) {
                System.out.println(event.getJoinMessage());
            }
        } else if (args[0].equals("quit") && args.length > 1) {
            // The player leaves the online map before the quit event fires, so getPlayerExact
            // gives null for him in quit handlers. A Bukkit server, by contrast, fires the event
            // while the player is still online.
            Player player = Bukkit.ONLINE_PLAYERS.remove(args[1]);
            if (player == null) {
                System.out.println(args[1] + " is not online");
                return true;
            }
            PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
            Bukkit.getPluginManager().callEvent(event);
            if (event.getQuitMessage() != null) {
                System.out.println(event.getQuitMessage());
            }
        } else if (args[0].equals("stop")) {
            for (int i = ENABLED.size() - 1; i >= 0; i--) {
                ENABLED.get(i).onDisable();
            }
            return false;
        } else if (!args[0].isEmpty()) {
            System.out.println("Commands: join NAME [UUID], quit NAME, stop");
        }
        return true;
    }
}
