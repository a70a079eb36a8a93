/*
 * Models a try statement with its block, an ordered list of catch clauses and an optional finally
 * block. The declaring method is pushed down to every part. reflect resolves the try block,
 * requires at least one catch clause, and then resolves each catch clause and the finally block.
 * generateJavaCode joins "try", the block, each catch clause and a "finally" section with
 * newlines.
 */
package jass.jmljass.reflect.statements;

import jass.jmljass.exception.ReflectException;
import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;

import java.util.Vector;

public class TryStatement extends LabeledStatement implements AbstractStatement {
	protected AbstractStatement tryBlock = null;
	protected Vector<CatchStatement> catchStatements = new Vector<CatchStatement>();
	protected AbstractStatement finallyBlock = null;
	protected boolean isReflected = false;

// 	Indicates if a statement can be used standalone, ie. does not need to be followed by ';'
	public static boolean isStandaloneStatement = true;

	public TryStatement(ClassReflection _classContext) {
		super(_classContext);
	}

	public boolean isStandaloneStatement() {
		return isStandaloneStatement;
	}

	public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
		this.declaringReflection = _declaringReflection;
		if (tryBlock != null)
			tryBlock.setDeclaringReflection(_declaringReflection);
		if (finallyBlock != null)
			finallyBlock.setDeclaringReflection(_declaringReflection);
		for (int i = 0; i < catchStatements.size(); i++) {
			catchStatements.get(i).setDeclaringReflection(_declaringReflection);
		}
	}

	/**
	 * A try block must be set. The catch-count check runs after the try block is reflected, so a
	 * try with only a finally block is rejected here too.
	 */
	public void reflect() {
		if (isReflected == false) {
			tryBlock.reflect();
			if (catchStatements.size() == 0)
				throw new ReflectException("Illegal try-catch-block in "+classContext+", line "+(codeLine)+": try must be followed by at least one catch-statement.");
			for (int i = 0; i < catchStatements.size(); i++)
				catchStatements.get(i).reflect();
			if (finallyBlock != null)
				finallyBlock.reflect();
			isReflected = true;
		}
	}

	public String generateJavaCode() {
		// Catch clauses follow, each after "\n", exactly as they generate themselves; the finally
		// block follows the "finally" keyword.
		String javaCode = "try\n"+tryBlock.generateJavaCode();
		// Example: a try block generating "{a}", one catch generating "C" and no finally block
		// give "try\n{a}\nC".
		for (int i = 0; i < catchStatements.size(); i++)
			javaCode += "\n"+catchStatements.get(i).generateJavaCode();
		if (finallyBlock != null)
			javaCode += "\nfinally\n"+finallyBlock.generateJavaCode();
		return javaCode;
	}

	/**
	 * Stored as given; setFinallyBlock behaves the same way.
	 */
	public void setTryBlock(AbstractStatement _tryBlock) {
		this.tryBlock = _tryBlock;
	}

	public void setFinallyBlock(AbstractStatement _finallyBlock) {
		this.finallyBlock = _finallyBlock;
	}

	public void addCatchStatement(CatchStatement _catchStatement) {
		if (_catchStatement != null)
			catchStatements.add(_catchStatement);
		else
			System.err.println("ERROR[TryStatement] Can't add 'null' to catch-statements.");
	}

	/**
	 * Appends all clauses in order; a null vector is reported on standard error and nothing is
	 * added.
	 */
	public void addCatchStatements(Vector<CatchStatement> _catchStatements) {
		if (_catchStatements != null)
			catchStatements.addAll(_catchStatements);
		else
			System.err.println("ERROR[TryStatement] Can't add 'null' to catch-statements.");
	}
}
