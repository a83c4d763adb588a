/*
 * Checks the boxes the client captures from rendered models and publishes in SharedMemoryBridge,
 * and what it sends to the server. hit casts a 4-block ray along +x through a mob and keeps the
 * lowest-x point over all of that mob's published boxes. The first test shows one box per model
 * cube, baby scaling for an AgeableListModel and no boxes for a blacklisted type. The second shows
 * one StaticBlueprintPacket per type, and a DynamicHitboxPacket that is not sent for a mob 200
 * blocks away or again on the next frame. Another is sent after two server ticks.
 */
package net.ixreno.accuratehitboxes;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.ixreno.accuratehitboxes.client.HitboxTracker;
import net.ixreno.accuratehitboxes.network.BlueprintManager;
import net.ixreno.accuratehitboxes.network.DynamicHitboxManager;
import net.ixreno.accuratehitboxes.network.DynamicHitboxPacket;
import net.ixreno.accuratehitboxes.network.StaticBlueprintPacket;
import net.ixreno.accuratehitboxes.util.OrientedBoundingBox;
import net.ixreno.accuratehitboxes.util.SharedMemoryBridge;
import net.minecraft.client.model.AgeableListModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class VanillaCaptureTest {
    /** Where the ray along +x at height y through the mob first meets one of its published boxes. */
    static Optional<Vec3> hit(TestGame.Mob mob, double y) {
        Vec3 at = mob.m_20182_();
        // The ray runs from x - 2 to x + 2, so the smallest x is the first face it enters. get
        // must not return null here, because stream would then throw; hit is only used on drawn,
        // non-blacklisted mobs.
        return SharedMemoryBridge.get(mob.m_20148_()).stream().flatMap(box -> box.raycast(at.m_82520_(-2, y, 0), at.m_82520_(2, y, 0)).stream())
                .min(Comparator.comparingDouble(point -> point.f_82479_));
    }

    static boolean hitAt(TestGame.Mob mob, double y) {
        return hit(mob, y).isPresent();
    }

    static final class AgeableModel extends AgeableListModel<TestGame.Mob> {
        AgeableModel() {
            super(true, 16.0F, 4.0F);
        }

        /**
         * The head cube goes to m_5607_ and the body cube to m_5608_, the same cubes as BodyModel,
         * so the adult can be compared with the walker and the baby can be scaled apart from it.
         */
        @Override
        protected Iterable<ModelPart> m_5607_() {
            return List.of(TestGame.part(-4, -8, -4, 8, 8, 8));
        }

        @Override
        protected Iterable<ModelPart> m_5608_() {
            return List.of(TestGame.part(-4, 0, -2, 8, 12, 4));
        }
    }

    @Test
    void modelsGetOneBoxPerCubeOnTheirModelAndBlacklistedMobsNone() throws Exception {
        TestGame game = new TestGame("{\"entities\": [\"test:blocked\"]}");
        TestGame.Mob walker = game.spawn(game.drawn("test:walker", new TestGame.BodyModel()), 0, 3).client();
        var calf = game.drawn("test:calf", new AgeableModel());
        TestGame.Mob adult = game.spawn(calf, 3, 3).client();
        TestGame.Mob baby = game.spawn(calf, 6, 3).client();
        baby.baby = true;
        TestGame.Mob blocked = game.spawn(game.drawn("test:blocked", new TestGame.BodyModel()), -3, 3).client();
        game.frame();

        List<OrientedBoundingBox> boxes = SharedMemoryBridge.get(walker.m_20148_());
        assertEquals(2, boxes.size());
        // The body is 8 pixels wide, spanning x -0.25 to 0.25, so the ray at height 1.0 enters at
        // -0.25; published boxes are not grown.
        assertEquals(-0.25, hit(walker, 1.0).orElseThrow().f_82479_, 1e-3);
        // Height 1.8 lies in the head (1.501 to 2.001) and 0.5 lies below the body's bottom at
        // 0.751.
        assertTrue(hitAt(walker, 1.8) && !hitAt(walker, 0.5));
        // The baby is smaller and lower: body 0.376 to 0.751 blocks up, head up to 1.126.
        assertTrue(hitAt(adult, 1.3) && !hitAt(adult, 0.5));
        // For the baby the heights flip: 0.5 falls in its body (0.376 to 0.751) and 1.3 is above
        // its head's top at 1.126.
        assertTrue(hitAt(baby, 0.5) && !hitAt(baby, 1.3));
        assertTrue(HitboxTracker.renderedThisFrame.contains(baby.m_20148_()));
        // A blacklisted type publishes nothing, so get gives null rather than an empty list.
        assertNull(SharedMemoryBridge.get(blocked.m_20148_()));
    }

    @Test
    void blueprintIsSentOnceAndDynamicBoxesAreRateAndDistanceLimited() throws Exception {
        TestGame game = new TestGame(null);
        var synced = game.drawn("test:synced", new TestGame.BodyModel());
        TestGame.Pair near = game.spawn(synced, 0, 3);
        TestGame.Pair far = game.spawn(synced, 0, 200);
        game.frame();
        // No server tick passes between these two frames, and the assertion message below counts
        // the second frame as too soon.
        game.frame();
        assertEquals(1, game.carried(StaticBlueprintPacket.class));
        // The server holds the blueprint's two boxes, one for each cube of BodyModel.
        assertEquals(2, BlueprintManager.serverBlueprints.get("test:synced").size());
        assertEquals(1, game.carried(DynamicHitboxPacket.class), "one dynamic packet: the far mob sends none, the second frame is too soon");
        long now = game.host.serverLevel().m_46467_();
        assertEquals(2, DynamicHitboxManager.get(game.host.serverPlayer().m_20148_(), near.server().m_20148_(), now).size());
        // The mob at z 200 has no dynamic boxes stored for this viewer.
        assertNull(DynamicHitboxManager.get(game.host.serverPlayer().m_20148_(), far.server().m_20148_(), now));

        game.host.tick();
        game.host.tick();
        game.frame();
        // After two server ticks the next frame sends the second dynamic packet.
        assertEquals(2, game.carried(DynamicHitboxPacket.class));
    }
}
