package jass.jmljass.reflect.expressions;

import jass.jmljass.reflect.AbstractMethodReflection;

/**
 * Common superclass of the expressions: it holds the label of an expression
 * and the method or constructor in which the expression occurs (its
 * declaring reflection), the counterpart of
 * {@link jass.jmljass.reflect.statements.LabeledStatement} for statements.
 * <p>
 * Class context, code line and reflection state are declared by every
 * subclass itself. Several subclasses also declare their own
 * <code>label</code> field, which hides the one here; they override
 * {@link #setLabel(String)} and {@link #getLabel()} accordingly.
 */
public abstract class LabeledExpression {

	/**
	 * The method or constructor in which this expression occurs; null for an
	 * expression outside of one (e.g. an invariant).
	 */
	protected AbstractMethodReflection declaringReflection = null;

	/**
	 * Label of this expression; never null.
	 */
	protected String label = "";

	/**
	 * Returns the method or constructor in which this expression occurs.
	 * 
	 * @return the declaring reflection (may be null)
	 */
	public AbstractMethodReflection getDeclaringReflection() {
		return declaringReflection;
	}

	/**
	 * Sets the method or constructor in which this expression occurs.
	 * Subclasses with subexpressions override this to pass it down to them.
	 * 
	 * @param _declaringReflection the declaring reflection
	 */
	public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
		// Sets only this expression. A subclass with subexpressions must override this, or they
		// keep their previous declaring reflection.
		declaringReflection = _declaringReflection;
	}

	/**
	 * Sets the label of this expression; null is stored as the empty string.
	 * 
	 * @param _label the label
	 */
	public void setLabel(String _label) {
		// Writes this class's field. In a subclass that declares its own label, this setter
		// reaches that field only if overridden.
		label = (_label != null) ? _label : "";
	}

	/**
	 * Returns the label of this expression.
	 * 
	 * @return the label, never null
	 */
	public String getLabel() {
		// Reads this class's field. A subclass with its own label field must override both
		// accessors, or the label set and the one read differ.
		return label;
	}

	/**
	 * Sets the code line of this expression. This class keeps no code line,
	 * so the call has no effect here; every subclass that keeps one declares
	 * its own field and overrides this method.
	 * 
	 * @param _codeLine the code line
	 */
	public void setCodeLine(int _codeLine) {
	}
}
