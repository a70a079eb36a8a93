/*
 * Holds the invariant and variant clauses attached to a loop, together with its label, class
 * context, declaring method and source line. reflect resolves all invariants and then all variants
 * once. generateJavaCode returns an empty string, so the clauses yield no code through this class.
 * Unlike the other statements here, it does not extend LabeledStatement and keeps these fields
 * itself.
 */
package jass.jmljass.reflect.statements;

import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.jml.InvariantClause;
import jass.jmljass.reflect.jml.VariantClause;

import java.util.Vector;

public class LoopStatement implements AbstractStatement {

	protected Vector<InvariantClause> invariants = null;
	protected Vector<VariantClause> variants = null;
	protected String label = "";
	protected ClassReflection classContext;
	/**
	 * Becomes true only after both clause lists have been reflected without error.
	 */
	protected boolean isReflected;
	protected AbstractMethodReflection declaringReflection;
	/**
	 * Stays -1 until setCodeLine is called.
	 */
	protected int codeLine;

// 	Indicates if a statement can be used standalone, ie. does not need to be followed by ';'
	public static boolean isStandaloneStatement = true;

	public LoopStatement(ClassReflection _classContext) {
		this.classContext = _classContext;
		this.isReflected = false;
		this.declaringReflection = null;
		this.codeLine = -1;
		invariants = new Vector<InvariantClause>();
		variants = new Vector<VariantClause>();
	}

	public boolean isStandaloneStatement() {
		return isStandaloneStatement;
	}

	public void setCodeLine(int _codeLine) {
		this.codeLine = _codeLine;
	}

	public int getCodeLine() {
		return this.codeLine;
	}


	/**
	 * Only stored; unlike the other statements, nothing is forwarded to the clauses.
	 */
	public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
		this.declaringReflection = _declaringReflection;
	}

	public AbstractMethodReflection getDeclaringReflection() {
		return this.declaringReflection;
	}

	/**
	 * If any clause throws, the flag stays false and the next call starts again with the first
	 * invariant.
	 */
	public void reflect() {
		if (isReflected == false) {
			for (int i = 0; i < invariants.size(); i++) {
				invariants.get(i).reflect();
			}
			for (int i = 0; i < variants.size(); i++) {
				variants.get(i).reflect();
			}
			isReflected = true;
		}
	}

	public String generateJavaCode() {
		return "";
	}

	public void setLabel(String _label) {
		// A null label becomes the empty string, so getLabel does not return null.
		this.label = _label != null ? _label : "";
	}

	/**
	 * Null clauses are reported on standard error rather than thrown, here and in addVariant.
	 */
	public void addInvariant(InvariantClause _invariant) {
		if (_invariant !=  null)
			this.invariants.add(_invariant);
		else
			System.err.println("[LoopStatement] Can't add 'null' to list of invariants.");
	}

	public void addVariant(VariantClause _variant) {
		if (_variant != null)
			this.variants.add(_variant);
		else
			System.err.println("[LoopStatement] Can't add 'null' to list of variants.");
	}

	public ClassReflection getClassContext() {
		return this.classContext;
	}

	public String getLabel() {
		return this.label;
	}

}
