// Stand-in for Forge's mod launcher (part of the stand-in host): boots the Mixin service of the stand-in agent.
package standin;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public class StandInMixinServiceBootstrap implements IMixinServiceBootstrap {
    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getServiceClassName() {
        return StandInMixinService.class.getName();
    }

    @Override
    public void bootstrap() {
        // nothing to prepare: everything lives on the system class loader
    }
}
