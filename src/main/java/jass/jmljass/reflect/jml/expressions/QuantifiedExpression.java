/*
 * Models a JML quantifier (\forall, \exists, \num_of, \sum, \product, \min or \max) and turns it
 * into a generated Java method plus a call to it. Callers fill it with addQuantifiedVariable(s),
 * setPredicate, addExpression, setQuantifier and setDeclaringReflection. reflect() then
 * type-checks the range predicate and the body, fixes the result type, reads loop bounds for int
 * and long variables out of the predicate, and registers the expression with its class context.
 * generateJavaCodeForEvaluatingMethod() writes the method body as nested loops over those bounds.
 * generateJavaCode() writes the call, whose argument list comes from
 * generateJavaCodeForParameters().
 */
package jass.jmljass.reflect.jml.expressions;

import jass.jmljass.exception.IncompatibleTypesException;
import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassPool;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.FieldReflection;
import jass.jmljass.reflect.expressions.AbstractExpression;
import jass.jmljass.reflect.expressions.BinaryExpression;
import jass.jmljass.reflect.expressions.FieldAccessExpression;
import jass.jmljass.reflect.expressions.LiteralExpression;
import jass.jmljass.reflect.jml.JMLSpecification;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

public class QuantifiedExpression implements JMLExpression {

    /**
     * Never null: setLabel turns null into the empty string.
     */
    protected String label;
    /**
     * Type of the whole quantifier, set by reflect(): boolean for \forall and \exists, long for
     * \num_of, and otherwise the body's numeric type.
     */
    protected ClassReflection type;

    /**
     * Type of the first quantified variable, which reflect() takes for all of them; every
     * generated loop header declares its variable with this type.
     */
    protected ClassReflection quantifiedType;
    protected AbstractExpression expression;
    /**
     * Quantifier keyword including its backslash, compared both in reflect() and against the first
     * column of the fold table.
     */
    protected String quantifier;
    /**
     * Clones of the added variables in declaration order; this order gives the nesting of the
     * generated loops, outermost first.
     */
    protected Vector<FieldReflection> quantifiedVariables;
    /** The variables of the quantifiers this one is nested in, which its range and body may use. */
    protected Vector<FieldReflection> outerVariables = new Vector<FieldReflection>();
    /**
     * Range predicate, or null for none; bound analysis may replace it with a true or false
     * literal.
     */
    protected AbstractExpression predicate;
    protected ClassReflection classContext;
    /**
     * Stays -1 until setCodeLine is called; it is reported in type errors and warnings.
     */
    protected int codeLine;
    /**
     * Guards reflect() so its work runs once; it is set only after every check passes, so a thrown
     * exception leaves it false.
     */
    protected boolean isReflected;
    /**
     * Maps each variable name to its slot in the bound arrays, numbered by insertion order.
     */
    private Hashtable<String, Integer> quantifiedVariableIndex;
    protected AbstractMethodReflection declaringReflection;
    /**
     * Static, so one value is shared by every instance and read through isStandaloneStatement().
     */
    public static boolean isStandaloneStatement = false;
    /**
     * Java source text of each variable's inclusive lower loop bound (the upper array below holds
     * the exclusive upper one), indexed through quantifiedVariableIndex; reflect() allocates both,
     * and entries stay null for types other than int and long.
     */
    private String[] lowerNumericBound;
    private String[] upperNumericBound;
    private String restrictingPredicate;
    /**
     * Suffix of the generated method name; -1 until setInternalCounter is called.
     */
    protected int internalCounter;
    protected boolean isStatic;

    /**
     * Starts unreflected, with no variables, an empty quantifier and label, and codeLine -1; the
     * class context is the class that reflect() later registers this expression with.
     */
    public QuantifiedExpression(ClassReflection _classContext) {
        label = "";
        type = null;
        quantifiedType = null;
        expression = null;
        quantifier = "";
        quantifiedVariables = new Vector<FieldReflection>();
        predicate = null;
        classContext = _classContext;
        codeLine = -1;
        isReflected = false;
        declaringReflection = null;
        lowerNumericBound = null;
        upperNumericBound = null;
        internalCounter = -1;
        quantifiedVariableIndex = new Hashtable<String, Integer>();
        restrictingPredicate = "true";
    }

