package net.ixreno.accuratehitboxes;

import com.mojang.logging.LogUtils;

import net.ixreno.accuratehitboxes.config.ConfigManager;
import net.ixreno.accuratehitboxes.network.ModMessages;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

/**
 * The mod's start: Forge constructs this class once, on both the client and the server.
 */
@Mod("accuratehitboxes")
public class AccurateHitboxes {
    public static final Logger LOGGER = LogUtils.getLogger();

    public AccurateHitboxes() {
        ConfigManager.load();
        ModMessages.registerC2SPackets();
        ModMessages.registerServerEvents();
        // The key mapping, the chord check and the box drawing exist only on the client.
        if (FMLEnvironment.dist.isClient()) {
            new AccurateHitboxesClient().onInitializeClient();
        }
    }
}
