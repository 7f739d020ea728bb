/*
 * Enum of the YAML files the plugin keeps, where each constant binds a path to a File and its
 * loaded YamlConfiguration. The file and configuration are built when the constant is first used.
 * set only changes the in-memory configuration, so save has to be called to write it, and reload
 * replaces it with the file's contents.
 */
package mz.ludgart.uskyblockmysql.Config;

import java.io.File;
import java.io.IOException;

import mz.ludgart.uskyblockmysql.Main;

import org.bukkit.configuration.file.YamlConfiguration;

public enum FileManager {

    DATABASE("database", ".yml", "plugins/uSkyBlock/_MySQL/");

    private String name;
    private String format;
    private String path;
    private File file;
    private YamlConfiguration yaml;

    FileManager(String name, String format, String path) {
        this.name = name;
        this.format = format;
        this.path = path;
        this.file = new File(path + name + format);
        // loadConfiguration on a missing file yields an empty configuration, so construction works
        // before check has created the file.
        this.yaml = YamlConfiguration.loadConfiguration(file);
    }

    public File getFile() {
        return file;
    }

    public YamlConfiguration getYaml() {
        return yaml;
    }

    public String getFileName() {
        // Returns the constant's name, for example DATABASE, not the file name stored in the name
        // field.
        return this.name();
    }

    public void reload() {
        this.yaml = YamlConfiguration.loadConfiguration(this.file);
    }

    public void save() {
        try {
            this.yaml.save(this.file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void check() {
        // Saving the still-empty configuration creates the file, while an existing file is left
        // untouched.
        if (!this.file.exists()) {
            this.save();
        }
    }

    public void rebuild() {
        // Deletes the file and swaps in an empty configuration, but nothing is written back until
        // save is called.
        if (this.file.exists()) {
            this.file.delete();
            this.file = new File(path + name + format);
            this.yaml = YamlConfiguration.loadConfiguration(this.file);
        } else {
            Main.CONSOLE.sendMessage(Main.PREFIX + "§c ConfigManager rebuild error - File not found!");
        }
    }

    public void set(String path, Object value) {
        this.yaml.set(path, value);
    }

    public void setHeader(String text) {
        this.yaml.options().header(text);
    }
}
