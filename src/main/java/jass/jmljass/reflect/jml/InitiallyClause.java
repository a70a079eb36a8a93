package jass.jmljass.reflect.jml;

import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.expressions.AbstractExpression;

/**
 * A JML initially clause: a boolean predicate that holds in the state of every newly built object.
 */
public class InitiallyClause extends JMLSpecification {

  /** The predicate of the initially clause. */
  protected AbstractExpression predicate;

  /**
   * Creates an initially clause declared in the given class.
   *
   * @param _classContext class in which the initially clause is declared
   */
  public InitiallyClause(ClassReflection _classContext) {
    super(_classContext);
    predicate = null;
  }

  /**
   * Sets the predicate of the initially clause.
   *
   * @param _predicate the predicate
   */
  public void setPredicate(AbstractExpression _predicate) {
    predicate = _predicate;
    // A null predicate is stored without a context call. Replacing a predicate does not reset the
    // context of the old one.
    if (predicate != null) {
      predicate.setExpressionContext(this);
    }
  }

  /**
   * Reflects the predicate.
   *
   * @throws jass.jmljass.exception.IncompatibleTypesException if the predicate is not boolean
   */
  public void reflect() {
    // Reflection is left to JMLSpecification.reflectPredicate, which also receives a null
    // predicate as is.
    reflectPredicate(predicate);
  }

  /**
   * Returns one statement that throws JMLAssertionFailure when the initially clause does not hold.
   *
   * @return the checking statement
   */
  public String generateJavaCode() {
    // Only the first argument, which names the clause kind, differs from the invariant and history
    // constraint.
    return generateAssertion("Initially clause", predicate);
  }
}
