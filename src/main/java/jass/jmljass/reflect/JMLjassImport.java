package jass.jmljass.reflect;

/**
 * An import declaration of a compilation unit, as
 * {@link CompilationUnitContext#getAllImports()} returns it.
 * <p>
 * The name is the one written in the declaration without a trailing
 * <code>.*</code>: for <code>import java.util.*;</code> it is
 * <code>java.util</code> and the import is on demand; for
 * <code>import static java.lang.Math.max;</code> it is
 * <code>java.lang.Math.max</code> and the import is static.
 */
public interface JMLjassImport {

	/**
	 * Returns the imported name, without a trailing <code>.*</code>.
	 * 
	 * @return the imported name
	 */
	public String getName();

	/**
	 * Tells whether this is a static import.
	 * 
	 * @return true for <code>import static ...</code>
	 */
	public boolean isStatic();

	/**
	 * Tells whether this import is on demand.
	 * 
	 * @return true for an import ending in <code>.*</code>
	 */
	public boolean isOnDemand();
}
