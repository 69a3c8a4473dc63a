package com.nf.event;

import java.lang.reflect.Method;

/**
 * Calls the method named at subscription on its target, with the event as its one argument.
 */
public class NFEventHandler {
    private final Object mTarget;
    private final Method mMethod;

    public NFEventHandler(Object target, String methodName) {
        mTarget = target;
        mMethod = findMethod(target.getClass(), methodName);
    }

    private static Method findMethod(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, NFEvent.class);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new IllegalArgumentException(cls.getName() + " has no " + name + "(NFEvent)");
    }

    public void handleEvent(NFEvent event) throws Exception {
        mMethod.invoke(mTarget, event);
    }

    /**
     * The get-value form: returns what the method returns (null for a void method).
     */
    public Object getHandleEvent(NFEvent event) {
        try {
            return mMethod.invoke(mTarget, event);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
        }
    }
}
