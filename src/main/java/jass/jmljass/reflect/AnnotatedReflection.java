package jass.jmljass.reflect;

import java.util.Vector;

/**
 * Common superclass of the reflections of program entities that can carry
 * Java annotations: classes, methods, constructors and fields. Annotations
 * are kept as their source text, e.g. <code>@Deprecated</code>.
 * <p>
 * JMLSpecifications can be added to AnnotatedReflection objects, which is
 * why each knows its class context.
 */
public abstract class AnnotatedReflection {

	/**
	 * The annotations, as text, in the order they were added.
	 */
	protected Vector<String> annotations = new Vector<String>();

	/**
	 * Returns the annotations.
	 * 
	 * @return the annotations as text, never null
	 */
	public String[] getAnnotations() {
		// Each call fills a new array, so changing the result leaves the annotations of the entity
		// as they are.
		return annotations.toArray(new String[annotations.size()]);
	}

	/**
	 * Adds an annotation.
	 * 
	 * @param _annotation text of the annotation
	 */
	public void addAnnotation(String _annotation) {
		// Duplicates are kept; getAnnotations returns the texts in the order of these calls.
		annotations.add(_annotation);
	}

	/**
	 * Returns the class that is the context of the entity, e.g. the
	 * declaring class of a method, constructor or field.
	 * 
	 * @return the class context
	 */
	public abstract ClassReflection getClassContext();
}
