// Stand-in for Forge's mod launcher (part of the stand-in host): a Java agent that applies the mod's mixins with
// the real Mixin library while classes load. Use: java -javaagent:stubs.jar=<config.json>[,<config.json>...] ...
package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.Arrays;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.extensibility.IMixinConfig;
import org.spongepowered.asm.mixin.extensibility.IMixinErrorHandler;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class MixinAgent implements ClassFileTransformer {
    /** Classes never handed to Mixin: Mixin itself, ASM, the libraries Mixin uses, the JDK and this agent. */
    private static final String[] SKIPPED = {"org/spongepowered/", "org/objectweb/asm/", "com/google/", "java/", "javax/", "jdk/", "sun/", "com/sun/", "standin/"};

    public static void premain(String args, Instrumentation inst) {
        try {
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            // Every mixin error is an ERROR (never a warning), whatever the config's "required" says.
            Mixins.registerErrorHandlerClass(FailHard.class.getName());
            for (String config : args.split(",")) {
                if (ClassLoader.getSystemClassLoader().getResource(config) == null) throw new IllegalStateException("no mixin config " + config);
                Mixins.addConfiguration(config);
            }
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            inst.addTransformer(new MixinAgent());
        } catch (Throwable t) {
            die("could not start Mixin", t);
        }
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader != ClassLoader.getSystemClassLoader() || className == null || redefined != null) return null;
        for (String prefix : SKIPPED) {
            if (className.startsWith(prefix)) return null;
        }
        String name = className.replace('/', '.');
        try {
            byte[] result = StandInMixinService.transformer().transformClassBytes(name, name, bytes);
            return Arrays.equals(result, bytes) ? null : result;
        } catch (Throwable t) {
            // The JVM ignores what a ClassFileTransformer throws (the class would load unmixed), so a failed mixin stops the program here.
            die("mixin failed on " + name, t);
            return null;
        }
    }

    private static void die(String what, Throwable t) {
        System.err.println("[stand-in mod launcher] FATAL: " + what);
        t.printStackTrace();
        System.err.flush();
        Runtime.getRuntime().halt(1);
    }

    /** Turns every mixin error (prepare or apply) into a fatal ERROR. */
    public static final class FailHard implements IMixinErrorHandler {
        @Override
        public ErrorAction onPrepareError(IMixinConfig config, Throwable th, IMixinInfo mixin, ErrorAction action) {
            return ErrorAction.ERROR;
        }

        @Override
        public ErrorAction onApplyError(String target, Throwable th, IMixinInfo mixin, ErrorAction action) {
            return ErrorAction.ERROR;
        }
    }
}
