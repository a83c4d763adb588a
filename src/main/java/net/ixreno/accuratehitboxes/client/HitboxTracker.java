package net.ixreno.accuratehitboxes.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.ixreno.accuratehitboxes.util.OrientedBoundingBox;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Shared mutable state used across the hitbox extraction code.
 */
public class HitboxTracker {

    /** The entity whose model is currently being submitted to the renderer. */
    public static Entity currentlyRenderingEntity = null;

    /** Camera world position for the current render pass. */
    public static Vec3 currentCameraPos = null;
    /**
     * These angles are in degrees, and addHitbox converts them with Math.toRadians. They are read
     * only while both currentlyRenderingEntity and currentCameraPos are set.
     */
    public static float currentCameraPitch = 0.0f;
    public static float currentCameraYaw = 0.0f;

    /** True while a blueprint is being generated. */
    public static boolean isGeneratingBlueprint = false;
    /** Identifier of the blueprint currently being generated. */
    public static String currentBlueprintId = null;
    /** Camera-independent OBBs captured during a blueprint-generation render pass. */
    public static final List<OrientedBoundingBox> currentBlueprintBoxes = new ArrayList<>();

    /** Blueprint boxes collected from Citadel models during rendering. */
    public static final List<OrientedBoundingBox> renderedCitadelBlueprintBoxes = new ArrayList<>();

    /** Blueprint keys that have already been sent. */
    public static final Set<String> sentBlueprints = new HashSet<>();

    /** True while Citadel model parts should be captured for the current entity. */
    public static boolean captureCitadelParts = false;

    /** Whether Citadel parts have been captured during the current render. */
    public static boolean citadelCapturedThisRender = false;

    /** Base transform of the model currently being rendered. */
    public static Matrix4f currentModelBaseTransform = null;

    /** Entities already handled in the current frame. */
    public static final Set<UUID> renderedThisFrame = ConcurrentHashMap.newKeySet();
}
