// Stand-in for GeckoLib 4's GeoAnimatable (only the members the project uses: none, it only marks the type).
package software.bernie.geckolib.core.animatable;

/** Marks an object that GeckoLib animates and renders. */
public interface GeoAnimatable {
}
