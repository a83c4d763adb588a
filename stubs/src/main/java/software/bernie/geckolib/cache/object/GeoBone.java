// Stand-in for GeckoLib 4's GeoBone (only the members the project uses, and the setters a test poses it with).
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

/** Pivot and position in model pixels, rotations in radians. */
public class GeoBone {
    private final List<GeoBone> children = new ArrayList<>();
    private final List<GeoCube> cubes = new ArrayList<>();
    private float pivotX, pivotY, pivotZ, rotX, rotY, rotZ, posX, posY, posZ;
    private boolean hidden;

    /** A non-null parent gets the bone as a child. */
    public GeoBone(GeoBone parent, String name) {
        if (parent != null) parent.children.add(this);
    }

    public List<GeoBone> getChildBones() { return children; }
    public List<GeoCube> getCubes() { return cubes; }
    public float getPivotX() { return pivotX; }
    public float getPivotY() { return pivotY; }
    public float getPivotZ() { return pivotZ; }
    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public float getRotZ() { return rotZ; }
    public float getScaleX() { return 1.0F; }
    public float getScaleY() { return 1.0F; }
    public float getScaleZ() { return 1.0F; }
    public float getPosX() { return posX; }
    public float getPosY() { return posY; }
    public float getPosZ() { return posZ; }
    public boolean isHidden() { return hidden; }

    public void setRotX(float value) { rotX = value; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
}
