package jass.jmljass.reflect;

/**
 * Marker interface of the reflections of program entities that are
 * reflected and turned into Java code ({@link MethodReflection},
 * {@link ConstructorReflection}). It declares no members: no caller reaches
 * an entity through this type.
 */
public interface AbstractReflection {
}
