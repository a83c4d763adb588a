// Stand-in for Minecraft's BlockHitResult: the host has no blocks, so every block pick is a miss at its end point.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    public BlockHitResult(Vec3 location) {
        super(location);
    }

    @Override
    public Type m_6662_() { return Type.MISS; }
}
