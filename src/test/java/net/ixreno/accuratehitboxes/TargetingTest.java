/*
 * Drives the client's crosshair pick and melee attacks through TestGame frames. The crosshair
 * target is chosen by the model boxes of a mob drawn with BodyModel rather than by its wider plain
 * box. The pick is limited to 3 blocks, and a nearer mob without boxes is picked in front of it.
 * An attack on a mob with boxes is sent as one AccurateAttackPacket with no vanilla interact
 * packet, and a blacklisted mob is attacked without that packet. The server ignores unknown ids,
 * the sender itself and targets past 8 blocks.
 */
package net.ixreno.accuratehitboxes;

import static org.junit.jupiter.api.Assertions.*;

import net.ixreno.accuratehitboxes.network.AccurateAttackPacket;
import net.ixreno.accuratehitboxes.network.ForgeNetwork;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import org.junit.jupiter.api.Test;

class TargetingTest {
    @Test
    void crosshairSelectsOnlyAMobWhoseModelBoxesAreHit() throws Exception {
        TestGame game = new TestGame(null);
        TestGame.Pair mob = game.spawn(game.drawn("test:target", new TestGame.BodyModel()), 0, 2);
        game.frame();

        // Eyes at 1.62, looking along +z: the head spans x -0.25 to 0.25, the plain box -0.3 to 0.3.
        game.mc.f_91074_.m_6034_(0.28, 0, 0);
        game.frame();
        // At x 0.28 the ray passes outside the head's half width of 0.25 but inside the plain
        // box's 0.3, so there is no target and the hit result is a miss.
        assertNull(game.mc.f_91076_);
        assertEquals(HitResult.Type.MISS, game.mc.f_91077_.m_6662_());

        game.mc.f_91074_.m_6034_(0.1, 0, 0);
        game.frame();
        assertSame(mob.client(), game.mc.f_91076_);
        // The ray meets the head's near face: the mob's centre at z 2 minus the half depth of 0.25
        // gives 1.75.
        assertEquals(1.75, ((EntityHitResult) game.mc.f_91077_).m_82450_().f_82481_, 1e-3);

        // Not past the 3-block entity reach, nor behind a nearer mob without boxes.
        game.mc.f_91074_.m_6034_(0.1, 0, -1.5);
        game.frame();
        // From z -1.5 the face at 1.75 is 3.25 away, past the 3-block reach.
        assertNull(game.mc.f_91076_);
        TestGame.Pair bare = game.spawn(TestGame.type("test:bare"), 0.1, 1);
        game.mc.f_91074_.m_6034_(0.1, 0, 0);
        game.frame();
        // The boxless mob at z 1 is nearer than the head at 1.75, so it is picked on its plain
        // box.
        assertSame(bare.client(), game.mc.f_91076_);
    }

    @Test
    void meleeOnAMobWithBoxesGoesThroughTheAttackPacketAndBlacklistedMobsTheVanillaWay() throws Exception {
        TestGame game = new TestGame("{\"entities\": [\"test:plain\"]}");
        TestGame.Pair mob = game.spawn(game.drawn("test:fighter", new TestGame.BodyModel()), 0, 2);
        TestGame.Pair plain = game.spawn(game.drawn("test:plain", new TestGame.BodyModel()), 1, 2);
        TestGame.Pair far = game.spawn(game.drawn("test:far", new TestGame.BodyModel()), 0, 9);
        game.frame();

        game.mc.f_91072_.m_105223_(game.mc.f_91074_, mob.client());
        assertEquals(1, game.carried(AccurateAttackPacket.class));
        assertEquals(0, game.carried(ServerboundInteractPacket.class));
        // Server health drops from 20 to 19 while the client copy keeps 20, so the damage is
        // applied on the server.
        assertEquals(19, mob.server().m_21223_());
        assertEquals(20, mob.client().m_21223_());

        game.mc.f_91072_.m_105223_(game.mc.f_91074_, plain.client());
        // The count stays at 1: the blacklisted test:plain is attacked without the packet yet
        // still loses a point on the server.
        assertEquals(1, game.carried(AccurateAttackPacket.class));
        assertEquals(19, plain.server().m_21223_());

        // Unknown ids, the sender itself and targets past 8 blocks are ignored.
        game.mc.f_91072_.m_105223_(game.mc.f_91074_, far.client());
        ForgeNetwork.INSTANCE.sendToServer(new AccurateAttackPacket(-5));
        ForgeNetwork.INSTANCE.sendToServer(new AccurateAttackPacket(game.host.serverPlayer().m_19879_()));
        // The attack on the far mob and the two hand-built packets bring the total to four. None
        // of them changed health: the far mob at z 9 is past 8 blocks, -5 is an unknown id, and
        // the last id is the sender's own.
        assertEquals(4, game.carried(AccurateAttackPacket.class));
        assertEquals(20, far.server().m_21223_());
        assertEquals(20, game.host.serverPlayer().m_21223_());
    }
}
