package jass.jmljass.reflect.jml;

import jass.jmljass.exception.IncompatibleTypesException;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.expressions.AbstractExpression;
import jass.jmljass.reflect.expressions.NotSpecifiedExpression;

/**
 * The part every JML specification shares: the class it is declared in, its modifiers (the
 * privacy that ModifierSet.allowsMoreAccess compares with a method's) and its source line.
 * Method specifications, their specification cases and the class-level clauses extend it;
 * expressions receive it through setExpressionContext.
 */
public class JMLSpecification {

  /** Class in which the specification is declared. */
  protected ClassReflection classContext;

  /** ModifierSet bits of the specification. */
  protected int modifiers;

  /** Source line of the specification, -1 when unknown. */
  protected int codeLine;

  /**
   * Creates a specification declared in the given class.
   *
   * @param _classContext class in which the specification is declared
   */
  public JMLSpecification(ClassReflection _classContext) {
    classContext = _classContext;
    modifiers = 0;
    // -1 marks an unknown line; callers test for >= 0 before using it, but generateAssertion
    // prints it as it is.
    codeLine = -1;
  }

  /**
   * Sets the modifiers of this specification.
   *
   * @param _modifiers ModifierSet bits
   */
  public void setModifiers(int _modifiers) {
    modifiers = _modifiers;
  }

  /**
   * Returns the modifiers of this specification.
   *
   * @return ModifierSet bits
   */
  public int getModifiers() {
    return modifiers;
  }

  /**
   * Sets the source line of this specification.
   *
   * @param _codeLine source line
   */
  public void setCodeLine(int _codeLine) {
    codeLine = _codeLine;
  }

  /**
   * Returns the source line of this specification.
   *
   * @return source line, -1 when unknown
   */
  public int getCodeLine() {
    return codeLine;
  }

  /**
   * Returns the class in which this specification is declared.
   *
   * @return the class context
   */
  public ClassReflection getClassContext() {
    return classContext;
  }

  /**
   * Reflects a predicate and checks that it is boolean. A missing predicate and \not_specified
   * count as true and are not checked.
   *
   * @param _predicate the predicate (can be null)
   * @throws IncompatibleTypesException if the predicate is not boolean
   */
  protected void reflectPredicate(AbstractExpression _predicate) {
    // A missing predicate and \not_specified are skipped here, just as predicateCode turns them
    // into "(true)".
    if (_predicate == null || _predicate instanceof NotSpecifiedExpression) {
      return;
    }
    _predicate.reflect();
    ClassReflection type = _predicate.getType();
    // Both the primitive boolean and boxed java.lang.Boolean are accepted. A null type (a void
    // expression) is reported as "void".
    if (type == null
        || !(type.isBoolean() || "java.lang.Boolean".equals(type.getName()))) {
      // The predicate's own line is preferred; the specification's line is the fallback, and it
      // may still be -1.
      int line = (_predicate.getCodeLine() >= 0) ? _predicate.getCodeLine() : codeLine;
      throw new IncompatibleTypesException((type == null) ? "void" : type.getName(), "boolean",
          "java.lang.Boolean", line, classContext);
    }
  }

  /**
   * Returns the Java code of a predicate in parentheses; a missing predicate and \not_specified
   * give "(true)".
   *
   * @param _predicate the predicate (can be null)
   * @return Java code of the predicate
   */
  protected static String predicateCode(AbstractExpression _predicate) {
    if (_predicate == null || _predicate instanceof NotSpecifiedExpression) {
      return "(true)";
    }
    return "(" + _predicate.generateJavaCode() + ")";
  }

  /**
   * Returns the text of a predicate as the inside of a Java string literal.
   *
   * @param _predicate the predicate (can be null)
   * @return escaped source text of the predicate
   */
  protected static String predicateText(AbstractExpression _predicate) {
    // Unlike predicateCode, only null becomes "true" here; \not_specified keeps its own text.
    return escape((_predicate == null) ? "true" : _predicate.toString());
  }

  /**
   * Escapes a text for use inside a Java string literal (JML keywords such as \result contain
   * backslashes).
   *
   * @param _text the text
   * @return the escaped text
   */
  protected static String escape(String _text) {
    // Backslashes must be doubled first, or the backslashes added before quotes would be doubled
    // again. Example: \result becomes \\result and a"b becomes a\"b. Line breaks become spaces
    // because a Java string literal cannot span lines.
    return _text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", " ").replace("\r", " ");
  }

  /**
   * Returns a statement that throws JMLAssertionFailure when the predicate is false, with a
   * message naming the clause kind, the class and the line.
   *
   * @param _kind clause kind for the message, e.g. "Invariant"
   * @param _predicate the predicate
   * @return one Java statement
   */
  protected String generateAssertion(String _kind, AbstractExpression _predicate) {
    // This is one statement with no trailing newline. An unknown line appears in the message as
    // "line -1".
    return "if (!" + predicateCode(_predicate) + ") throw new JMLAssertionFailure(\"" + _kind
        + " violated in " + classContext.getName() + ", line " + codeLine + ": "
        + predicateText(_predicate) + "\", null);";
  }
}
