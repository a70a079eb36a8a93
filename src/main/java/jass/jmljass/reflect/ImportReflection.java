package jass.jmljass.reflect;

/**
 * Reflection of one import declaration of a compilation unit. The
 * ReflectVisitor creates one per declaration and adds it to the
 * {@link CompilationUnitContext}; type names are resolved against them.
 * The form of the name is described at {@link JMLjassImport}.
 */
public class ImportReflection implements JMLjassImport {

	/**
	 * The imported name, without a trailing <code>.*</code>.
	 */
	protected String name;

	/**
	 * True for a static import.
	 */
	protected boolean isStatic;

	/**
	 * True for an import on demand (ending in <code>.*</code>).
	 */
	protected boolean isOnDemand;

	/**
	 * Creates the reflection of an import declaration.
	 * 
	 * @param _name The imported name, without a trailing <code>.*</code>,
	 * e.g. <code>java.util</code> for <code>import java.util.*;</code>.
	 * @param _isStatic true for <code>import static ...</code>.
	 * @param _isOnDemand true for an import ending in <code>.*</code>.
	 */
	public ImportReflection(String _name, boolean _isStatic, boolean _isOnDemand) {
		// Stored as given: no trailing .* is stripped and the flags are not checked against the
		// name, so the caller must pass the name already cut as described at JMLjassImport.
		name = _name;
		isStatic = _isStatic;
		isOnDemand = _isOnDemand;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isStatic() {
		return isStatic;
	}

	@Override
	public boolean isOnDemand() {
		return isOnDemand;
	}
}
