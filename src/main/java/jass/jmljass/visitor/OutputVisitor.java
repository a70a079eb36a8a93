package jass.jmljass.visitor;

import jass.jmljass.output.JavaCodeGenerator;
import jass.jmljass.parser.*;
import jass.jmljass.reflect.ClassPool;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.ConstructorReflection;
import jass.jmljass.reflect.FieldReflection;
import jass.jmljass.reflect.MethodReflection;
import jass.jmljass.reflect.ModifierSet;
import jass.jmljass.reflect.jml.expressions.OldExpression;

import java.io.PrintWriter;
import java.util.Hashtable;

/**
 * Writes a compilation unit out again as Java code that checks its JML specifications: package
 * and imports as written, the import of the runtime package, and each class with its members as
 * the reflection model generates them (methods as a checking wrapper plus the original body in
 * jml_internal$..., constructors with their checks) followed by the members JavaCodeGenerator
 * produces for the class. Fields, enums, annotation types and the declarations of an interface
 * are written as in the source, without their JML. The ReflectVisitor must have visited the
 * unit first: it leaves the reflection of each declaration in the node's value.
 */
public class OutputVisitor extends JMLjassParserDefaultVisitor {

	/** Where the code goes. */
	protected PrintWriter out;

	/** The class the unit is named after. */
	protected ClassReflection topLevelClass;

	/**
	 * Creates a visitor that writes to _out.
	 *
	 * @param _out the target; it is closed when the unit is written
	 * @param _topLevelClass the top-level class of the unit
	 */
	public OutputVisitor(PrintWriter _out, ClassReflection _topLevelClass) {
		out = _out;
		topLevelClass = _topLevelClass;
	}

	/**
	 * Writes the unit and closes the writer.
	 */
	@Override
	public Object visit(JMLjassCompilationUnit node, Object data) {
		for (int i = 0; i < node.jjtGetNumChildren(); i++) {
			SimpleNode child = child(node, i);
			if (child instanceof JMLjassPackageDeclaration) {
				out.println(source(child));
			} else if (child instanceof JMLjassImportDeclaration) {
				out.println(source(child));
			}
		}
		out.println("import jass.jmljass.runtime.*;");
		out.println();
		for (int i = 0; i < node.jjtGetNumChildren(); i++) {
			SimpleNode child = child(node, i);
			if (child instanceof JMLjassTypeDeclaration && child.jjtGetNumChildren() > 1) {
				out.println(declaration(child, child(child, 0), child(child, 1)));
			}
		}
		out.close();
		return null;
	}

	/**
	 * The code of a class, interface, enum or annotation type declaration; _holder is the
	 * node whose value is the declared class.
	 */
	protected String declaration(SimpleNode _holder, SimpleNode _modifiers, SimpleNode _declaration) {
		if (!(_declaration instanceof JMLjassClassOrInterfaceDeclaration)) {
			return comments(_holder) + source(_modifiers) + " " + source(_declaration) + "\n";
		}
		ClassReflection c = (ClassReflection) _holder.jjtGetValue();
		// JMLTest reflects the top-level class, this reflects any other class of the unit
		c.reflect();
		SimpleNode body = child(_declaration, _declaration.jjtGetNumChildren() - 1);
		String code = comments(_holder) + source(_modifiers) + " " + source(_declaration, body) + " {\n\n";
		for (int i = 0; i < body.jjtGetNumChildren(); i++) {
			SimpleNode member = child(child(body, i), 0);
			if (member instanceof JMLjassMemberDeclaration) {
				code += indent(member(c, member)) + "\n";
			}
		}
		code += indent(c.isInterface() ? JavaCodeGenerator.generateJavaCodeForSurrogateClass(c) : generatedMembers(c));
		return code + "}\n";
	}

	/**
	 * The code of a member: fields, and in an interface methods, as written (model fields left
	 * out); methods and constructors of a class as the reflection generates them.
	 */
	protected String member(ClassReflection _class, SimpleNode _member) {
		int index = (child(_member, 0) instanceof JMLjassMethodSpecification) ? 1 : 0;
		SimpleNode modifiers = child(_member, index);
		SimpleNode declaration = child(_member, index + 1);
		Object reflection = _member.jjtGetValue();
		if (declaration instanceof JMLjassJMLDeclaration
				|| ModifierSet.isModel(((Integer) modifiers.jjtGetValue()).intValue())) {
			return "";
		} else if (reflection instanceof MethodReflection && !_class.isInterface()) {
			MethodReflection method = (MethodReflection) reflection;
			return method.generateJavaCode() + "\n" + (method.getStatements().length > 0 ? method.generateWrappedMethod() : "");
		} else if (reflection instanceof ConstructorReflection) {
			return ((ConstructorReflection) reflection).generateJavaCode();
		} else if (reflection instanceof ClassReflection) {
			return declaration(_member, modifiers, declaration);
		}
		return comments(_member) + source(modifiers) + " " + source(declaration) + "\n";
	}

