package jass.jmljass.reflect;

/**
 * Marker interface of the reflections of program entities that can declare
 * type parameters ({@link MethodReflection}, {@link ConstructorReflection});
 * their type parameters are {@link TypeParameterReflection}s. It declares no
 * members: no caller reaches an entity through this type.
 */
public interface GenericTypeReflection {
}
