/*
 * Drives the config screen through a TestGame: key events go through the client's keyboard
 * handler, ticks run the client, and the saved file is read back from TestGame.CONFIG. One test
 * checks that Control+Alt+A opens the screen only on a fresh press. The other checks that Done
 * writes the edits and returns to the parent.
 */
package net.ixreno.accuratehitboxes;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import net.ixreno.accuratehitboxes.client.AccurateHitboxesConfigScreen;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ConfigScreenTest {
    private TestGame game;

    private void key(int key, boolean down) {
        // GLFW action 1 is a press and 0 a release; the other arguments are the window handle,
        // scancode and modifiers.
        game.mc.f_91068_.m_90893_(1L, key, 0, down ? 1 : 0, 0);
    }

    private void tick() {
        game.host.tick();
    }

    @Test
    void ctrlAltAOpensTheScreenOnceOnThePressEdge() throws Exception {
        game = new TestGame(null);
        key(GLFW.GLFW_KEY_A, true);
        tick();
        assertNull(game.mc.f_91080_, "the key alone does nothing");

        // Right Control with left Alt, with A already held, completes the chord.
        key(GLFW.GLFW_KEY_RIGHT_CONTROL, true);
        key(GLFW.GLFW_KEY_LEFT_ALT, true);
        tick();
        Screen opened = game.mc.f_91080_;
        assertInstanceOf(AccurateHitboxesConfigScreen.class, opened);

        // Still held: closing it does not reopen it until the chord is released and pressed again.
        game.mc.m_91152_(null);
        tick();
        assertNull(game.mc.f_91080_);
        // Only A is released; Control and Alt stay down, so pressing A again is a new press edge.
        key(GLFW.GLFW_KEY_A, false);
        tick();
        key(GLFW.GLFW_KEY_A, true);
        tick();
        assertNotSame(opened, game.mc.f_91080_);
        assertInstanceOf(AccurateHitboxesConfigScreen.class, game.mc.f_91080_);

        // Opened with a null parent: Done closes it.
        ((Button) game.mc.f_91080_.m_6702_().get(3)).m_5691_();
        assertNull(game.mc.f_91080_);
    }

    @Test
    void doneSavesTheEditsAndReturnsToTheParent() throws Exception {
        game = new TestGame(null);
        Screen parent = new AccurateHitboxesConfigScreen(null);
        game.mc.m_91152_(new AccurateHitboxesConfigScreen(parent));
        var widgets = game.mc.f_91080_.m_6702_();
        ((Button) widgets.get(0)).m_5691_();
        ((EditBox) widgets.get(1)).m_94144_("test:a, test:b,,");
        ((EditBox) widgets.get(2)).m_94144_("#00ff00");
        ((Button) widgets.get(3)).m_5691_();
        assertSame(parent, game.mc.f_91080_);
        String saved = Files.readString(TestGame.CONFIG);
        assertTrue(saved.contains("\"whitelist\"") && saved.contains("\"test:b\"") && saved.contains("#00ff00"), saved);

        // A colour that is not #RRGGBB keeps the old one.
        game.mc.m_91152_(new AccurateHitboxesConfigScreen(null));
        ((EditBox) game.mc.f_91080_.m_6702_().get(2)).m_94144_("green");
        ((Button) game.mc.f_91080_.m_6702_().get(3)).m_5691_();
        assertTrue(Files.readString(TestGame.CONFIG).contains("#00ff00"));
    }
}
