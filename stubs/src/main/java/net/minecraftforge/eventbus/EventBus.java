// Stand-in for Forge's event bus implementation (not the real Forge code): listeners by priority, cancel and receiveCanceled.
package net.minecraftforge.eventbus;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Handle;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call) { }

    private final List<Listener> listeners = new ArrayList<>();
    private final Set<Object> registered = new HashSet<>();

    @Override
    public void register(Object target) {
        if (!registered.add(target)) return;
        boolean asClass = target instanceof Class<?>;
        Class<?> cls = asClass ? (Class<?>) target : target.getClass();
        for (Method m : cls.getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null) continue;
            if (Modifier.isStatic(m.getModifiers()) != asClass)
                throw new IllegalArgumentException("@SubscribeEvent method " + m + (asClass
                        ? " must be static: register() was called with a class" : " must not be static: register() was called with an instance"));
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take exactly one Event");
            m.setAccessible(true);
            Object receiver = asClass ? null : target;
            add(new Listener(sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0], e -> invoke(m, receiver, e)));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        addListener(EventPriority.NORMAL, false, (Class<T>) lambdaEventType(listener), listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> listener) {
        add(new Listener(priority, receiveCanceled, eventType, e -> listener.accept((T) e)));
    }

    @Override
    public boolean post(Event event) {
        // A listener's exception leaves post directly; Forge first hands it to the bus's exception
        // handler, then rethrows it.
        for (Listener l : List.copyOf(listeners))
            if (l.type.isInstance(event) && (!event.isCanceled() || l.receiveCanceled)) l.call.accept(event);
        return event.isCanceled();
    }

    private void add(Listener l) {
        listeners.add(l);
        listeners.sort(Comparator.comparing(Listener::priority)); // stable: same priority keeps registration order
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof RuntimeException r) throw r;
            if (ex.getCause() instanceof Error err) throw err;
            throw new RuntimeException(ex.getCause());
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * A lambda's class keeps no generic type, so the Event type is read from the class that
     * created it: the Consumer lambdas there whose parameter is an Event subtype.
     */
    private static Class<?> lambdaEventType(Object lambda) {
        Class<?> host = lambda.getClass().getNestHost();
        Set<Class<?>> found = new LinkedHashSet<>();
        for (Class<?> c : host.getNestMembers()) {
            if (c.isHidden()) continue;
            try (InputStream in = c.getClassLoader().getResourceAsStream(c.getName().replace('.', '/') + ".class")) {
                if (in == null) continue;
                new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                        return new MethodVisitor(Opcodes.ASM9) {
                            @Override
                            public void visitInvokeDynamicInsn(String n, String d, Handle bsm, Object... args) {
                                if (!d.endsWith(")Ljava/util/function/Consumer;") || args.length < 3 || !(args[2] instanceof Type t)) return;
                                Type[] params = t.getArgumentTypes();
                                if (params.length != 1 || params[0].getSort() != Type.OBJECT) return;
                                try {
                                    Class<?> p = Class.forName(params[0].getClassName(), false, c.getClassLoader());
                                    if (Event.class.isAssignableFrom(p)) found.add(p);
                                } catch (ClassNotFoundException ignored) {
                                    // not an event type
                                }
                            }
                        };
                    }
                }, ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Fails when the creating class holds Consumer lambdas for two or more Event types, even
        // if only one of them is passed here; Forge resolves the type from the given lambda
        // itself, so one class can add listeners for several event types.
        if (found.size() != 1)
            throw new IllegalArgumentException("Cannot tell the event type of listener " + lambda + " (candidates " + found + ")");
        return found.iterator().next();
    }
}
