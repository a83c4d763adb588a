/*
 * Checks how the mod changes TACZ's EntityUtil.findEntityOnPath. A mob drawn with BodyModel is hit
 * on its model boxes, and the hit is flagged as a headshot near eye height. This holds even where
 * TACZ's own search around a still bullet would not reach the mob. A shot below the body misses. A
 * mob without model boxes still gets the plain bounding-box check.
 */
package net.ixreno.accuratehitboxes;

import static org.junit.jupiter.api.Assertions.*;

import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.util.EntityUtil;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class TaczBulletTest {
    @Test
    void bulletsHitModelBoxesWithHeadshotsNearEyeHeightFromAWiderSearch() throws Exception {
        TestGame game = new TestGame(null);
        TestGame.Pair mob = game.spawn(game.drawn("test:soldier", new TestGame.BodyModel()), 0, 2.6);
        TestGame.Pair boxless = game.spawn(TestGame.type("test:boxless"), 5, 2.6);
        game.frame();
        // A still bullet at the origin: TACZ's own search (its box grown by 1) would not reach z 2.3; the mod grows it by 2 more.
        EntityKineticBullet bullet = new EntityKineticBullet(EntityType.m_20634_("test:bullet", 0.1F, 0.1F, 0.05F), game.host.serverLevel());
        bullet.m_5602_(game.host.serverPlayer());
        bullet.m_6034_(0, 1, 0);

        EntityKineticBullet.EntityResult head = EntityUtil.findEntityOnPath(bullet, new Vec3(0, 1.8, 0), new Vec3(0, 1.8, 5));
        assertSame(mob.server(), head.getEntity());
        assertTrue(head.isHeadshot());
        // The head is 8 pixels deep, so its near face is at 2.6 - 0.25 = 2.35.
        assertEquals(2.35, head.getHitPos().f_82481_, 1e-3);
        EntityKineticBullet.EntityResult body = EntityUtil.findEntityOnPath(bullet, new Vec3(0, 1.0, 0), new Vec3(0, 1.0, 5));
        assertFalse(body.isHeadshot());
        // The body is 4 pixels deep, so the hit is at 2.6 - 0.125 = 2.475; the boxes are not grown
        // for bullets.
        assertEquals(2.475, body.getHitPos().f_82481_, 1e-3);
        // Height 0.3 is inside the plain box but below the body's bottom at 0.751, so nothing is
        // hit.
        assertNull(EntityUtil.findEntityOnPath(bullet, new Vec3(0, 0.3, 0), new Vec3(0, 0.3, 5)));

        // A mob with no boxes keeps TACZ's plain check.
        bullet.m_6034_(5, 1, 0);
        // The boxless mob's plain box is 1.95 tall, so the same low shot at height 0.3 still hits
        // it.
        assertSame(boxless.server(), EntityUtil.findEntityOnPath(bullet, new Vec3(5, 0.3, 0), new Vec3(5, 0.3, 5)).getEntity());
    }
}
