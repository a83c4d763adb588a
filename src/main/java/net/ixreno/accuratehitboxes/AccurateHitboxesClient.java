package net.ixreno.accuratehitboxes;

import java.util.List;
import java.util.UUID;

import net.ixreno.accuratehitboxes.client.AccurateHitboxesConfigScreen;
import net.ixreno.accuratehitboxes.client.HitboxTracker;
import net.ixreno.accuratehitboxes.config.ConfigManager;
import net.ixreno.accuratehitboxes.network.ModMessages;
import net.ixreno.accuratehitboxes.util.OrientedBoundingBox;
import net.ixreno.accuratehitboxes.util.SharedMemoryBridge;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_761;

import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class AccurateHitboxesClient implements ClientModInitializer {
    private static class_304 openConfig;
    /**
     * Remembers the chord state from the previous tick so holding the keys opens the screen only
     * once.
     */
    private static boolean configChordWasPressed;

    @Override
    public void onInitializeClient() {
        // Register the Ctrl+Alt+A shortcut for opening the config screen.
        openConfig = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.accuratehitboxes.open_config",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_A,
                "category.accuratehitboxes"
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            long window = client.method_22683().method_4490();
            boolean control = class_3675.method_15987(window, GLFW.GLFW_KEY_LEFT_CONTROL)
                    || class_3675.method_15987(window, GLFW.GLFW_KEY_RIGHT_CONTROL);
            boolean alt = class_3675.method_15987(window, GLFW.GLFW_KEY_LEFT_ALT)
                    || class_3675.method_15987(window, GLFW.GLFW_KEY_RIGHT_ALT);
            // The bound key alone is not enough; either Ctrl key and either Alt key must also be
            // held.
            boolean chordPressed = openConfig.method_1434() && control && alt;

            // Opens only on the press edge, and only while client.field_1755 is null; the config
            // screen gets a null parent.
            if (chordPressed && !configChordWasPressed && client.field_1755 == null) {
                client.method_1507(new AccurateHitboxesConfigScreen(null));
            }
            // Updated every tick, even when nothing opens, so releasing the keys re-arms the
            // chord.
            configChordWasPressed = chordPressed;
        });

        // Clear the set of rendered entities at the start of every frame's entity render pass.
        WorldRenderEvents.BEFORE_ENTITIES.register(context -> HitboxTracker.renderedThisFrame.clear());

        // Draw the oriented hitboxes after the entities have been rendered.
        WorldRenderEvents.AFTER_ENTITIES.register(context -> {
            class_310 client = class_310.method_1551();

            if (!client.method_1561().method_3958()) return; // Only show when vanilla hitbox rendering is enabled
            if (client.method_1555()) return;
            if (client.field_1687 == null) return;
            // On a connection where method_1542 is false, boxes are drawn only if the server
            // accepts the accurate attack packet.
            if (client.method_1562() != null && !client.method_1542()) {
                if (!ClientPlayNetworking.canSend(ModMessages.ACCURATE_ATTACK_PACKET_ID)) return;
            }

            class_4184 camera = context.camera();
            class_243 camPos = camera.method_19326();
            class_4587 matrices = context.matrixStack();
            class_4597.class_4598 consumers = client.method_22940().method_23000();
            class_4588 vertices = consumers.getBuffer(class_1921.method_23594());

            float[] color = ConfigManager.getHitboxColorComponents();

            // Process only the entities we saw in the 3D world this frame
            for (UUID uuid : HitboxTracker.renderedThisFrame) {
                class_1297 entity = null;

                // Linear scan of all entities for each tracked UUID, so the cost grows with
                // tracked times loaded entities.
                for (class_1297 e : client.field_1687.method_18112()) {
                    if (e.method_5667().equals(uuid)) {
                        entity = e;
                        break;
                    }
                }

                // Entities that fail any check drop their stored boxes, so the bridge does not
                // keep entries for them.
                if (entity == null || !entity.method_5805() || entity.method_31481() || entity.method_5767() || !(entity instanceof class_1309)) {
                    SharedMemoryBridge.remove(uuid);
                    continue;
                }

                // Do not draw hitboxes around the camera entity in first person mode
                if (client.field_1690.method_31044().method_31034() && entity == client.field_1719) {
                    continue;
                }

                List<OrientedBoundingBox> obbs = SharedMemoryBridge.get(uuid);
                if (obbs == null || obbs.isEmpty()) continue;

                // Build the camera rotation from pitch and yaw turned by 180 degrees.
                float pitch = camera.method_19329();
                float yaw = camera.method_19330();
                // Depends only on the camera, so it is the same for every entity this frame.
                Matrix4f camRot = new Matrix4f()
                        .rotateX((float) Math.toRadians(pitch))
                        .rotateY((float) Math.toRadians(yaw + 180.0f));

                for (OrientedBoundingBox obb : obbs) {
                    // Position of the box relative to the camera.
                    double relX = obb.offset.field_1352 - camPos.field_1352;
                    double relY = obb.offset.field_1351 - camPos.field_1351;
                    double relZ = obb.offset.field_1350 - camPos.field_1350;

                    // Order matters: camera rotation, then the camera-relative offset, then the
                    // box's own transform, so localBox is given in box space.
                    Matrix4f renderMatrix = new Matrix4f(camRot).translate((float) relX, (float) relY, (float) relZ).mul(obb.transform);

                    matrices.method_22903();
                    // Replaces the top matrix instead of multiplying it; the push and pop keep the
                    // stack unchanged afterwards.
                    matrices.method_23760().method_23761().set(renderMatrix);

                    class_761.method_22982(matrices, vertices, obb.localBox, color[0], color[1], color[2], 1.0F);
                    matrices.method_22909();
                }
            }

            // Cleanup bookkeeping and flush the line buffer
            HitboxTracker.renderedThisFrame.clear();
            // Flushes the line buffer so the boxes are drawn in this pass.
            consumers.method_22994(class_1921.method_23594());
        });
    }
}
