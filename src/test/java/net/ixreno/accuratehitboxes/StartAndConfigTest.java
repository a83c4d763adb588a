/*
 * Checks the mod's start-up through TestGame. A missing config file is written out with defaults,
 * one key mapping is registered, and one ServerRulesPacket crosses the connection at login. An
 * unreadable file leaves the default mode and a white colour. A valid file sets whitelist mode,
 * its entity list and its colour, and the rules received at login still decide after the local
 * mode is changed.
 */
package net.ixreno.accuratehitboxes;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import net.ixreno.accuratehitboxes.config.ConfigManager;
import net.ixreno.accuratehitboxes.network.ServerRulesPacket;

import org.junit.jupiter.api.Test;

class StartAndConfigTest {
    @Test
    void startWritesDefaultsRegistersTheKeyAndSendsTheRulesAtLogin() throws Exception {
        TestGame game = new TestGame(null);
        assertTrue(Files.readString(TestGame.CONFIG).contains("\"blacklist\""));
        assertEquals(1, game.mc.f_91066_.keyMappings.size());
        assertEquals(1, game.carried(ServerRulesPacket.class));
    }

    @Test
    void aBrokenFileLeavesTheDefaultsAndAGoodOneIsReadAtStart() throws Exception {
        new TestGame("{ not json");
        // The broken text does not make the constructor throw, and the mode stays blacklist.
        assertEquals("blacklist", ConfigManager.getMode());
        assertArrayEquals(new float[] {1.0F, 1.0F, 1.0F}, ConfigManager.getHitboxColorComponents());

        TestGame game = new TestGame("{\"mode\": \"whitelist\", \"entities\": [\"test:listed\"], \"hitboxColor\": \"#FF8000\"}");
        TestGame.Mob listed = game.spawn(TestGame.type("test:listed"), 0, 3).client();
        TestGame.Mob other = game.spawn(TestGame.type("test:other"), 0, 3).client();
        assertFalse(ConfigManager.isBlacklisted(listed));
        assertTrue(ConfigManager.isBlacklisted(other));
        // #FF8000 splits into 0xFF, 0x80 and 0x00, each divided by 255: 1.0, 128/255 (about 0.502)
        // and 0.0.
        assertArrayEquals(new float[] {1.0F, 128 / 255.0F, 0.0F}, ConfigManager.getHitboxColorComponents());

        // Blacklist mode flips the rule; the server's rules, received at login, still decide.
        ConfigManager.setMode("blacklist");
        assertTrue(ConfigManager.isBlacklisted(listed));
        // The effective check follows the rules received at login, which still give the whitelist
        // result: test:listed stays allowed and test:other stays blocked, though the local mode is
        // now blacklist.
        assertFalse(ConfigManager.isEffectivelyBlacklisted(listed));
        assertTrue(ConfigManager.isEffectivelyBlacklisted(other));
    }
}