    public boolean isStandaloneStatement() {
        return isStandaloneStatement;
    }

    public void setInternalCounter(int _counter) {
        internalCounter = _counter;
    }

    public int getInternalCounter() {
        return internalCounter;
    }

    /**
     * Passes the method on only to the body and predicate present at the time of the call, so it
     * must follow addExpression and setPredicate for them to receive it.
     */
    public void setDeclaringReflection(AbstractMethodReflection _declaringReflection) {
        declaringReflection = _declaringReflection;
        if (expression != null)
            expression.setDeclaringReflection(_declaringReflection);
        if (predicate != null)
            predicate.setDeclaringReflection(_declaringReflection);
    }

    public AbstractMethodReflection getDeclaringReflection() {
        return declaringReflection;
    }

    /**
     * Requires a body and at least one variable: expression.reflect() and
     * quantifiedVariables.get(0) throw without them.
     */
    public void reflect() {
        if (!isReflected) {
            // The range is checked first; a non-boolean predicate throws
            // IncompatibleTypesException carrying the predicate's own line rather than the
            // quantifier's.
            if (predicate != null) {
                predicate.reflect();
                if (!predicate.getType().isAssignableFrom("boolean")) {
                    throw new IncompatibleTypesException(predicate.getType().getName(), "boolean",
                            "java.lang.Boolean", predicate.getCodeLine(), classContext);
                }
            }

            for (int i = 0; i < quantifiedVariables.size(); i++) {
                quantifiedVariables.get(i).reflect();
            }
            // Only the first variable's type is read, so in a declaration like "int i, j" both
            // variables share it.
            quantifiedType = quantifiedVariables.get(0).getType();

            expression.reflect();
            if (quantifier.equals("\\forall") || quantifier.equals("\\exists"))
                type = ClassPool.getClass("boolean");
            else if (quantifier.equals("\\num_of")) {
                if (!expression.getType().isAssignableFrom("boolean")) {
                    throw new IncompatibleTypesException(expression.getType().getName(), "boolean",
                            "java.lang.Boolean", codeLine, classContext);
                }
                type = ClassPool.getClass("long");
            } else {
                type = expression.getType();
                if (!type.isNumeric()) {
                    throw new IncompatibleTypesException(type.getName(), "any numeric type", codeLine, classContext);
                }
            }

            // One slot per variable; analyzePredicatePattern fills them only for int and long
            // variables.
            lowerNumericBound = new String[quantifiedVariables.size()];
            upperNumericBound = new String[quantifiedVariables.size()];

            analyzePredicatePattern();

            // Because of the isReflected guard, the class context receives this instance once.
            classContext.addQuantifiedExpression(this);
            isReflected = true;
        }
    }

