// Stand-in host's Java agent (not part of any real launcher): boots sponge-mixin and applies crafttale.mixins.json at class load.
package standin.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;

/**
 * Sets the mixin.service property before MixinBootstrap.init, boots Mixin with the agent argument
 * as config (crafttale.mixins.json when empty), and forces the INIT then DEFAULT phases by
 * reflection. It then rewrites newly loaded classes outside the skipped prefixes. Bootstrap-loaded
 * and redefined classes pass through unchanged, and a failed transform is printed while the class
 * loads as it was.
 */
public final class MixinAgent {
    private MixinAgent() {}

    public static void premain(String args, Instrumentation inst) throws Exception {
        System.setProperty("mixin.service", StandinMixinService.class.getName());
        MixinBootstrap.init();
        Mixins.addConfiguration(args == null || args.isEmpty() ? "crafttale.mixins.json" : args);
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT); // integrated host: client mixins apply
        Method go = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        go.setAccessible(true);
        go.invoke(null, MixinEnvironment.Phase.INIT);
        go.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = StandinMixinService.factory.createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
                if (loader == null || redefined != null || name == null || skip(name)) return null;
                try {
                    String dotted = name.replace('/', '.');
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    private static boolean skip(String n) {
        return n.startsWith("java/") || n.startsWith("jdk/") || n.startsWith("sun/") || n.startsWith("com/sun/")
                || n.startsWith("org/spongepowered/") || n.startsWith("org/objectweb/") || n.startsWith("standin/mixin/")
                || n.startsWith("com/google/") || n.startsWith("org/apache/logging/") || n.startsWith("org/slf4j/");
    }
}
