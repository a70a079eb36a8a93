package jass.jmljass.reflect;

import java.util.Vector;

/**
 * Represents the compilation unit a class reflection has been
 * extracted from.
 */
public class CompilationUnitContext {

	/** The package context. */
	protected String packageName = "";
	
	/** The import statements are globally valid for the whole compilation unit. */
	protected Vector<ImportReflection> imports = new Vector<ImportReflection>();
	
	/** Prefix for all program entities in case of property refinement */
	protected String refinePrefix = "";
	
	/** List of comments that need to be consumed by succeedings program entities. */
	protected Vector<String> formalComments = new Vector<String>();
	
	/**
	 * Sets the package name of the compilation unit.
	 * 
	 * @param packageName name of the package
	 */
	public void setPackageName(String packageName) {
		// Null is reported and the previous package name is kept.
		if (packageName != null)
			this.packageName = packageName;
		else
			System.out.println("Error: Can't set packageName to 'null'.");
	}
	
	/**
	 * @return the name of the package
	 */
	public String getPackageName() {
		return packageName;
	}
	
	/**
	 * Adds an import-declaration to the list of all import-declarations for
	 * this compilation unit.
	 * 
	 * @param importDeclaration the import declaration
	 */
	public void addImportDeclaration(ImportReflection importDeclaration) {
		if (importDeclaration != null)
			imports.add(importDeclaration);
		else
			System.out.println("Error: Can't add 'null' to list of import declarations.");
	}
	
	/**
	 * @return an array containing all import-declarations of this compilation
	 * unit
	 */
	public JMLjassImport[] getAllImports() {
		// toArray fills a new array, so changing the result leaves the import list untouched.
		return imports.toArray(new JMLjassImport[imports.size()]);
	}
	
	/**
	 * Sets the prefix for the case of property refinement.
	 * 
	 * @param refinePrefix the prefix, e.g. prefix for the clause "refine ClassName"
	 */
	public void setRefinePrefix(String refinePrefix) {
		// A prefix is stored only while none is set; a second one leaves the first in place.
		if (refinePrefix != null)
			if (this.refinePrefix.equals(""))
				this.refinePrefix = refinePrefix;
			else
				System.out.println("Error: A compilation unit can't have more than one refine clause.");
		else
			System.out.println("Error: Can't set refine prefix to 'null'.");
	}
	
	/**
	 * @return the prefix for the refine clause
	 */
	public String getRefinePrefix() {
		return refinePrefix;
	}
	
	/**
	 * Adds a vector of comments to the list of not-yet-consumed comments.
	 * 
	 * @param formalComments the vector with formal comments
	 */
	public void addFormalComments(Vector<String> formalComments) {
		// Vector.addAll throws NullPointerException for a null argument. Comments keep their
		// order.
		this.formalComments.addAll(formalComments);
	}
	
	/**
	 * Adds a formal comment to the list of not-yet-consumed comments.
	 * 
	 * @param formalComment the comment itself
	 */
	public void addFormalComment(String formalComment) {
		formalComments.add(formalComment);
	}
	
	/**
	 * @return an array containing all of formal comments
	 */
	public String[] getFormalComments() {
		// Returns a copy in insertion order.
		return formalComments.toArray(new String[formalComments.size()]);
	}
}
