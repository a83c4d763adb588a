package net.ixreno.accuratehitboxes;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.loading.FMLPaths;

import standin.Host;

/** The mod started by the stand-in host (with the given config file, or none), and test mobs kept in step on both sides. */
class TestGame {
    static final Path CONFIG = FMLPaths.CONFIGDIR.get().resolve("accuratehitboxes.json");
    final Host host;
    final Minecraft mc;

    TestGame(String configJson) throws Exception {
        Files.deleteIfExists(CONFIG);
        Files.createDirectories(CONFIG.getParent());
        if (configJson != null) Files.writeString(CONFIG, configJson);
        host = Host.start(AccurateHitboxes.class.getName());
        mc = host.client();
    }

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

    record Pair(Mob client, Mob server) {
    }

    static EntityType<Mob> type(String id) {
        return EntityType.m_20634_(id, 0.6F, 1.95F, 1.74F);
    }

    /** The mob on both sides, with one id and UUID, at (x, 0, z). */
    Pair spawn(EntityType<? extends Mob> type, double x, double z) {
        Mob client = new Mob(type, mc.f_91073_), server = new Mob(type, host.serverLevel());
        server.m_20234_(client.m_19879_());
        server.m_20084_(client.m_20148_());
        for (Mob mob : List.of(client, server)) {
            mob.m_6034_(x, 0.0D, z);
            mob.m_9236_().m_7967_(mob);
        }
        return new Pair(client, server);
    }

    /** A new type drawn by a vanilla living renderer with the model. */
    EntityType<Mob> drawn(String id, EntityModel<Mob> model) {
        EntityType<Mob> type = type(id);
        mc.m_91290_().renderers.put(type, new LivingEntityRenderer<Mob, EntityModel<Mob>>(new EntityRendererProvider.Context(), model, 0.5F) {
        });
        return type;
    }

    void frame() {
        mc.frame(1.0F);
    }

    long carried(Class<?> packet) {
        return host.connection().carried.stream().filter(packet::isInstance).count();
    }

    static ModelPart part(float x, float y, float z, float w, float h, float d) {
        return new ModelPart(List.of(new ModelPart.Cube(x, y, z, w, h, d)), Map.of());
    }

    /** Body 8x12x4 pixels, 0.751 to 1.501 blocks up; head 8x8x8 pixels above it, up to 2.001. */
    static final class BodyModel extends HierarchicalModel<Mob> {
        final ModelPart root = new ModelPart(List.of(), Map.of("body", part(-4, 0, -2, 8, 12, 4), "head", part(-4, -8, -4, 8, 8, 8)));

        @Override
        public ModelPart m_142109_() {
            return root;
        }
    }
}
