package jass.jmljass.reflect;

import java.util.Vector;

/**
 * Stores information about a Java type declaration. It can store the full
 * qualified name of the type together with optional type arguments. It also
 * stores information whether it is a primitive type or a reference type.
 * 
 */
public class TypeReflection implements TypeConstants {

	/** The name of the type. */
	protected String typeName;

	/** Denotes a primitive type (e.g. <code>int</code>). */
	protected boolean isPrimitiveType;

	/** List of optional type arguments to the type. */
	protected Vector<TypeArgumentReflection> typeArguments;

	/** Code line in the source code, where the type occurs; -1 by default. */
	protected int codeLine;

	/** Surrounding class context; needed for error messages. */
	protected ClassReflection classContext;


	/**
	 * Constructor.
	 * 
	 * @param _classContext surrounding ClassReflection; needed for error
	 *          messages
	 */
	public TypeReflection(ClassReflection _classContext) {
		classContext = _classContext;
		// Starts as an empty string rather than null, so addToTypeName can append at once;
		// setTypeName refuses null, so the name is never null.
		typeName = new String();
		isPrimitiveType = false;
		typeArguments = new Vector<TypeArgumentReflection>();
		// -1 means no source line has been set; the constructor and clone are the only places in
		// this class that assign it.
		codeLine = -1;
	}


	/**
	 * Getter.
	 * 
	 * @return code line in source file
	 */
	public int getCodeLine() {
		return codeLine;
	}


	/**
	 * Setter. Sets the type name to the given string. Prints an error and
	 * keeps the old name, if _typeName == null.
	 * 
	 * @param _typeName name of the type
	 */
	public void setTypeName(String _typeName) {
		if (_typeName != null) {
			typeName = _typeName;
		} else {
			System.err.println("ERROR[TypeReflection]: "
					+ "Can't set typeName to 'null'.");
		}
	}


	/**
	 * Appends a string to an existing type name.
	 * 
	 * @param _typeNameSuffix string to be appended
	 */
	public void addToTypeName(String _typeNameSuffix) {
		if (_typeNameSuffix != null) {
			// Appends to the current name; for example, "int" followed by "[]" gives "int[]".
			// Calls always accumulate, and nothing is ever trimmed.
			typeName += _typeNameSuffix;
		} else {
			System.err.println("ERROR[TypeReflection]: "
					+ "Can't append 'null' to typeName.");
		}
	}


	/**
	 * Setter.
	 * 
	 * @param _isPrimitiveType primitive type or not?
	 */
	public void setToPrimitiveType(boolean _isPrimitiveType) {
		isPrimitiveType = _isPrimitiveType;
	}


	/**
	 * Adds a type argument to this type.
	 * 
	 * @param _typeArgument TypeArgumentReflection that shall be added
	 */
	public void addTypeArgument(TypeArgumentReflection _typeArgument) {
		if (_typeArgument != null) {
			typeArguments.add(_typeArgument);
		} else {
			System.err.println("ERROR[TypeReflection]: "
					+ "Can't add 'null' to typeArguments.");
		}
	}


	/**
	 * Adds a list of TypeArgumentReflections to this type.
	 * 
	 * @param _typeArguments type arguments that shall be added
	 */
	public void addTypeArguments(Vector<TypeArgumentReflection> _typeArguments) {
		if (_typeArguments != null) {
			// Appends in the given order and does not check for duplicates, so adding the same
			// list twice lists every argument twice.
			typeArguments.addAll(_typeArguments);
		} else {
			System.err.println("ERROR[TypeReflection] "
					+ "Can't add 'null' to typeArguments.");
		}
	}


	/**
	 * Checks, whether this type is a primitive type.
	 * 
	 * @return true in case this type is a primitive type
	 */
	public boolean isPrimitiveType() {
		return isPrimitiveType;
	}


	/**
	 * Returns the type name.
	 * 
	 * @return the type name
	 */
	public String getTypeName() {
		return typeName;
	}


	/**
	 * Return all type arguments.
	 * 
	 * @return type arguments
	 */
	public TypeArgumentReflection[] getTypeArguments() {
		// Returns a new array, so changing its elements' slots does not change this type's
		// argument list.
		return typeArguments.toArray(new TypeArgumentReflection[typeArguments.size()]);
	}


	/**
	 * Clones this TypeReflection.
	 * 
	 * @return a clone of this TypeReflection
	 */
	@Override
	public TypeReflection clone() {
		// The clone shares the same class context object, which is used only for error messages.
		TypeReflection clonedReflection = new TypeReflection(classContext);
		clonedReflection.setTypeName(typeName);
		clonedReflection.setToPrimitiveType(isPrimitiveType);
		clonedReflection.addTypeArguments(typeArguments);
		clonedReflection.codeLine = codeLine;
		return clonedReflection;
	}

}
