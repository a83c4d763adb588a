// Stand-in for Minecraft's Level: the entities of one side (client or server) and its game time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public final boolean f_46443_;
    protected final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    public long m_46467_() { return gameTime; }

    /** Advances the game time by one tick. */
    public void tickTime() { gameTime++; }

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) { return entities.add(entity); }

    /** getEntities: every entity but {@code except} whose box meets {@code box} and passes the filter. */
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity != except && entity.m_20191_().m_82381_(box) && filter.test(entity)) found.add(entity);
        }
        return found;
    }

    public Entity m_6815_(int id) {
        for (Entity entity : entities) {
            if (entity.m_19879_() == id) return entity;
        }
        return null;
    }
}