    /**
     * Fills the bounds only for int/long variables (primitive or boxed). Every variable ranges over
     * the full type range, e.g. int from -2147483648 to 2147483647, unless the predicate bounds it.
     * Other types leave the bounds null.
     */
    public void analyzePredicatePattern() {
        // The generic name is compared so that both the primitive and the boxed spelling match.
        String variableType = quantifiedType.getGenericName();
        if (variableType.equals("int") || variableType.equals("java.lang.Integer")) {
            // Every variable starts at the full range of its type; since the generated loop test
            // is "<", MAX_VALUE itself is never reached.
            for (int i = 0; i < quantifiedVariables.size(); i++) {
                lowerNumericBound[quantifiedVariableIndex.get(quantifiedVariables.get(i).getName())] = Integer
                        .toString(Integer.MIN_VALUE);
                upperNumericBound[quantifiedVariableIndex.get(quantifiedVariables.get(i).getName())] = Integer
                        .toString(Integer.MAX_VALUE);
            }
            // A predicate that is not a binary expression cannot be read as bounds, so it is
            // replaced by true and the full range stays.
            if (predicate != null) {
                if (predicate instanceof BinaryExpression) {
                    analyzeBinaryExpressionNumericalPattern((BinaryExpression) predicate);
                } else {
                    replacePredicate(true);
                }
            }
        } else if (variableType.equals("long") || variableType.equals("java.lang.Long")) {
            for (int i = 0; i < quantifiedVariables.size(); i++) {
                lowerNumericBound[quantifiedVariableIndex.get(quantifiedVariables.get(i).getName())] = Long
                        .toString(Long.MIN_VALUE);
                upperNumericBound[quantifiedVariableIndex.get(quantifiedVariables.get(i).getName())] = Long
                        .toString(Long.MAX_VALUE);
            }
            if (predicate != null) {
                if (predicate instanceof BinaryExpression) {
                    analyzeBinaryExpressionNumericalPattern((BinaryExpression) predicate);
                } else {
                    replacePredicate(true);
                }
            }
        }
    }

    // Used when the pattern is too complex and needs to be ignored
    private void replacePredicate(boolean _positiveContext) {
        // The warning prints the old predicate, so it has to come before the predicate is
        // overwritten below.
        System.out.println("Warning: pattern " + predicate.toString() + " in " + classContext + ", line " + codeLine
                + " is not (yet) supported.");
        // The new literal gets an explicit boolean type below, so later checks on the predicate
        // still see a boolean.
        predicate = new LiteralExpression(classContext);
        if (_positiveContext) {
            ((LiteralExpression) predicate).addToLiteral("true");
        } else {
            ((LiteralExpression) predicate).addToLiteral("false");
        }
        ((LiteralExpression) predicate).setType(ClassPool.getClass("boolean"));
    }

