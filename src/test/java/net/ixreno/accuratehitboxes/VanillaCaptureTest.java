package net.ixreno.accuratehitboxes;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.ixreno.accuratehitboxes.client.HitboxTracker;
import net.ixreno.accuratehitboxes.network.BlueprintManager;
import net.ixreno.accuratehitboxes.util.OrientedBoundingBox;
import net.ixreno.accuratehitboxes.util.SharedMemoryBridge;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class VanillaCaptureTest {
    @Test
    void hierarchicalMobGetsItsCubeInWorldSpace() throws Exception {
        TestGame game = new TestGame();
        EntityType<TestGame.Mob> type = EntityType.m_20634_("test:walker", 0.6F, 1.95F, 1.74F);
        game.render(type, new TestGame.BodyModel());
        TestGame.Pair mob = game.spawn(type, 0.0D, 3.0D);

        game.host.client().frame(1.0F);

        List<OrientedBoundingBox> boxes = SharedMemoryBridge.get(mob.client().m_20148_());
        assertEquals(1, boxes.size());
        assertTrue(HitboxTracker.renderedThisFrame.isEmpty() || HitboxTracker.renderedThisFrame.contains(mob.client().m_20148_()));
        Vec3 hit = boxes.get(0).raycast(new Vec3(-2, 1.0, 3), new Vec3(2, 1.0, 3)).orElseThrow();
        assertEquals(-0.25, hit.f_82479_, 1e-3);
        assertTrue(boxes.get(0).raycast(new Vec3(-2, 0.5, 3), new Vec3(2, 0.5, 3)).isEmpty());
        assertTrue(BlueprintManager.serverBlueprints.containsKey("test:walker"));
    }
}
