package jass.jmljass.reflect;

import java.util.Vector;

/**
 * Reflection of a type parameter of a generic class, method or constructor,
 * e.g. <code>T extends Number &amp; Comparable&lt;T&gt;</code>: its name and
 * the names of its bounds as written. {@link #reflect()} resolves the bounds
 * in the scope of the class context.
 */
public class TypeParameterReflection {

	/**
	 * The class in whose scope the bounds are resolved.
	 */
	protected ClassReflection classContext;

	/**
	 * The name of the type parameter, e.g. <code>T</code>.
	 */
	protected String name;

	/**
	 * The bounds as written, in source order.
	 */
	protected Vector<String> boundNames;

	/**
	 * The resolved bounds; empty until {@link #reflect()} has run.
	 */
	protected Vector<ClassReflection> bounds;

	/**
	 * Guards reflect so that the bounds are resolved only once.
	 */
	protected boolean isReflected;

	/**
	 * Creates the reflection of a type parameter without bounds.
	 * 
	 * @param _classContext The class in whose scope the bounds are resolved.
	 * @param _name The name of the type parameter.
	 */
	public TypeParameterReflection(ClassReflection _classContext, String _name) {
		classContext = _classContext;
		name = _name;
		// Both vectors start empty, so getBounds returns an empty array before reflect and for a
		// parameter without bounds.
		boundNames = new Vector<String>();
		bounds = new Vector<ClassReflection>();
		isReflected = false;
	}

	/**
	 * Adds a bound.
	 * 
	 * @param _boundName The bound as written, e.g. <code>Comparable&lt;T&gt;</code>.
	 */
	public void addBound(String _boundName) {
		// A bound added after reflect has run is never resolved, because the guard stops a second
		// pass.
		boundNames.add(_boundName);
	}

	/**
	 * Returns the name of the type parameter.
	 * 
	 * @return the name, e.g. <code>T</code>
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the class in whose scope the bounds are resolved.
	 * 
	 * @return the class context, for a generic method the scope of its type parameters
	 */
	public ClassReflection getClassContext() {
		return classContext;
	}

	/**
	 * Returns the resolved bounds in source order.
	 * 
	 * @return the bounds, empty before {@link #reflect()} and for a type
	 * parameter without bounds
	 */
	public ClassReflection[] getBounds() {
		return bounds.toArray(new ClassReflection[bounds.size()]);
	}

	/**
	 * Resolves the bounds with {@link ClassReflection#resolveType(String)} of
	 * the class context, which throws the ReflectionError of the ClassPool
	 * for an unknown name.
	 */
	public void reflect() {
		if (!isReflected) {
			// The flag is set before the loop, so each bound is added at most once. After a
			// ReflectionError the bounds added so far remain, and a later call adds none.
			isReflected = true;
			for (int i = 0; i < boundNames.size(); i++) {
				bounds.add(classContext.resolveType(boundNames.get(i)));
			}
		}
	}
}
