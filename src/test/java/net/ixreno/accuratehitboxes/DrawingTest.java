/*
 * Checks when and how captured boxes are drawn: nothing without hitbox rendering or with reduced
 * debug info, then each box as lines in the colour from the config file, and nothing for a mob
 * removed before the frame.
 */
package net.ixreno.accuratehitboxes;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.ixreno.accuratehitboxes.util.SharedMemoryBridge;
import net.minecraft.client.renderer.RenderType;

import org.junit.jupiter.api.Test;

class DrawingTest {
    @Test
    void eachCapturedBoxIsDrawnInTheConfiguredColourOnlyWithHitboxDrawingOn() throws Exception {
        TestGame game = new TestGame("{\"hitboxColor\": \"#FF0000\"}");
        TestGame.Pair mob = game.spawn(game.drawn("test:drawn", new TestGame.BodyModel()), 0, 3);
        var drawn = game.mc.m_91269_().m_110104_().drawn;
        game.frame();
        assertNull(drawn.get(RenderType.m_110504_()), "hitbox drawing is off");

        game.mc.m_91290_().m_114473_(true);
        game.mc.f_91066_.reducedDebugInfo = true;
        game.frame();
        assertNull(drawn.get(RenderType.m_110504_()), "reduced debug info hides them");

        game.mc.f_91066_.reducedDebugInfo = false;
        game.frame();
        List<float[]> lines = drawn.get(RenderType.m_110504_());
        // Two boxes of 12 edges, with two vertices each.
        assertEquals(2 * 24, lines.size());
        // Entries 3 to 6 are red, green, blue and alpha: #FF0000 gives 1, 0, 0 and full alpha.
        assertArrayEquals(new float[] {1, 0, 0, 1}, new float[] {lines.get(0)[3], lines.get(0)[4], lines.get(0)[5], lines.get(0)[6]});

        // A removed mob is still listed this frame, so its entry is dropped rather than drawn.
        mob.client().m_146870_();
        game.frame();
        assertEquals(2 * 24, lines.size());
        assertNull(SharedMemoryBridge.get(mob.client().m_20148_()));
    }
}
