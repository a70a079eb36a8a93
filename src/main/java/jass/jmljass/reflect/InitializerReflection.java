package jass.jmljass.reflect;

import jass.jmljass.reflect.statements.AbstractStatement;

import java.util.Vector;

/**
 * Reflection of an initializer block of a class, static
 * (<code>static { ... }</code>) or instance (<code>{ ... }</code>). The code
 * generator copies its statements into the generated static block or into
 * the generated initialization of an instance.
 * <p>
 * An initializer is not a method, so its statements have no declaring
 * reflection (it stays null); names in them resolve against the class
 * context only.
 */
public class InitializerReflection {

	/**
	 * The class that declares the initializer.
	 */
	protected ClassReflection classContext;

	/**
	 * True for a static initializer.
	 */
	protected boolean isStatic;

	/**
	 * The statements of the block, in source order.
	 */
	protected Vector<AbstractStatement> statements;

	/**
	 * Guards reflect so that the statements are reflected only once.
	 */
	protected boolean isReflected;

	/**
	 * Creates the reflection of an empty initializer block.
	 * 
	 * @param _classContext The class that declares the initializer.
	 * @param _isStatic true for a static initializer.
	 */
	public InitializerReflection(ClassReflection _classContext, boolean _isStatic) {
		classContext = _classContext;
		isStatic = _isStatic;
		// Starts empty and unreflected; statements added after reflect() has run are never
		// reflected, since the guard stays set.
		statements = new Vector<AbstractStatement>();
		isReflected = false;
	}

	/**
	 * Adds a statement to the block; null is reported and ignored.
	 * 
	 * @param _statement the statement
	 */
	public void addStatement(AbstractStatement _statement) {
		if (_statement != null)
			statements.add(_statement);
		else
			System.err.println("ERROR[InitializerReflection] Can't add statement 'null'.");
	}

	/**
	 * Returns the statements of the block.
	 * 
	 * @return the statements in source order, never null
	 */
	public AbstractStatement[] getStatements() {
		// A new array on each call, so changing it leaves the block unchanged; an empty block
		// gives an empty array.
		return statements.toArray(new AbstractStatement[statements.size()]);
	}

	/**
	 * Tells whether this is a static initializer.
	 * 
	 * @return true for a static initializer
	 */
	public boolean isStatic() {
		return isStatic;
	}

	/**
	 * Reflects the statements of the block.
	 */
	public void reflect() {
		if (!isReflected) {
			// Set before the loop, so a nested call during reflection returns at once; if a
			// statement throws, the rest stay unreflected and a later call does not retry them.
			isReflected = true;
			for (int i = 0; i < statements.size(); i++) {
				statements.get(i).reflect();
			}
		}
	}
}
