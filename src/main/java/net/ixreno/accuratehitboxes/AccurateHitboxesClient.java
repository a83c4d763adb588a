package net.ixreno.accuratehitboxes;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.UUID;

import net.ixreno.accuratehitboxes.client.AccurateHitboxesConfigScreen;
import net.ixreno.accuratehitboxes.client.HitboxTracker;
import net.ixreno.accuratehitboxes.config.ConfigManager;
import net.ixreno.accuratehitboxes.network.ForgeNetwork;
import net.ixreno.accuratehitboxes.util.OrientedBoundingBox;
import net.ixreno.accuratehitboxes.util.SharedMemoryBridge;
import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

@OnlyIn(Dist.CLIENT)
public class AccurateHitboxesClient {
    private static KeyMapping openConfig;
    /**
     * Remembers the chord state from the previous tick so holding the keys opens the screen only
     * once.
     */
    private static boolean configChordWasPressed;

    public void onInitializeClient() {
        // Register the Ctrl+Alt+A shortcut for opening the config screen.
        openConfig = new KeyMapping(
                "key.accuratehitboxes.open_config",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_A,
                "category.accuratehitboxes"
        );
        FMLJavaModLoadingContext.get().getModEventBus().addListener((RegisterKeyMappingsEvent event) -> event.register(openConfig));

        MinecraftForge.EVENT_BUS.addListener((TickEvent.ClientTickEvent event) -> {
            if (event.phase != TickEvent.Phase.END) return;
            Minecraft client = Minecraft.m_91087_();
            long window = client.m_91268_().m_85439_();
            boolean control = InputConstants.m_84830_(window, GLFW.GLFW_KEY_LEFT_CONTROL)
                    || InputConstants.m_84830_(window, GLFW.GLFW_KEY_RIGHT_CONTROL);
            boolean alt = InputConstants.m_84830_(window, GLFW.GLFW_KEY_LEFT_ALT)
                    || InputConstants.m_84830_(window, GLFW.GLFW_KEY_RIGHT_ALT);
            // The bound key alone is not enough; either Ctrl key and either Alt key must also be
            // held.
            boolean chordPressed = openConfig.m_90857_() && control && alt;

            // Opens only on the press edge, and only while client.f_91080_ is null; the config
            // screen gets a null parent.
            if (chordPressed && !configChordWasPressed && client.f_91080_ == null) {
                client.m_91152_(new AccurateHitboxesConfigScreen(null));
            }
            // Updated every tick, even when nothing opens, so releasing the keys re-arms the
            // chord.
            configChordWasPressed = chordPressed;
        });

        // Clear the set of rendered entities at the start of every frame's entity render pass.
        MinecraftForge.EVENT_BUS.addListener((RenderLevelStageEvent event) -> {
            if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_CUTOUT_BLOCKS) HitboxTracker.renderedThisFrame.clear();
        });

        // Draw the oriented hitboxes after the entities have been rendered.
        MinecraftForge.EVENT_BUS.addListener((RenderLevelStageEvent event) -> {
            if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
            Minecraft client = Minecraft.m_91087_();

            if (!client.m_91290_().m_114377_()) return; // Only show when vanilla hitbox rendering is enabled
            if (client.m_91299_()) return;
            if (client.f_91073_ == null) return;
            // On a connection where m_91090_ is false, boxes are drawn only if the server
            // accepts the accurate attack packet.
            if (client.m_91403_() != null && !client.m_91090_()) {
                if (!ForgeNetwork.INSTANCE.isRemotePresent(client.m_91403_().m_104910_())) return;
            }

            Camera camera = event.getCamera();
            Vec3 camPos = camera.m_90583_();
            PoseStack matrices = event.getPoseStack();
            MultiBufferSource.BufferSource consumers = client.m_91269_().m_110104_();
            VertexConsumer vertices = consumers.m_6299_(RenderType.m_110504_());

            float[] color = ConfigManager.getHitboxColorComponents();

            // Process only the entities we saw in the 3D world this frame
            for (UUID uuid : HitboxTracker.renderedThisFrame) {
                Entity entity = null;

                // Linear scan of all entities for each tracked UUID, so the cost grows with
                // tracked times loaded entities.
                for (Entity e : client.f_91073_.m_104735_()) {
                    if (e.m_20148_().equals(uuid)) {
                        entity = e;
                        break;
                    }
                }

                // Entities that fail any check drop their stored boxes, so the bridge does not
                // keep entries for them.
                if (entity == null || !entity.m_6084_() || entity.m_213877_() || entity.m_20145_() || !(entity instanceof LivingEntity)) {
                    SharedMemoryBridge.remove(uuid);
                    continue;
                }

                // Do not draw hitboxes around the camera entity in first person mode
                if (client.f_91066_.m_92176_().m_90612_() && entity == client.f_91075_) {
                    continue;
                }

                List<OrientedBoundingBox> obbs = SharedMemoryBridge.get(uuid);
                if (obbs == null || obbs.isEmpty()) continue;

                // Build the camera rotation from pitch and yaw turned by 180 degrees.
                float pitch = camera.m_90589_();
                float yaw = camera.m_90590_();
                // Depends only on the camera, so it is the same for every entity this frame.
                Matrix4f camRot = new Matrix4f()
                        .rotateX((float) Math.toRadians(pitch))
                        .rotateY((float) Math.toRadians(yaw + 180.0f));

                for (OrientedBoundingBox obb : obbs) {
                    // Position of the box relative to the camera.
                    double relX = obb.offset.f_82479_ - camPos.f_82479_;
                    double relY = obb.offset.f_82480_ - camPos.f_82480_;
                    double relZ = obb.offset.f_82481_ - camPos.f_82481_;

                    // Order matters: camera rotation, then the camera-relative offset, then the
                    // box's own transform, so localBox is given in box space.
                    Matrix4f renderMatrix = new Matrix4f(camRot).translate((float) relX, (float) relY, (float) relZ).mul(obb.transform);

                    matrices.m_85836_();
                    // Replaces the top matrix instead of multiplying it; the push and pop keep the
                    // stack unchanged afterwards.
                    matrices.m_85850_().m_252922_().set(renderMatrix);

                    LevelRenderer.m_109646_(matrices, vertices, obb.localBox, color[0], color[1], color[2], 1.0F);
                    matrices.m_85849_();
                }
            }

            // Cleanup bookkeeping and flush the line buffer
            HitboxTracker.renderedThisFrame.clear();
            // Flushes the line buffer so the boxes are drawn in this pass.
            consumers.m_109912_(RenderType.m_110504_());
        });
    }
}
