package jass.jmljass.reflect;

/**
 * Marker interface for constants of type descriptions, implemented by
 * {@link TypeReflection}. No constant is in use, so it is empty.
 */
public interface TypeConstants {
}
