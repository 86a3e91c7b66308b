// Stand-in for the Bukkit API's JavaPlugin: the stand-in server (standin.Server) loads and drives it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;

import standin.Server;

public abstract class JavaPlugin {
    //Set by the server from plugin.yml: plugins/<name>/ and the declared commands by lower-case name
    public File dataFolder;
    public final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    //Null for a command that plugin.yml does not declare
    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public File getDataFolder() {
        return dataFolder;
    }

    //Copies a file out of the plug-in's jar into its data folder
    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        if (out.exists() && !replace) {
            return;
        }
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        return clazz.isInstance(Server.plugin) ? clazz.cast(Server.plugin) : null;
    }
}
