package jass.jmljass.reflect;

import jass.jmljass.reflect.jml.MethodSpecification;
import jass.jmljass.reflect.jml.expressions.OldExpression;

/**
 * Common interface of the reflections of methods and constructors
 * ({@link MethodReflection}, {@link ConstructorReflection}). Statements and
 * expressions refer to their declaring method or constructor through it, and
 * the code generator uses it to write the checking code for either kind.
 */
public interface AbstractMethodReflection {

	/**
	 * Returns the internal name, which includes the parameter types (e.g.
	 * <code>foo$java_lang_String$int</code>), so that overloaded methods get
	 * distinct generated identifiers.
	 * 
	 * @return internal name of the method or constructor
	 */
	public String getName();

	/**
	 * Returns the formal parameters.
	 * 
	 * @return the formal parameters, never null
	 */
	public FieldReflection[] getFormalParameters();

	/**
	 * Returns the modifiers as a bitfield of {@link ModifierSet} constants.
	 * 
	 * @return the modifiers
	 */
	public Integer getModifiers();

	/**
	 * Returns the result type; <code>void</code> for constructors and void
	 * methods.
	 * 
	 * @return the result type
	 */
	public ClassReflection getResultType();

	/**
	 * Returns the JML specification of the method or constructor.
	 * 
	 * @return the specification (may be null)
	 */
	public MethodSpecification getMethodSpecification();

	/**
	 * Returns the class in which the method or constructor is declared.
	 * 
	 * @return the declaring class
	 */
	public ClassReflection getClassContext();

	/**
	 * Returns the local variable of the given name.
	 * 
	 * @param _name name of the local variable
	 * @return the local variable, or null if there is none of that name
	 */
	public FieldReflection getLocalField(String _name);

	/**
	 * Tells whether there is a public specification case, own or inherited.
	 * 
	 * @return true if there is a public specification case
	 */
	public boolean hasPublicSpec();

	/**
	 * Tells whether there is a package-visible specification case, own or
	 * inherited.
	 * 
	 * @return true if there is a package-visible specification case
	 */
	public boolean hasPackageSpec();

	/**
	 * Tells whether there is a protected specification case, own or
	 * inherited.
	 * 
	 * @return true if there is a protected specification case
	 */
	public boolean hasProtectedSpec();

	/**
	 * Tells whether there is a private specification case.
	 * 
	 * @return true if there is a private specification case
	 */
	public boolean hasPrivateSpec();

	/**
	 * Returns the classes from which public specification cases are
	 * inherited.
	 * 
	 * @return the classes with public specification cases
	 */
	public ClassReflection[] getPublicSpecClasses();

	/**
	 * Returns the classes from which package-visible specification cases are
	 * inherited.
	 * 
	 * @return the classes with package-visible specification cases
	 */
	public ClassReflection[] getPackageSpecClasses();

	/**
	 * Returns the classes from which protected specification cases are
	 * inherited.
	 * 
	 * @return the classes with protected specification cases
	 */
	public ClassReflection[] getProtectedSpecClasses();

	/**
	 * Returns the \old expressions of the specification.
	 * 
	 * @return the \old expressions, each with its variable name
	 */
	public OldExpression[] getOldVariables();

	/**
	 * Returns the type parameters of a generic method or constructor.
	 * 
	 * @return the type parameters, empty if there are none
	 */
	public TypeParameterReflection[] getTypeParameters();
}
