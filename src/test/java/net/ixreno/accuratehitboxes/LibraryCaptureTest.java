/*
 * Checks capture from the two model libraries end to end. A frame is drawn, then the test compares
 * the live boxes in SharedMemoryBridge, hits along horizontal rays and the blueprints the server
 * received. The Citadel test builds a body part with a head child; the GeckoLib test builds a
 * one-cube root bone with a hidden child, for an adult and a baby. Server-side, each blueprint box
 * is placed by BlueprintPose.createWorldTransform times its own transform, at the mob's position.
 */
package net.ixreno.accuratehitboxes;

import static net.ixreno.accuratehitboxes.VanillaCaptureTest.hitAt;
import static org.junit.jupiter.api.Assertions.*;

import com.github.alexthe666.citadel.client.model.AdvancedEntityModel;
import com.github.alexthe666.citadel.client.model.AdvancedModelBox;
import com.github.alexthe666.citadel.client.model.basic.BasicModelPart;

import java.util.List;
import java.util.function.DoublePredicate;

import net.ixreno.accuratehitboxes.client.HitboxTracker;
import net.ixreno.accuratehitboxes.network.BlueprintManager;
import net.ixreno.accuratehitboxes.util.BlueprintPose;
import net.ixreno.accuratehitboxes.util.OrientedBoundingBox;
import net.ixreno.accuratehitboxes.util.SharedMemoryBridge;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

class LibraryCaptureTest {
    @Test
    void citadelPartsGiveLiveBoxesAndAMatchingBlueprint() throws Exception {
        TestGame game = new TestGame(null);
        AdvancedModelBox body = new AdvancedModelBox();
        // In pixels the body spans y 0 to 12 and the head child y -8 to 0. In the renderer's
        // flipped frame, with y 0 about 1.5 blocks up, that is roughly 0.75 to 1.5 and 1.5 to 2.0,
        // so heights 1.0 and 1.8 hit and 0.5 misses.
        body.addBox(-4, 0, -2, 8, 12, 4);
        BasicModelPart head = new BasicModelPart().addBox(-4, -8, -4, 8, 8, 8);
        body.addChild(head);
        TestGame.Pair mob = game.spawn(game.drawn("test:citadel", new AdvancedEntityModel<>() {
            @Override
            public Iterable<BasicModelPart> parts() {
                return List.of(body);
            }
        }), 0, 3);
        game.frame();

        assertEquals(2, SharedMemoryBridge.get(mob.client().m_20148_()).size());
        assertTrue(hitAt(mob.client(), 1.0) && hitAt(mob.client(), 1.8) && !hitAt(mob.client(), 0.5));
        // The server places the blueprint where the client drew the model.
        Vec3 from = new Vec3(-2, 1.8, 3), to = new Vec3(2, 1.8, 3);
        List<OrientedBoundingBox> blueprint = BlueprintManager.serverBlueprints.get("test:citadel");
        assertEquals(2, blueprint.size());
        // The ray at z 3 crosses the head, whose pixels -4 to 4 are -0.25 to 0.25 blocks about the
        // mob at x 0, so coming from x -2 it first meets x -0.25.
        assertEquals(-0.25, blueprint.stream().flatMap(box -> new OrientedBoundingBox(box.localBox,
                BlueprintPose.createWorldTransform(mob.server(), 0).mul(box.transform), mob.server().m_20182_()).raycast(from, to).stream())
                .findFirst().orElseThrow().f_82479_, 1e-3);
    }

    /**
     * GeckoLib's entity renderer takes only GeoAnimatable entities, so the test mob implements it.
     */
    static final class GeoMob extends TestGame.Mob implements GeoAnimatable {
        GeoMob(EntityType<GeoMob> type, Level level) {
            super(type, level);
        }
    }

    @Test
    void geckoBonesGiveBoxesThatFollowTheBoneAndSkipHiddenOnes() throws Exception {
        TestGame game = new TestGame(null);
        GeoBone root = new GeoBone(null, "root");
        root.getCubes().add(GeoCube.box(new Vector3f(-0.25F, 0, -0.25F), new Vector3f(0.25F, 1, 0.25F)));
        GeoBone hidden = new GeoBone(root, "hidden");
        // Larger than the root's cube, but hidden, so it must add no box.
        hidden.getCubes().add(GeoCube.box(new Vector3f(-1), new Vector3f(1)));
        hidden.setHidden(true);
        EntityType<GeoMob> type = EntityType.m_20634_("test:geo", 0.6F, 1.95F, 1.74F);
        game.mc.m_91290_().renderers.put(type, new GeoEntityRenderer<GeoMob>(new EntityRendererProvider.Context(), new BakedGeoModel(List.of(root))));
        GeoMob adult = new GeoMob(type, game.mc.f_91073_), baby = new GeoMob(type, game.mc.f_91073_);
        adult.m_6034_(0, 0, 3);
        baby.m_6034_(3, 0, 3);
        // A baby gets its own blueprint key, test:geo_baby.
        baby.baby = true;
        game.mc.f_91073_.m_7967_(adult);
        game.mc.f_91073_.m_7967_(baby);
        game.frame();

        assertEquals(1, SharedMemoryBridge.get(adult.m_20148_()).size());
        assertTrue(HitboxTracker.renderedThisFrame.contains(adult.m_20148_()));
        assertTrue(hitAt(adult, 0.8));
        assertTrue(BlueprintManager.serverBlueprints.containsKey("test:geo") && BlueprintManager.serverBlueprints.containsKey("test:geo_baby"));
        // The server places the blueprint where the live pillar stands (0 to 1 high), not upside down.
        List<OrientedBoundingBox> blueprint = BlueprintManager.serverBlueprints.get("test:geo");
        DoublePredicate placedHit = y -> blueprint.stream().anyMatch(box -> new OrientedBoundingBox(box.localBox,
                BlueprintPose.createWorldTransform(adult, 0).mul(box.transform), adult.m_20182_()).raycast(new Vec3(-2, y, 3), new Vec3(2, y, 3)).isPresent());
        // The root cube stands from 0 to 1 block, so a ray at 0.3 hits and one at 1.3 misses.
        assertTrue(placedHit.test(0.3) && !placedHit.test(1.3));

        // Turned a quarter about X, the pillar lies flat; once the mob is gone, its entry is dropped.
        root.setRotX((float) Math.PI / 2);
        game.frame();
        assertFalse(hitAt(adult, 0.8));
        adult.m_146870_();
        game.frame();
        assertNull(SharedMemoryBridge.get(adult.m_20148_()));
    }
}