	/**
	 * The members JavaCodeGenerator produces for a class: result fields of the checks,
	 * surrogates of specified interfaces, \old fields, evaluators of quantifiers and model
	 * fields, initializers, the class-level checks and the checking methods of each method and
	 * constructor with a specification.
	 */
	protected String generatedMembers(ClassReflection _class) {
		String code = JavaCodeGenerator.generateJavaCodeForSurrogateVariables(_class);
		code += JavaCodeGenerator.generateJavaCodeForPreStateVariables(_class);
		code += JavaCodeGenerator.generateJavaCodeForPostStateVariables(_class);
		OldExpression[] olds = _class.getOldVariables();
		for (int i = 0; i < olds.length; i++) {
			code += "/** Field holds the value of an \\old-expression in a pre-state.*/\n"
					+ "protected static " + ClassPool.arrayToTypeName(olds[i].getType().getGenericName()) + " "
					+ olds[i].getOldVariable() + ";\n";
		}
		code += "\n" + JavaCodeGenerator.generateJavaCodeForQuantifiedExpression(_class.getQuantifiedExpressions());
		code += JavaCodeGenerator.generateJavaCodeForInstanceInitializers(_class);
		code += JavaCodeGenerator.generateJavaCodeForStaticInitializers(_class);
		code += JavaCodeGenerator.generateJavaCodeForInstanceInvariants(_class);
		code += JavaCodeGenerator.generateJavaCodeForStaticInvariants(_class);
		code += JavaCodeGenerator.generateJavaCodeForInitiallyClauses(_class);
		code += JavaCodeGenerator.generateJavaCodeForInstanceConstraints(_class);
		code += JavaCodeGenerator.generateJavaCodeForStaticConstraints(_class);
		FieldReflection[] modelFields = _class.getModelFields();
		for (int i = 0; i < modelFields.length; i++) {
			code += JavaCodeGenerator.generateJavaCodeForModelField(_class, modelFields[i]);
		}
		MethodReflection[] methods = _class.getDeclaredMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].hasSpec()) {
				code += checks(methods[i].hasSignalsClauses(),
						JavaCodeGenerator.generateJavaCodeForPrestateChecking(methods[i], _class),
						JavaCodeGenerator.generateJavaCodeForNormalPostStateChecking(methods[i], _class),
						JavaCodeGenerator.generateJavaCodeForExceptionalPostStateChecking(methods[i], _class));
			}
		}
		ConstructorReflection[] constructors = _class.getConstructors();
		for (int i = 0; i < constructors.length; i++) {
			if (constructors[i].hasSpec()) {
				code += checks(constructors[i].getMethodSpecification().hasSignalsClauses(),
						JavaCodeGenerator.generateJavaCodeForPrestateChecking(constructors[i], _class),
						JavaCodeGenerator.generateJavaCodeForNormalPostStateChecking(constructors[i], _class),
						JavaCodeGenerator.generateJavaCodeForExceptionalPostStateChecking(constructors[i], _class));
			}
		}
		return code;
	}

	/**
	 * The checking methods of a method; the exceptional one only with signals clauses.
	 */
	protected static String checks(boolean _hasSignalsClauses, String _pre, String _post, String _exceptional) {
		return _pre + _post + (_hasSignalsClauses ? _exceptional : "");
	}

	/**
	 * The source text of a node without its JML: JML modifiers, specifications, clauses and
	 * annotation statements are left out.
	 */
	protected static String source(SimpleNode _node) {
		return source(_node, null);
	}

	/**
	 * The source text of a node up to (not including) the node _end, without its JML.
	 */
	protected static String source(SimpleNode _node, SimpleNode _end) {
		Hashtable<Token, Token> skipped = new Hashtable<Token, Token>();
		collectJML(_node, skipped);
		StringBuffer text = new StringBuffer();
		Token stop = (_end != null) ? _end.jjtGetFirstToken() : _node.jjtGetLastToken().next;
		for (Token t = _node.jjtGetFirstToken(); t != null && t != stop; t = t.next) {
			if (skipped.containsKey(t)) {
				t = skipped.get(t);
				continue;
			}
			text.append(t.image);
			text.append(t.image.equals(";") || t.image.equals("{") || t.image.equals("}") ? "\n" : " ");
		}
		return text.toString().trim();
	}

	/**
	 * Maps the first token of each JML node under _node to its last token.
	 */
	protected static void collectJML(SimpleNode _node, Hashtable<Token, Token> _skipped) {
		for (int i = 0; i < _node.jjtGetNumChildren(); i++) {
			SimpleNode child = child(_node, i);
			if (child instanceof JMLjassJMLModifier || child instanceof JMLjassMethodSpecification
					|| child instanceof JMLjassJMLDeclaration || child instanceof JMLjassJMLDataGroupClause
					|| child instanceof JMLjassJMLAnnotationStatement || child instanceof JMLjassLoopInvariant
					|| child instanceof JMLjassVariantFunction
					|| (child instanceof JMLjassAssertStatement && "jml".equals(child.jjtGetValue()))
					|| (child instanceof JMLjassMemberDeclaration && isModel(child))) {
				_skipped.put(child.jjtGetFirstToken(), child.jjtGetLastToken());
			} else {
				collectJML(child, _skipped);
			}
		}
	}

	/** True for the declaration of a model field or method. */
	protected static boolean isModel(SimpleNode _member) {
		int index = (child(_member, 0) instanceof JMLjassMethodSpecification) ? 1 : 0;
		return ModifierSet.isModel(((Integer) child(_member, index).jjtGetValue()).intValue());
	}

	/** The javadoc comments in front of a node. */
	protected static String comments(SimpleNode _node) {
		String comments = "";
		for (Token t = _node.jjtGetFirstToken().specialToken; t != null; t = t.specialToken) {
			if (t.kind == JMLjassParserConstants.FORMAL_COMMENT) {
				comments = t.image + "\n" + comments;
			}
		}
		return comments;
	}

	/** Code indented by one tab. */
	protected static String indent(String _code) {
		return _code.isEmpty() ? "" : "\t" + _code.replace("\n", "\n\t").trim() + "\n";
	}

	/** The i-th child of a node. */
	protected static SimpleNode child(Node _node, int _index) {
		return (SimpleNode) _node.jjtGetChild(_index);
	}
}
