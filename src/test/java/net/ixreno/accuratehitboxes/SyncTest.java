/*
 * Sends blueprint and dynamic-box packets from the client through ForgeNetwork and checks what the
 * server's BlueprintManager and DynamicHitboxManager keep. A blueprint is refused for an unknown
 * or blacklisted key, for a non-finite box or for a list of 1001 boxes, and a second blueprint for
 * a stored key does not replace the first. Dynamic boxes are refused when any box is not finite or
 * lies 64 or more blocks from the viewer. Accepted dynamic boxes are looked up by viewer UUID and
 * are gone 11 ticks after the current game time.
 */
package net.ixreno.accuratehitboxes;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.ixreno.accuratehitboxes.network.BlueprintManager;
import net.ixreno.accuratehitboxes.network.DynamicHitboxManager;
import net.ixreno.accuratehitboxes.network.DynamicHitboxPacket;
import net.ixreno.accuratehitboxes.network.ForgeNetwork;
import net.ixreno.accuratehitboxes.network.StaticBlueprintPacket;
import net.ixreno.accuratehitboxes.util.OrientedBoundingBox;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class SyncTest {
    /**
     * Builds a cube from the origin with the given edge length, an identity matrix and the given
     * offset. A NaN or infinite size makes a non-finite box for the refusal checks.
     */
    static OrientedBoundingBox box(double size, Vec3 offset) {
        return new OrientedBoundingBox(new AABB(0, 0, 0, size, size, size), new Matrix4f(), offset);
    }

    @Test
    void aBlueprintIsStoredOnceAndInvalidOnesAreIgnored() throws Exception {
        new TestGame("{\"entities\": [\"test:banned\"]}");
        TestGame.type("test:a");
        TestGame.type("test:banned");
        // Neither the 1001-box list nor the NaN-sized box that follows is stored: test:a is
        // missing from the keys checked at the end.
        ForgeNetwork.INSTANCE.sendToServer(new StaticBlueprintPacket("test:a", Collections.nCopies(1001, box(1, Vec3.f_82478_))));
        ForgeNetwork.INSTANCE.sendToServer(new StaticBlueprintPacket("test:a", List.of(box(Double.NaN, Vec3.f_82478_))));
        // Unregistered and blacklisted types are ignored too.
        for (String key : List.of("test:unknown", "test:banned", "test:a_baby")) {
            ForgeNetwork.INSTANCE.sendToServer(new StaticBlueprintPacket(key, List.of(box(1, Vec3.f_82478_))));
        }
        // This second blueprint, with two boxes, is dropped because the key already holds one; the
        // count below stays at the first blueprint's single box.
        ForgeNetwork.INSTANCE.sendToServer(new StaticBlueprintPacket("test:a_baby", List.of(box(1, Vec3.f_82478_), box(2, Vec3.f_82478_))));
        assertEquals(1, BlueprintManager.serverBlueprints.get("test:a_baby").size());
        // test:a_baby is the only stored key, though only test:a and test:banned were registered.
        // Every other send left nothing.
        assertEquals(List.of("test:a_baby"), List.copyOf(BlueprintManager.serverBlueprints.keySet()));
    }

    @Test
    void dynamicBoxesAreCheckedKeptPerViewerAndExpire() throws Exception {
        TestGame game = new TestGame("{\"entities\": [\"test:banned\"]}");
        UUID viewer = game.host.serverPlayer().m_20148_();
        UUID mob = game.spawn(TestGame.type("test:dyn"), 0, 3).server().m_20148_();
        UUID banned = game.spawn(TestGame.type("test:banned"), 0, 3).server().m_20148_();
        Vec3 near = new Vec3(0, 1, 3);
        ForgeNetwork.INSTANCE.sendToServer(new DynamicHitboxPacket(banned, List.of(box(1, near))));
        // The box at z 70 is more than 64 blocks from the viewer. The whole packet is refused, not
        // just that box, because get returns null below.
        ForgeNetwork.INSTANCE.sendToServer(new DynamicHitboxPacket(mob, List.of(box(1, near), box(1, new Vec3(0, 1, 70)))));
        ForgeNetwork.INSTANCE.sendToServer(new DynamicHitboxPacket(mob, List.of(box(Double.POSITIVE_INFINITY, near))));
        long now = game.host.serverLevel().m_46467_();
        assertNull(DynamicHitboxManager.get(viewer, mob, now), "a box offset 64+ blocks from the viewer, or not finite, is refused");
        assertNull(DynamicHitboxManager.get(viewer, banned, now));

        ForgeNetwork.INSTANCE.sendToServer(new DynamicHitboxPacket(mob, List.of(box(1, near))));
        // The stored boxes are still returned at now + 10.
        assertEquals(1, DynamicHitboxManager.get(viewer, mob, now + 10).size());
        // A viewer that sent nothing sees no boxes, even for the same mob at the same tick.
        assertNull(DynamicHitboxManager.get(UUID.randomUUID(), mob, now));
        // At now + 11 the entry has expired.
        assertNull(DynamicHitboxManager.get(viewer, mob, now + 11));
    }
}