    /**
     * Walks the predicate tree looking for comparisons between a quantified variable and a bound
     * expression. Operator codes 0/2 and 1/4 recurse into both operands. Codes 7/9 and 8/10 read a
     * comparison in either direction. Any other code replaces the predicate. The operand text from
     * generateJavaCode() becomes the loop bound, plus one where the comparison includes it as an
     * upper or excludes it as a lower bound.
     */
    private void analyzeBinaryExpressionNumericalPattern(BinaryExpression _binary) {
        AbstractExpression lhs, rhs;
        boolean match;
        switch (_binary.getOperatorType()) {
            case 0:
            case 2:
                // For codes 0 and 2, an operand that is not itself binary replaces the predicate
                // with false; codes 1 and 4 below use true instead.
                lhs = _binary.getLHSExpression();
                if (lhs instanceof BinaryExpression)
                    analyzeBinaryExpressionNumericalPattern((BinaryExpression) lhs);
                else
                    replacePredicate(false);
                rhs = _binary.getRHSExpression();
                if (rhs instanceof BinaryExpression)
                    analyzeBinaryExpressionNumericalPattern((BinaryExpression) rhs);
                else
                    replacePredicate(false);
                break;

            case 1:
            case 4:
                lhs = _binary.getLHSExpression();
                if (lhs instanceof BinaryExpression)
                    analyzeBinaryExpressionNumericalPattern((BinaryExpression) lhs);
                else
                    replacePredicate(true);
                rhs = _binary.getRHSExpression();
                if (rhs instanceof BinaryExpression)
                    analyzeBinaryExpressionNumericalPattern((BinaryExpression) rhs);
                else
                    replacePredicate(true);
                break;

            // E.g. "i <= n" with code 9 and a right side that generates as n sets i's upper bound
            // to "(n) + 1", so the loop test becomes "i < (n) + 1".
            case 7:
            case 9:
                lhs = _binary.getLHSExpression();
                rhs = _binary.getRHSExpression();

                // The left side names a variable of this quantifier, so the comparison is read as
                // "var op rhs".
                if (lhs instanceof FieldAccessExpression
                        && quantifiedVariableIndex.containsKey(((FieldAccessExpression) lhs).getReferenceIdentifier())) {
                    match = false;
                    // match records whether any variable carries the name; only the matching
                    // variable's slot is written.
                    for (int i = 0; i < quantifiedVariables.size(); i++) {
                        match = match
                                || quantifiedVariables.get(i).getName()
                                .equals(((FieldAccessExpression) lhs).getReferenceIdentifier());
                        if (quantifiedVariables.get(i).getName()
                                .equals(((FieldAccessExpression) lhs).getReferenceIdentifier())) {
                            // For codes 7/9, "var op rhs" makes rhs the upper bound. The generated
                            // loop uses <, so the bound is exclusive (rhs + 1 for <=).
                            upperNumericBound[quantifiedVariableIndex.get(quantifiedVariables.get(i).getName())] =
                                    bound(rhs, _binary.getOperatorType() == 9);
                        }
                    }
                    if (!match)
                        replacePredicate(_binary.getOperatorType() == 1
                                || _binary.getOperatorType() == 4);
                } else if (rhs instanceof FieldAccessExpression) {
                    match = false;
                    for (int i = 0; i < quantifiedVariables.size(); i++) {
                        match = match
                                || quantifiedVariables.get(i).getName()
                                .equals(((FieldAccessExpression) rhs).getReferenceIdentifier());
                        if (quantifiedVariables.get(i).getName()
                                .equals(((FieldAccessExpression) rhs).getReferenceIdentifier())) {
                            // Mirrored form "lhs op var" makes lhs the lower bound (lhs + 1 for <).
                            lowerNumericBound[quantifiedVariableIndex.get(quantifiedVariables.get(i).getName())] =
                                    bound(lhs, _binary.getOperatorType() == 7);
                        }
                    }
                    if (!match)
                        replacePredicate(_binary.getOperatorType() == 1
                                || _binary.getOperatorType() == 4);
                } else {
                    replacePredicate(_binary.getOperatorType() == 1
                            || _binary.getOperatorType() == 4);
                }
                break;

            // E.g. "i > k" with code 8 sets i's lower bound to "(k) + 1", and "k >= i" with code
            // 10 sets its upper bound to "(k) + 1", when the operand generates as k.
            case 8:
            case 10:
                lhs = _binary.getLHSExpression();
                rhs = _binary.getRHSExpression();

                if (lhs instanceof FieldAccessExpression
                        && quantifiedVariableIndex.containsKey(((FieldAccessExpression) lhs).getReferenceIdentifier())) {
                    match = false;
                    for (int i = 0; i < quantifiedVariables.size(); i++) {
                        match = match
                                || quantifiedVariables.get(i).getName()
                                .equals(((FieldAccessExpression) lhs).getReferenceIdentifier());
                        if (quantifiedVariables.get(i).getName()
                                .equals(((FieldAccessExpression) lhs).getReferenceIdentifier())) {
                            // For codes 8/10, "var op rhs" makes rhs the lower bound (rhs + 1 for >),
                            // and the reversed form sets the upper bound (lhs + 1 for >=).
                            lowerNumericBound[quantifiedVariableIndex.get(quantifiedVariables.get(i).getName())] =
                                    bound(rhs, _binary.getOperatorType() == 8);
                        }
                    }
                    if (!match)
                        replacePredicate(_binary.getOperatorType() == 1
                                || _binary.getOperatorType() == 4);
                } else if (rhs instanceof FieldAccessExpression) {
                    match = false;
                    for (int i = 0; i < quantifiedVariables.size(); i++) {
                        match = match
                                || quantifiedVariables.get(i).getName()
                                .equals(((FieldAccessExpression) rhs).getReferenceIdentifier());
                        if (quantifiedVariables.get(i).getName()
                                .equals(((FieldAccessExpression) rhs).getReferenceIdentifier())) {
                            upperNumericBound[quantifiedVariableIndex.get(quantifiedVariables.get(i).getName())] =
                                    bound(lhs, _binary.getOperatorType() == 10);
                        }
                    }
                    if (!match)
                        replacePredicate(_binary.getOperatorType() == 1
                                || _binary.getOperatorType() == 4);
                } else {
                    replacePredicate(_binary.getOperatorType() == 1
                            || _binary.getOperatorType() == 4);
                }
                break;

            // Any other operator leaves the bounds as they are and replaces the predicate.
            default:
                replacePredicate(_binary.getOperatorType() == 1
                        || _binary.getOperatorType() == 4);
        }
    }

