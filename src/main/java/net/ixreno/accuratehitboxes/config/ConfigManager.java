package net.ixreno.accuratehitboxes.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.ixreno.accuratehitboxes.AccurateHitboxes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * The settings file config/accuratehitboxes.json, and the rules the server sends at login.
 */
public class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String COLOR_PATTERN = "#[0-9A-Fa-f]{6}";

    private static Settings settings = new Settings();

    /** Rules received from the server; null until a ServerRulesPacket arrives. */
    private static String serverMode = null;
    private static List<String> serverEntities = null;

    /** The file's fields; a field missing from the file keeps its default. */
    private static final class Settings {
        String mode = "blacklist";
        List<String> entities = new ArrayList<>();
        // The colour of vanilla's own hitbox lines.
        String hitboxColor = "#FFFFFF";
    }

    /**
     * Reads the file; a missing file is written with the defaults, and an unreadable one leaves
     * the defaults in place.
     */
    public static void load() {
        Path path = FMLPaths.CONFIGDIR.get().resolve("accuratehitboxes.json");
        if (!Files.exists(path)) {
            save();
            return;
        }
        try (Reader reader = Files.newBufferedReader(path)) {
            Settings loaded = GSON.fromJson(reader, Settings.class);
            if (loaded != null) settings = loaded;
        } catch (IOException | JsonParseException e) {
            AccurateHitboxes.LOGGER.warn("Could not read " + path + ", using the default settings", e);
        }
    }

    public static void save() {
        Path path = FMLPaths.CONFIGDIR.get().resolve("accuratehitboxes.json");
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(settings, writer);
            }
        } catch (IOException e) {
            AccurateHitboxes.LOGGER.warn("Could not write " + path, e);
        }
    }

    public static String getMode() {
        return settings.mode;
    }

    public static void setMode(String mode) {
        settings.mode = mode;
    }

    public static List<String> getEntities() {
        return settings.entities;
    }

    public static void setEntities(List<String> entities) {
        settings.entities = new ArrayList<>(entities);
    }

    public static String getHitboxColor() {
        return settings.hitboxColor;
    }

    /** A colour that is not #RRGGBB is ignored, so the old one stays. */
    public static void setHitboxColor(String color) {
        if (color.matches(COLOR_PATTERN)) settings.hitboxColor = color;
    }

    /** Red, green and blue in 0..1; white when the file's colour is not #RRGGBB. */
    public static float[] getHitboxColorComponents() {
        int rgb = String.valueOf(settings.hitboxColor).matches(COLOR_PATTERN) ? Integer.parseInt(settings.hitboxColor.substring(1), 16) : 0xFFFFFF;
        return new float[] {(rgb >> 16 & 0xFF) / 255.0F, (rgb >> 8 & 0xFF) / 255.0F, (rgb & 0xFF) / 255.0F};
    }

    /** The local rules: listed in blacklist mode, or not listed in whitelist mode. */
    public static boolean isBlacklisted(Entity entity) {
        return isBlacklisted(settings.mode, settings.entities, entity);
    }

    public static boolean isBlacklisted(String entityTypeId) {
        return isBlacklisted(settings.mode, settings.entities, entityTypeId);
    }

    /** The server's rules once they have arrived, else the local ones. */
    public static boolean isEffectivelyBlacklisted(Entity entity) {
        return serverMode != null ? isBlacklisted(serverMode, serverEntities, entity) : isBlacklisted(entity);
    }

    public static void setServerRules(String mode, List<String> entities) {
        serverMode = mode;
        serverEntities = List.copyOf(entities);
    }

    private static boolean isBlacklisted(String mode, List<String> entities, Entity entity) {
        return isBlacklisted(mode, entities, BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()).toString());
    }

    private static boolean isBlacklisted(String mode, List<String> entities, String entityTypeId) {
        boolean listed = entities != null && entities.contains(entityTypeId);
        return "whitelist".equals(mode) ? !listed : listed;
    }
}
