/*
 * Finds a class by name at run time and calls one of its public static methods, so the caller
 * needs no compile-time link to that class.
 */
package app.account;

import java.lang.reflect.Method;

class ReflectHelper {

    /**
     * Calls a static method by name; a failure is swallowed and gives null.
     */
    static class Invoker {
        private final String className;

        private Invoker(String className) {
            this.className = className;
        }

        static Invoker on(String className) {
            return new Invoker(className);
        }

        Object call(String name, Object[] args) {
            try {
                for (Method method : Class.forName(className).getMethods()) {
                    // Methods are matched by name and parameter count only, and the first match
                    // that getMethods returns is used. Argument types are not compared, so a type
                    // mismatch throws inside invoke, and a null args throws here; both give null.
                    if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                        // The null receiver only suits static methods. An instance method throws,
                        // which also ends in null.
                        return method.invoke(null, args);
                    }
                }
            } catch (Throwable ignored) {
            }
            // A null result can mean the method returned null or that the lookup or call failed;
            // the two cases cannot be told apart.
            return null;
        }
    }
}
