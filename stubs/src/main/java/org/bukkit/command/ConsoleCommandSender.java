// Stand-in for the Bukkit API: the server console, which prints each message as a line.
package org.bukkit.command;

public class ConsoleCommandSender {

    public void sendMessage(String message) {
        System.out.println(message);
    }
}
