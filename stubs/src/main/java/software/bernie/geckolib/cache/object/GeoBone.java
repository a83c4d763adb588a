// Stand-in for GeckoLib 4's GeoBone (only the members the project uses).
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

/**
 * One bone of a baked model. Pivot and position are in model pixels (GeckoLib draws them with X negated),
 * rotations in radians, scale 1 by default.
 */
public class GeoBone {
    private final GeoBone parent;
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private final List<GeoCube> cubes = new ArrayList<>();

    private float pivotX, pivotY, pivotZ;
    private float rotX, rotY, rotZ;
    private float scaleX = 1, scaleY = 1, scaleZ = 1;
    private float posX, posY, posZ;
    private boolean hidden;

    /** Makes a bone; a non-null parent gets it as a child bone. */
    public GeoBone(GeoBone parent, String name) {
        this.parent = parent;
        this.name = name;
        if (parent != null) parent.children.add(this);
    }

    public GeoBone getParent() { return parent; }
    public String getName() { return name; }

    public List<GeoBone> getChildBones() { return children; }
    public List<GeoCube> getCubes() { return cubes; }

    public float getPivotX() { return pivotX; }
    public float getPivotY() { return pivotY; }
    public float getPivotZ() { return pivotZ; }
    public void setPivotX(float value) { pivotX = value; }
    public void setPivotY(float value) { pivotY = value; }
    public void setPivotZ(float value) { pivotZ = value; }

    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public float getRotZ() { return rotZ; }
    public void setRotX(float value) { rotX = value; }
    public void setRotY(float value) { rotY = value; }
    public void setRotZ(float value) { rotZ = value; }

    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }
    public float getScaleZ() { return scaleZ; }
    public void setScaleX(float value) { scaleX = value; }
    public void setScaleY(float value) { scaleY = value; }
    public void setScaleZ(float value) { scaleZ = value; }

    public float getPosX() { return posX; }
    public float getPosY() { return posY; }
    public float getPosZ() { return posZ; }
    public void setPosX(float value) { posX = value; }
    public void setPosY(float value) { posY = value; }
    public void setPosZ(float value) { posZ = value; }

    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
}