    /** The code of a bound expression, plus one when _next is set. */
    private static String bound(AbstractExpression _bound, boolean _next) {
        // The parentheses keep the operand whole: "c ? x : y" becomes "(c ? x : y) + 1" instead of
        // adding one to y alone.
        return _next ? "(" + _bound.generateJavaCode() + ") + 1" : _bound.generateJavaCode();
    }

    public void setCodeLine(int _line) {
        codeLine = _line;
    }

    public int getCodeLine() {
        return codeLine;
    }

    public ClassReflection getClassContext() {
        return classContext;
    }

    public void setQuantifier(String _quantifier) {
        // Null becomes the empty string, which matches no row of the fold table used when the
        // method body is generated.
        quantifier = (_quantifier != null ? _quantifier : "");
    }

    public void addQuantifiedVariable(FieldReflection _variable) {
        if (_variable != null) {
            // Stores the variable's clone() rather than the argument itself.
            quantifiedVariables.add(_variable.clone());
            // The slot is the map size before insertion, e.g. variables i then j get slots 0 and
            // 1.
            quantifiedVariableIndex.put(_variable.getName(), quantifiedVariableIndex.size());
        } else {
            System.err.println("ERROR[QuantifiedExpression] Can't add 'null' to list of variables.");
        }
    }

    public void addQuantifiedVariables(FieldReflection[] _variables) {
        // A null array is ignored, while each null entry prints the error from
        // addQuantifiedVariable.
        if (_variables != null) {
            for (int i = 0; i < _variables.length; i++)
                addQuantifiedVariable(_variables[i]);
        }
    }

    public void addOuterVariables(Vector<FieldReflection> _variables) {
        // Appends in call order; these become parameters after the declaring method's formal
        // parameters.
        outerVariables.addAll(_variables);
    }

    public void setPredicate(AbstractExpression _predicate) {
        // A null predicate is refused with a message and any previous predicate is kept.
        if (_predicate != null) {
            predicate = _predicate;
        } else {
            System.err.println("ERROR[QuantifiedExpression] Can't set predicate to 'null'.");
        }
    }

    public void setLabel(String _label) {
        label = (_label != null ? _label : "");
    }

    public String getLabel() {
        return label;
    }

    public void addOperator(String _operator) {
    }

    public void addExpression(AbstractExpression _expression) {
        if (_expression != null) {
            // Stores a clone of the body; a null argument prints an error and leaves the previous
            // body in place.
            expression = _expression.clone();
        } else {
            System.err.println("ERROR[QuantifiedExpression] Can't add expression 'null'.");
        }
    }

    public void setType(ClassReflection _type) {
        if (_type != null) {
            type = _type;
        } else {
            System.err.println("ERROR[ResultExpression] Can't set type to 'null'.");
        }
    }

    public void setExpressionContext(JMLSpecification _spec) {
    }

    public String[] getOperators() {
        return null;
    }

    public AbstractExpression[] getExpression() {
        return null;
    }

    public ClassReflection getType() {
        return type;
    }

