package net.ixreno.accuratehitboxes;

import static org.junit.jupiter.api.Assertions.*;

import net.ixreno.accuratehitboxes.network.BlueprintManager;
import net.ixreno.accuratehitboxes.util.SharedMemoryBridge;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ProjectileTest {
    private TestGame game;
    private Projectile arrow;

    /** The arrow's hit on a path along +x at height y and depth z, or null. */
    private EntityHitResult shoot(double y, double z) {
        return ProjectileUtil.m_37304_(game.host.serverLevel(), arrow, new Vec3(-3, y, z), new Vec3(3, y, z), new AABB(-4, -1, -1, 4, 3, 10), e -> e != game.host.serverPlayer());
    }

    @Test
    void eachTierOfBoxesIsTriedInTurnWithItsOwnMargin() throws Exception {
        game = new TestGame(null);
        arrow = new Projectile(EntityType.m_20634_("test:arrow", 0.5F, 0.5F, 0.1F), game.host.serverLevel());
        arrow.m_5602_(game.host.serverPlayer());
        TestGame.Pair mob = game.spawn(game.drawn("test:shot", new TestGame.BodyModel()), 0, 3);
        mob.server().f_20883_ = 90.0F;
        game.frame();

        // Bridge boxes, grown by 0.3; below the body but inside the plain box is a miss.
        assertEquals(-0.55, shoot(1.0, 3).m_82450_().f_82479_, 1e-3);
        assertNull(shoot(0.3, 3));
        // Dynamic boxes from the viewer, grown by 1/16.
        SharedMemoryBridge.remove(mob.server().m_20148_());
        assertEquals(-0.3125, shoot(1.0, 3).m_82450_().f_82479_, 1e-3);
        assertNull(shoot(0.3, 3));
        // Dynamic boxes expire after 10 ticks: the blueprint, turned by the server's body yaw of 90.
        for (int i = 0; i < 11; i++) game.host.tick();
        assertEquals(-0.425, shoot(1.0, 3).m_82450_().f_82479_, 1e-3);
        assertNull(shoot(0.3, 3));
        // No boxes at all: the plain box, grown by 0.3.
        BlueprintManager.serverBlueprints.clear();
        assertEquals(-0.6, shoot(0.3, 3).m_82450_().f_82479_, 1e-3);
        assertNull(shoot(2.5, 3));
    }

    @Test
    void theNearestOfTwoMobsIsHit() throws Exception {
        game = new TestGame(null);
        arrow = new Projectile(EntityType.m_20634_("test:arrow", 0.5F, 0.5F, 0.1F), game.host.serverLevel());
        var type = game.drawn("test:pair", new TestGame.BodyModel());
        TestGame.Pair right = game.spawn(type, 1.5, 3), left = game.spawn(type, -1.5, 3);
        game.frame();
        assertSame(left.server(), shoot(1.0, 3).m_82443_());
    }
}
