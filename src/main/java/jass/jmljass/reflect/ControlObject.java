package jass.jmljass.reflect;

/**
 * The interface ControlObject marks the reflection Objects
 * that sample control flow information. Included are
 * variable effects as required for the reflection of assertions.
 */
public interface ControlObject {

    /**
     * Modifiers as a bitfield, boxed as Integer.
     */
    Integer getModifiers();
}