    /**
     * Builds the body of the evaluating method as nested for-loops, one per variable in
     * declaration order, folding the expression into jml$result of the quantifier's type:
     * \forall with && from true, \exists with || from false, \num_of counts from 0, \sum and
     * \product add from 0 and multiply from 1, \min and \max start at the largest and smallest
     * value of the type. Non-numeric variable types yield just "return true;".
     */
    public String generateJavaCodeForEvaluatingMethod() {
        // Reflects on demand so the types and bounds exist before any code is built.
        if (!isReflected)
            reflect();

        // Returned as is when the variable type is not numeric, since no loops are built then.
        String javaCode = "return true;\n";
        if (quantifiedType.isNumeric()) {
            // Name of the boxed class for the result type, used for the \min and \max start
            // values: int gives Integer, char gives Character, other primitives are capitalised
            // (long gives Long), and a non-primitive type keeps its own name.
            String box = !type.isPrimitive() ? type.getName() : type.getName().equals("int") ? "Integer"
                    : type.getName().equals("char") ? "Character"
                    : type.getName().substring(0, 1).toUpperCase() + type.getName().substring(1);
            // Floating types start \min and \max from infinities instead of MAX_VALUE and
            // MIN_VALUE.
            boolean floating = type.getName().matches("(java\\.lang\\.)?([fF]loat|[dD]ouble)");
            String body = expression.generateJavaCode();
            // Each row holds the quantifier, the start value of jml$result, and the statement
            // placed in the innermost loop, with the body's generated code substituted in.
            String[][] folds = { { "\\forall", "true", "jml$result = jml$result && (" + body + ");" },
                    { "\\exists", "false", "jml$result = jml$result || (" + body + ");" },
                    { "\\num_of", "0", "if (" + body + ") jml$result++;" },
                    { "\\sum", "0", "jml$result += " + body + ";" },
                    { "\\product", "1", "jml$result *= " + body + ";" },
                    { "\\min", box + (floating ? ".POSITIVE_INFINITY" : ".MAX_VALUE"),
                            "if ((" + body + ") < jml$result) jml$result = " + body + ";" },
                    { "\\max", box + (floating ? ".NEGATIVE_INFINITY" : ".MIN_VALUE"),
                            "if ((" + body + ") > jml$result) jml$result = " + body + ";" } };
            // A linear search; a quantifier outside the table runs past the array and throws
            // ArrayIndexOutOfBoundsException.
            int q = 0;
            while (!folds[q][0].equals(quantifier))
                q++;
            javaCode = type + " jml$result = " + folds[q][1] + ";\n";

            FieldReflection current;
            // One loop per variable, outermost first, each running from its inclusive lower bound
            // below its exclusive upper bound, e.g. bounds "0" and "(n) + 1" give "i = 0; i < (n)
            // + 1; i++".
            for (int i = 0; i < quantifiedVariables.size(); i++) {
                current = quantifiedVariables.get(i);
                // A variable of a type other than int or long has no bounds and emits the text "null" here.
                javaCode += ("for (" + quantifiedType + " " + current.getName());
                javaCode += (" = " + lowerNumericBound[quantifiedVariableIndex.get(current.getName())] + "; ");
                javaCode += (current.getName() + " < " + upperNumericBound[quantifiedVariableIndex.get(current.getName())]
                        + "; ");
                javaCode += (current.getName() + "++" + ") {\n");
            }
            // The fold statement sits inside the innermost loop, so it runs once for each
            // combination of variable values.
            javaCode += "\t" + folds[q][2] + "\n";
            // Closes every loop opened above, one brace per variable.
            for (int i = 0; i < quantifiedVariables.size(); i++)
                javaCode += "}\n";
            javaCode += "return jml$result;\n";
        }
        return javaCode;
    }

    /**
     * Emits a call whose name is built from the class name with dots turned into underscores and
     * the internal counter. For example, a.B with counter 3 gives
     * jml_evaluate$quantification$a_B_3(). The counter must be set to match the generated method.
     * The arguments are those of generateJavaCodeForParameters.
     */
    public String generateJavaCode() {
        String javaCode = "jml_evaluate$quantification$";
        javaCode += classContext.getName().replace(".", "_");
        // Passes names only, matching the typed list that generateJavaCodeForParameters(true)
        // declares for the generated method.
        javaCode += ("_" + internalCounter + "(" + generateJavaCodeForParameters(false) + ")");

        return javaCode;
    }

