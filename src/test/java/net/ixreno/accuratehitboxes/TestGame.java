package net.ixreno.accuratehitboxes;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import standin.Host;

/** The mod started by the stand-in host, with test mobs kept in step on both sides. */
final class TestGame {
    final Host host;

    TestGame() throws ReflectiveOperationException {
        host = Host.start(AccurateHitboxes.class.getName());
    }

    /** A test mob; babies only when asked. */
    static class Mob extends LivingEntity {
        boolean baby;

        Mob(EntityType<? extends Mob> type, Level level) {
            super(type, level);
        }

        @Override
        public boolean m_6162_() {
            return baby;
        }
    }

    /** The client's and the server's copy of one mob. */
    record Pair(Mob client, Mob server) {
    }

    /** A mob of the type on both sides, with the same id and UUID, at (x, 0, z). */
    Pair spawn(EntityType<Mob> type, double x, double z) {
        Mob client = new Mob(type, host.client().f_91073_);
        Mob server = new Mob(type, host.serverLevel());
        server.m_20234_(client.m_19879_());
        server.m_20084_(client.m_20148_());
        for (Mob mob : List.of(client, server)) {
            mob.m_6034_(x, 0.0D, z);
            mob.m_9236_().m_7967_(mob);
        }
        return new Pair(client, server);
    }

    /** A one-cube model: a body of 8x12x4 pixels whose top is at the model's origin, so 0.75 to 1.5 blocks up. */
    static final class BodyModel extends HierarchicalModel<Mob> {
        final ModelPart body = new ModelPart(List.of(new ModelPart.Cube(-4, 0, -2, 8, 12, 4)), Map.of());
        final ModelPart root = new ModelPart(List.of(), Map.of("body", body));

        @Override
        public ModelPart m_142109_() {
            return root;
        }
    }

    /** Registers a vanilla living renderer with the model for the type. */
    <M extends net.minecraft.client.model.EntityModel<Mob>> void render(EntityType<Mob> type, M model) {
        host.client().m_91290_().renderers.put(type, new LivingEntityRenderer<Mob, M>(new EntityRendererProvider.Context(), model, 0.5F) {
        });
    }
}