    /**
     * The parameters of the evaluating method, with their types when _declare is set: the formal
     * parameters of the declaring method, the variables of the quantifiers around this one and,
     * when the quantifier names \result, jml_result.
     */
    public String generateJavaCodeForParameters(boolean _declare) {
        String javaCode = "";
        // A copy of outerVariables, so inserting the formal parameters leaves the field unchanged.
        Vector<FieldReflection> params = new Vector<FieldReflection>(outerVariables);
        // Formal parameters go in front of the outer variables, e.g. formals a, b and outer
        // variable i give "a, b, i".
        if (declaringReflection != null)
            params.addAll(0, Arrays.asList(declaringReflection.getFormalParameters()));
        for (int i = 0; i < params.size(); i++)
            javaCode += (i > 0 ? ", " : "") + (_declare ? ClassPool.arrayToTypeName(params.get(i).getType()
                    .getGenericName()) + " " : "") + params.get(i).getName();
        // Builds the whole evaluating body (reflecting if needed) to see whether a \result inside
        // it emitted jml_result; when _declare is set, declaringReflection must then be non-null,
        // since its result type is read.
        if (generateJavaCodeForEvaluatingMethod().contains("jml_result"))
            javaCode += (params.size() > 0 ? ", " : "") + (_declare ? ClassPool.arrayToTypeName(declaringReflection
                    .getResultType().getGenericName()) + " " : "") + "jml_result";
        return javaCode;
    }

    /** Tells whether the evaluating method is static: the quantifier is in a static context. */
    public boolean isStatic() {
        return isStatic;
    }

    /** Sets whether the quantifier is in a static context. */
    public void setStatic(boolean _static) {
        isStatic = _static;
    }

    /**
     * Copies the body and predicate with clone(), but the variable objects, outer variables,
     * declaring method and type are shared references; the bound arrays and index map get their
     * own copies.
     */
    @Override
    public AbstractExpression clone() {
        QuantifiedExpression clone = new QuantifiedExpression(classContext);
        clone.label = label;
        clone.type = (type != null ? type : null);
        clone.quantifiedType = quantifiedType;
        clone.expression = (expression != null ? expression.clone() : null);
        clone.isReflected = isReflected;
        clone.codeLine = codeLine;
        clone.predicate = (predicate != null ? predicate.clone() : null);
        clone.quantifier = quantifier;
        clone.quantifiedVariables.addAll(quantifiedVariables);
        clone.outerVariables.addAll(outerVariables);
        clone.declaringReflection = declaringReflection;
        clone.quantifiedVariableIndex.putAll(quantifiedVariableIndex);
        clone.internalCounter = internalCounter;
        clone.isStatic = isStatic;
        clone.lowerNumericBound = (lowerNumericBound != null ? lowerNumericBound.clone() : null);
        clone.upperNumericBound = (upperNumericBound != null ? upperNumericBound.clone() : null);
        clone.restrictingPredicate = restrictingPredicate;
        return clone;
    }

    @Override
    public String toString() {
        // Gives "(quantifier type names; predicate; body)", e.g. "(\forall T i, j; P; B)"; with no
        // predicate the range slot is left empty, and before reflect() the type prints as null.
        String result = "(";

        result += quantifier;
        result += (" " + quantifiedType + " ");
        for (int i = 0; i < quantifiedVariables.size(); i++) {
            result += quantifiedVariables.get(i).getName();
            result += (i == quantifiedVariables.size() - 1 ? "; " : ", ");
        }

        if (predicate != null)
            result += predicate.toString();
        result += "; ";
        result += expression.toString();

        result += ")";

        return result;
    }
}
