package jass.jmljass.visitor;

import jass.jmljass.parser.*;
import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassPool;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.CompilationUnitContext;
import jass.jmljass.reflect.ConstructorReflection;
import jass.jmljass.reflect.FieldReflection;
import jass.jmljass.reflect.ImportReflection;
import jass.jmljass.reflect.InitializerReflection;
import jass.jmljass.reflect.MethodReflection;
import jass.jmljass.reflect.ModifierSet;
import jass.jmljass.reflect.TypeAnalyzer;
import jass.jmljass.reflect.TypeParameterReflection;
import jass.jmljass.reflect.expressions.*;
import jass.jmljass.reflect.jml.HistoryConstraint;
import jass.jmljass.reflect.jml.InitiallyClause;
import jass.jmljass.reflect.jml.InvariantClause;
import jass.jmljass.reflect.jml.MethodSpecification;
import jass.jmljass.reflect.jml.VariantClause;
import jass.jmljass.reflect.jml.expressions.OldExpression;
import jass.jmljass.reflect.jml.expressions.QuantifiedExpression;
import jass.jmljass.reflect.jml.expressions.ResultExpression;
import jass.jmljass.reflect.jml.expressions.TypeOfExpression;
import jass.jmljass.reflect.statements.*;
import jass.reflect.ReflectionError;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Builds the reflection model of a compilation unit from its parse tree: a ClassReflection in the
 * ClassPool for each class, interface and enum of the unit (nested ones included), with its
 * fields, methods, constructors, initializers and JML clauses; method bodies as the statement
 * classes of reflect.statements and every expression as the expression classes.
 * <p>
 * visit(JMLjassCompilationUnit, ...) returns the first top-level class. The other visit methods
 * return the model object of their node: a statement, an expression, a type or a name. JML
 * constructs the model has no class for (assignable, diverges, data groups, \fresh, ...) are
 * accepted and left out; an expression of that kind counts as true.
 */
public class ReflectVisitor extends JMLjassParserDefaultVisitor {

	/** The unit being visited: package, imports, refine prefix and formal comments. */
	protected CompilationUnitContext unitContext;

	/** The class whose body is being visited. */
	protected ClassReflection currentClass;

	/**
	 * The method or constructor whose declaration, specification or body is being visited. For
	 * initializers and class-level clauses it is the class's scope (see {@link #scopeOf}).
	 */
	protected AbstractMethodReflection currentMethod;

	/** Names of the variables in scope: parameters, locals, quantified and signals variables. */
	protected Vector<String> variables = new Vector<String>();

	/** The variables of the quantifiers around the expression being visited. */
	protected Vector<FieldReflection> quantifiedVariables = new Vector<FieldReflection>();

	/**
	 * The scope of the type parameters of the generic method being visited, inside the current
	 * class; null outside a generic method.
	 */
	protected ClassReflection methodTypeScope;

	/** Field names declared in the unit, per class name. */
	protected Hashtable<String, Vector<String>> declaredFields = new Hashtable<String, Vector<String>>();

	/**
	 * One pseudo method per class that holds the local variables of initializers and the
	 * quantified variables of class-level clauses, so that field accesses find them.
	 */
	protected Hashtable<ClassReflection, MethodReflection> scopes = new Hashtable<ClassReflection, MethodReflection>();

	/** The \old expressions of the instance history constraints of the class being visited. */
	protected Vector<OldExpression> instanceOlds = new Vector<OldExpression>();

	/** The \old expressions of the static history constraints of the class being visited. */
	protected Vector<OldExpression> staticOlds = new Vector<OldExpression>();

	/** True while a static class-level clause is visited. */
	protected boolean isStaticClause;

	/** The represents clauses of the class being visited, entered when its fields are known. */
	protected Vector<SimpleNode> representsClauses = new Vector<SimpleNode>();

	/** Set when an expression uses a JML construct the model has no class for. */
	protected boolean unsupported;

	/** The fields declared by the class being visited. */
	protected Vector<FieldReflection> classFields = new Vector<FieldReflection>();

	// ----------------------------------------------------------------------------------------
	// compilation unit and classes
	// ----------------------------------------------------------------------------------------

	/**
	 * Reflects the unit and returns its first top-level class.
	 */
	@Override
	public Object visit(JMLjassCompilationUnit node, Object data) {
		unitContext = new CompilationUnitContext();
		ClassReflection topLevelClass = null;
		for (int i = 0; i < node.jjtGetNumChildren(); i++) {
			SimpleNode child = child(node, i);
			if (child instanceof JMLjassPackageDeclaration) {
				unitContext.setPackageName((String) child.jjtGetValue());
			} else if (child instanceof JMLjassRefinePrefix) {
				unitContext.setRefinePrefix((String) child.jjtGetValue());
			} else if (child instanceof JMLjassImportDeclaration) {
				String name = (String) child.jjtGetValue();
				boolean isStatic = name.startsWith("static ");
				name = isStatic ? name.substring(7) : name;
				boolean isOnDemand = name.endsWith(".*");
				name = isOnDemand ? name.substring(0, name.length() - 2) : name;
				unitContext.addImportDeclaration(new ImportReflection(name, isStatic, isOnDemand));
			}
		}
		String prefix = unitContext.getPackageName().equals("") ? "" : unitContext.getPackageName() + ".";
		// the classes are entered in the pool first, so that each can refer to all of them
		for (int i = 0; i < node.jjtGetNumChildren(); i++) {
			if (child(node, i) instanceof JMLjassTypeDeclaration) {
				registerClasses(child(node, i), prefix, null);
			}
		}
		for (int i = 0; i < node.jjtGetNumChildren(); i++) {
			SimpleNode child = child(node, i);
			if (child instanceof JMLjassTypeDeclaration && child.jjtGetNumChildren() > 1) {
				addFormalComments(child, null);
				ClassReflection c = (ClassReflection) child(child, 1).jjtAccept(this, child(child, 0).jjtGetValue());
				child.jjtSetValue(c);
				if (topLevelClass == null && c != null) {
					topLevelClass = c;
				}
			}
		}
		return topLevelClass;
	}

	/**
	 * Enters the classes declared under _node in the ClassPool. An entry the pool already holds
	 * for the name is filled, as ClassPool expects of a class it has the visitor parse.
	 */
	protected void registerClasses(SimpleNode _node, String _prefix, ClassReflection _outer) {
		for (int i = 0; i < _node.jjtGetNumChildren(); i++) {
			SimpleNode child = child(_node, i);
			if (child instanceof JMLjassClassOrInterfaceDeclaration || child instanceof JMLjassEnumDeclaration) {
				String name = _prefix + child.jjtGetValue();
				ClassReflection c = onClassPath(name) ? ClassPool.getClass(name) : new ClassReflection();
				c.setName(name);
				c.setCompilationUnitContext(unitContext);
				c.setInterface(child.jjtGetFirstToken().kind == JMLjassParserConstants.INTERFACE);
				if (_outer != null) {
					c.setOuterClass(_outer);
					_outer.addInnerClass(c);
				}
				ClassPool.addClass(c);
				declaredFields.put(name, new Vector<String>());
				registerClasses(child, name + ".", c);
			} else if (child instanceof JMLjassFieldDeclaration) {
				// the declared names, for telling variables from types while visiting
				Vector<String> names = declaredFields.get(_outer.getName());
				SimpleNode declarators = child(child(child, 0), 1);
				for (int j = 0; j < declarators.jjtGetNumChildren(); j++) {
					names.add((String) child(child(declarators, j), 0).jjtGetValue());
				}
			} else if (!(child instanceof JMLjassBlock) && !(child instanceof JMLjassMethodDeclaration)
					&& !(child instanceof JMLjassConstructorDeclaration)) {
				registerClasses(child, _prefix, _outer);
			}
		}
	}

	/**
	 * Reflects a class or interface; data carries the Integer modifiers of its declaration.
	 */
	@Override
	public Object visit(JMLjassClassOrInterfaceDeclaration node, Object data) {
		return reflectClass(node, (Integer) data);
	}

	/**
	 * Reflects an enum as a class whose constants are public static final fields of its type.
	 */
	@Override
	public Object visit(JMLjassEnumDeclaration node, Object data) {
		return reflectClass(node, (Integer) data);
	}

	/**
	 * Fills the pool's ClassReflection of a class, interface or enum declaration.
	 */
	protected ClassReflection reflectClass(SimpleNode _node, Integer _modifiers) {
		ClassReflection outerClass = currentClass;
		AbstractMethodReflection outerMethod = currentMethod;
		Vector<OldExpression> outerInstanceOlds = instanceOlds;
		Vector<OldExpression> outerStaticOlds = staticOlds;
		Vector<SimpleNode> outerRepresents = representsClauses;
		Vector<FieldReflection> outerFields = classFields;
		String name = (outerClass == null)
				? (unitContext.getPackageName().equals("") ? "" : unitContext.getPackageName() + ".") + _node.jjtGetValue()
				: outerClass.getName() + "." + _node.jjtGetValue();
		ClassReflection c = ClassPool.getClass(name);
		currentClass = c;
		currentMethod = scopeOf(c);
		instanceOlds = new Vector<OldExpression>();
		staticOlds = new Vector<OldExpression>();
		representsClauses = new Vector<SimpleNode>();
		classFields = new Vector<FieldReflection>();
		int modifiers = _modifiers.intValue();
		if (c.isInterface() && outerClass != null) {
			modifiers |= ModifierSet.STATIC;
		}
		c.setModifiers(visibility(modifiers));
		for (int i = 0; i < _node.jjtGetNumChildren(); i++) {
			SimpleNode child = child(_node, i);
			if (child instanceof JMLjassTypeParameters) {
				addTypeParameters(c, child);
			} else if (child instanceof JMLjassExtendsList) {
				for (int j = 0; j < child.jjtGetNumChildren(); j++) {
					c.addExtendedClass(c.resolveType(text(child(child, j))));
				}
			} else if (child instanceof JMLjassImplementsList) {
				for (int j = 0; j < child.jjtGetNumChildren(); j++) {
					c.addImplementedInterface(c.resolveType(text(child(child, j))));
				}
			} else if (child instanceof JMLjassClassOrInterfaceBody || child instanceof JMLjassEnumBody) {
				for (int j = 0; j < child.jjtGetNumChildren(); j++) {
					SimpleNode member = child(child, j);
					if (member instanceof JMLjassEnumConstant) {
						FieldReflection constant = new FieldReflection(c, line(member));
						constant.setFieldName((String) member.jjtGetValue());
						constant.setType(c);
						constant.setModifiers(ModifierSet.PUBLIC | ModifierSet.STATIC | ModifierSet.FINAL);
						c.addField(constant);
					} else {
						member.jjtAccept(this, null);
					}
				}
			}
		}
		for (int i = 0; i < representsClauses.size(); i++) {
			reflectRepresents(representsClauses.get(i));
		}
		// the \old values of the constraints are stored at the start of each method
		MethodReflection[] methods = c.getDeclaredMethods();
		for (int j = 0; j < methods.length; j++) {
			for (int i = 0; i < staticOlds.size(); i++) {
				methods[j].addOldVariable(staticOlds.get(i));
			}
			for (int i = 0; i < instanceOlds.size() && !methods[j].isStatic(); i++) {
				methods[j].addOldVariable(instanceOlds.get(i));
			}
		}
		// and of each constructor, which checks the static constraints
		ConstructorReflection[] constructors = c.getConstructors();
		for (int j = 0; j < constructors.length; j++) {
			for (int i = 0; i < staticOlds.size(); i++) {
				constructors[j].addOldVariable(staticOlds.get(i));
			}
		}
		// an enum extends java.lang.Enum and has the static methods values() and valueOf(String)
		if (_node instanceof JMLjassEnumDeclaration) {
			c.addExtendedClass(ClassPool.getClass("java.lang.Enum"));
			MethodReflection values = new MethodReflection(c);
			values.setMethodName("values");
			values.setResultType(ClassPool.getClass(ClassPool.componentToArray(name, 1)));
			values.setModifiers(ModifierSet.PUBLIC | ModifierSet.STATIC);
			c.addMethod(values);
			MethodReflection valueOf = new MethodReflection(c);
			valueOf.setMethodName("valueOf");
			valueOf.setResultType(c);
			valueOf.setModifiers(ModifierSet.PUBLIC | ModifierSet.STATIC);
			FieldReflection constantName = new FieldReflection(c, line(_node));
			constantName.setFieldName("name");
			constantName.setType(ClassPool.getClass("java.lang.String"));
			valueOf.addFormalParameter(constantName);
			c.addMethod(valueOf);
		}
		currentClass = outerClass;
		currentMethod = outerMethod;
		instanceOlds = outerInstanceOlds;
		staticOlds = outerStaticOlds;
		representsClauses = outerRepresents;
		classFields = outerFields;
		return c;
	}

	/**
	 * Reflects an initializer block or a member.
	 */
	@Override
	public Object visit(JMLjassClassOrInterfaceBodyDeclaration node, Object data) {
		if (node.jjtGetNumChildren() > 0) {
			child(node, 0).jjtAccept(this, data);
		}
		return null;
	}

	/**
	 * Reflects an initializer block of the current class.
	 */
	@Override
	public Object visit(JMLjassInitializer node, Object data) {
		InitializerReflection initializer = new InitializerReflection(currentClass, "static".equals(node.jjtGetValue()));
		BlockStatement block = (BlockStatement) child(node, 0).jjtAccept(this, null);
		AbstractStatement[] statements = block.getStatements();
		for (int i = 0; i < statements.length; i++) {
			statements[i].setDeclaringReflection(currentMethod);
			initializer.addStatement(statements[i]);
		}
		currentClass.addInitializer(initializer);
		return initializer;
	}

	/**
	 * Reflects a member: [method specification] modifiers declaration. The node's value becomes
	 * the reflection of a declared method, constructor or class, for the OutputVisitor.
	 */
	@Override
	public Object visit(JMLjassMemberDeclaration node, Object data) {
		int index = 0;
		SimpleNode specification = null;
		if (child(node, 0) instanceof JMLjassMethodSpecification) {
			specification = child(node, 0);
			index = 1;
		}
		int modifiers = ((Integer) child(node, index).jjtGetValue()).intValue();
		SimpleNode declaration = child(node, index + 1);
		if (declaration instanceof JMLjassMethodDeclaration || declaration instanceof JMLjassConstructorDeclaration) {
			node.jjtSetValue(reflectMethod(node, declaration, specification, modifiers));
		} else if (declaration instanceof JMLjassFieldDeclaration) {
			reflectFields(node, declaration, modifiers);
		} else if (declaration instanceof JMLjassJMLDeclaration) {
			reflectClassClause(child(declaration, 0), modifiers);
		} else if (!(declaration instanceof JMLjassAnnotationTypeDeclaration)) {
			node.jjtSetValue(declaration.jjtAccept(this, Integer.valueOf(modifiers)));
		}
		return null;
	}

	/**
	 * Reflects the fields of a field declaration.
	 */
	protected void reflectFields(SimpleNode _member, SimpleNode _declaration, int _modifiers) {
		SimpleNode declarations = child(_declaration, 0);
		SimpleNode declarators = child(declarations, 1);
		// fields of an interface are public and static; model and ghost ones are static unless
		// declared instance, and only plain ones are final
		if (currentClass.isInterface()) {
			_modifiers |= ModifierSet.PUBLIC;
			if (!ModifierSet.isInstance(_modifiers)) {
				_modifiers |= ModifierSet.STATIC;
			}
			if (!ModifierSet.isModel(_modifiers) && !ModifierSet.isGhost(_modifiers)) {
				_modifiers |= ModifierSet.FINAL;
			}
		}
		for (int i = 0; i < declarators.jjtGetNumChildren(); i++) {
			SimpleNode id = child(child(declarators, i), 0);
			FieldReflection field = new FieldReflection(currentClass, line(id));
			field.setFieldName((String) id.jjtGetValue());
			field.setType(resolveType(child(declarations, 0), dimensions(id)));
			field.setModifiers(visibility(_modifiers));
			field.setModelFieldFlag(ModifierSet.isModel(_modifiers));
			addFormalComments(_member, field);
			currentClass.addField(field);
			classFields.add(field);
		}
	}

	/**
	 * Reflects a method or constructor with its specification and body.
	 */
	protected AbstractMethodReflection reflectMethod(SimpleNode _member, SimpleNode _declaration, SimpleNode _specification, int _modifiers) {
		boolean isConstructor = _declaration instanceof JMLjassConstructorDeclaration;
		AbstractMethodReflection outerMethod = currentMethod;
		Vector<String> outerVariables = variables;
		ClassReflection outerTypeScope = methodTypeScope;
		variables = new Vector<String>();
		methodTypeScope = null;
		if (currentClass.isInterface()) {
			_modifiers |= ModifierSet.PUBLIC | (hasBody(_declaration) ? 0 : ModifierSet.ABSTRACT);
		}
		MethodReflection method = null;
		ConstructorReflection constructor = null;
		if (isConstructor) {
			constructor = new ConstructorReflection(currentClass);
			constructor.setConstructorName((String) _declaration.jjtGetValue());
			constructor.setResultType(currentClass);
			constructor.setModifiers(visibility(_modifiers));
			constructor.setMethodSpecification(new MethodSpecification(currentClass, constructor));
			addFormalComments(_member, constructor);
			currentMethod = constructor;
		} else {
			method = new MethodReflection(currentClass);
			method.setModifiers(visibility(_modifiers));
			addFormalComments(_member, method);
			currentMethod = method;
		}
		SimpleNode body = null;
		int bodyStart = -1;
		for (int i = 0; i < _declaration.jjtGetNumChildren(); i++) {
			SimpleNode child = child(_declaration, i);
			if (child instanceof JMLjassTypeParameters) {
				methodTypeScope = new ClassReflection("");
				methodTypeScope.setOuterClass(currentClass);
				if (isConstructor) {
					constructor.addTypeParameters(addTypeParameters(methodTypeScope, child));
				} else {
					method.addTypeParameters(addTypeParameters(methodTypeScope, child));
				}
			} else if (child instanceof JMLjassResultType) {
				method.setResultType("void".equals(child.jjtGetValue())
						? ClassPool.getClass("void") : resolveType(child(child, 0), 0));
			} else if (child instanceof JMLjassMethodDeclarator) {
				method.setMethodName((String) child.jjtGetValue());
				addFormalParameters(method, null, child(child, 0));
				SimpleNode parameters = child(child, 0);
				method.setVarArgs(parameters.jjtGetNumChildren() > 0
						&& "...".equals(child(parameters, parameters.jjtGetNumChildren() - 1).jjtGetValue()));
				if (dimensions(child) > 0) {
					method.setResultType(ClassPool.getClass(ClassPool.componentToArray(
							method.getResultType().getName(), dimensions(child))));
				}
			} else if (child instanceof JMLjassFormalParameters) {
				addFormalParameters(null, constructor, child);
			} else if (child instanceof JMLjassNameList) {
				for (int j = 0; j < child.jjtGetNumChildren(); j++) {
					ClassReflection exception = currentClass.resolveType((String) child(child, j).jjtGetValue());
					if (isConstructor) {
						constructor.addException(exception);
					} else {
						method.addException(exception);
					}
				}
			} else if (child instanceof JMLjassBlock) {
				body = child;
			} else if (bodyStart < 0 && (child instanceof JMLjassExplicitConstructorInvocation
					|| child instanceof JMLjassBlockStatement)) {
				bodyStart = i;
			}
		}
		// the specification sees the parameters, the body its own locals as well
		if (_specification != null) {
			reflectSpecification(_specification, currentMethod.getMethodSpecification(), _modifiers);
		}
		if (body != null) {
			BlockStatement block = (BlockStatement) body.jjtAccept(this, null);
			method.addStatements(block.getStatements());
			// a method without statements counts as abstract
			if (block.getStatements().length == 0) {
				method.addStatement(new EmptyStatement(currentClass));
			}
		}
		if (bodyStart >= 0) {
			for (int i = bodyStart; i < _declaration.jjtGetNumChildren(); i++) {
				constructor.addStatement((AbstractStatement) child(_declaration, i).jjtAccept(this, null));
			}
		}
		if (isConstructor) {
			currentClass.addConstructor(constructor);
		} else {
			currentClass.addMethod(method);
		}
		AbstractMethodReflection result = currentMethod;
		currentMethod = outerMethod;
		variables = outerVariables;
		methodTypeScope = outerTypeScope;
		return result;
	}

	/**
	 * Reflects the type parameters with their bounds, resolved in the scope of a class or of a
	 * generic method, and adds them to that scope.
	 */
	protected Vector<TypeParameterReflection> addTypeParameters(ClassReflection _scope, SimpleNode _parameters) {
		Vector<TypeParameterReflection> typeParameters = new Vector<TypeParameterReflection>();
		for (int j = 0; j < _parameters.jjtGetNumChildren(); j++) {
			SimpleNode parameter = child(_parameters, j);
			TypeParameterReflection typeParameter = new TypeParameterReflection(_scope, (String) parameter.jjtGetValue());
			if (parameter.jjtGetNumChildren() > 0) {
				SimpleNode bound = child(parameter, 0);
				for (int k = 0; k < bound.jjtGetNumChildren(); k++) {
					typeParameter.addBound(text(child(bound, k)));
				}
			}
			_scope.addTypeParameter(typeParameter);
			typeParameters.add(typeParameter);
		}
		return typeParameters;
	}

	/**
	 * Adds the formal parameters of a method or constructor.
	 */
	protected void addFormalParameters(MethodReflection _method, ConstructorReflection _constructor, SimpleNode _parameters) {
		for (int i = 0; i < _parameters.jjtGetNumChildren(); i++) {
			FieldReflection parameter = localVariable(child(_parameters, i));
			if (_method != null) {
				_method.addFormalParameter(parameter);
			} else {
				_constructor.addFormalParameter(parameter);
			}
		}
	}

	/**
	 * Makes the variable of a formal parameter, a catch clause or an enhanced for loop
	 * ([Modifiers] Type VariableDeclaratorId) known in the current method.
	 */
	protected FieldReflection localVariable(SimpleNode _parameter) {
		int index = (child(_parameter, 0) instanceof JMLjassModifiers) ? 1 : 0;
		SimpleNode id = child(_parameter, index + 1);
		int dims = dimensions(id) + ("...".equals(_parameter.jjtGetValue()) ? 1 : 0);
		FieldReflection variable = new FieldReflection(currentClass, line(id));
		variable.setFieldName((String) id.jjtGetValue());
		variable.setType(resolveType(child(_parameter, index), dims));
		if (index > 0) {
			variable.setModifiers(((Integer) child(_parameter, 0).jjtGetValue()).intValue() & ModifierSet.FINAL);
		}
		declareVariable(variable);
		return variable;
	}

	/**
	 * Enters a local variable in the scope and in the current method's local fields.
	 */
	protected void declareVariable(FieldReflection _variable) {
		variables.add(_variable.getName());
		if (currentMethod instanceof MethodReflection) {
			((MethodReflection) currentMethod).addLocalField(_variable.getName(), _variable);
		} else if (currentMethod instanceof ConstructorReflection) {
			((ConstructorReflection) currentMethod).addLocalField(_variable.getName(), _variable);
		}
	}

	// ----------------------------------------------------------------------------------------
	// JML class-level clauses and method specifications
	// ----------------------------------------------------------------------------------------

	/**
	 * Reflects an invariant, history constraint, initially clause or represents clause. A static
	 * clause (or any clause of an interface not marked instance) goes to the static ones.
	 */
	protected void reflectClassClause(SimpleNode _clause, int _modifiers) {
		boolean isStatic = ModifierSet.isStatic(_modifiers);
		int line = line(_clause);
		if (_clause instanceof JMLjassRepresentsDeclaration) {
			representsClauses.add(_clause);
			return;
		}
		isStaticClause = isStatic;
		AbstractExpression predicate = clause(child(_clause, 0));
		if (predicate == null) {
			return;
		}
		predicate.setDeclaringReflection(currentMethod);
		if (_clause instanceof JMLjassInvariant) {
			InvariantClause invariant = new InvariantClause(currentClass);
			invariant.setPredicate(predicate);
			invariant.setModifiers(_modifiers);
			invariant.setCodeLine(line);
			if (isStatic) {
				currentClass.addStaticInvariant(invariant);
			} else {
				currentClass.addInstanceInvariant(invariant);
			}
		} else if (_clause instanceof JMLjassHistoryConstraint) {
			HistoryConstraint constraint = new HistoryConstraint(currentClass);
			constraint.setPredicate(predicate);
			constraint.setModifiers(_modifiers);
			constraint.setCodeLine(line);
			if (isStatic) {
				currentClass.addStaticConstraint(constraint);
			} else {
				currentClass.addInstanceConstraint(constraint);
			}
		} else if (_clause instanceof JMLjassInitiallyClause) {
			InitiallyClause initially = new InitiallyClause(currentClass);
			initially.setPredicate(predicate);
			initially.setModifiers(_modifiers);
			initially.setCodeLine(line);
			currentClass.addInitiallyClause(initially);
		}
	}

	/**
	 * Enters a represents clause "f = e" (or "f &lt;- e") as the abstraction function of the
	 * model field f of the current class; a \such_that clause is left out. A model field inherited
	 * from a super type gets a copy in the current class, whose evaluator then overrides.
	 */
	protected void reflectRepresents(SimpleNode _clause) {
		String fieldName = (String) child(child(_clause, 0), 0).jjtGetValue();
		SimpleNode function = child(_clause, 1);
		FieldReflection inherited = currentClass.getField(fieldName);
		if (inherited != null && inherited.isModelField() && !classFields.contains(inherited)) {
			inherited = inherited.clone();
			currentClass.addField(inherited);
			classFields.add(inherited);
		}
		for (int i = 0; i < classFields.size(); i++) {
			FieldReflection field = classFields.get(i);
			if (field.isModelField() && field.getName().equals(fieldName)
					&& !"\\such_that".equals(function.jjtGetValue())) {
				isStaticClause = field.isStatic();
				AbstractExpression expression = clause(child(function, 0));
				if (expression != null) {
					expression.setDeclaringReflection(currentMethod);
					field.setAbstractionFunction(expression);
				}
			}
		}
	}

	/**
	 * Enters the specification cases of a method specification node into _spec.
	 */
	protected void reflectSpecification(SimpleNode _node, MethodSpecification _spec, int _methodModifiers) {
		int methodPrivacy = privacy(visibility(_methodModifiers).intValue());
		Vector<SimpleNode> cases = new Vector<SimpleNode>();
		collect(_node, JMLjassSpecificationCase.class, cases, JMLjassRedundantSpecification.class);
		for (int i = 0; i < cases.size(); i++) {
			SimpleNode specCase = child(cases.get(i), 0);
			if (specCase instanceof JMLjassLightweightSpecificationCase) {
				reflectGenericCase(child(specCase, 0), _spec, methodPrivacy, 0, new Vector<SimpleNode>());
			} else if (specCase instanceof JMLjassHeavyweightSpecificationCase) {
				int privacy = ModifierSet.PACKAGE;
				SimpleNode behavior = child(specCase, 0);
				if (behavior instanceof JMLjassPrivacy) {
					privacy = privacy(modifierOf((String) behavior.jjtGetValue()));
					behavior = child(specCase, 1);
				}
				int kind = (behavior instanceof JMLjassBehaviourSpecificationCase) ? 1
						: (behavior instanceof JMLjassNormalBehaviourSpecificationCase) ? 2 : 3;
				reflectGenericCase(child(behavior, 0), _spec, privacy, kind, new Vector<SimpleNode>());
			}
		}
	}

	/**
	 * Enters a generic specification case; nested cases ({| ... |}) become cases of their own
	 * that repeat the requires clauses of the enclosing case.
	 */
	protected void reflectGenericCase(SimpleNode _case, MethodSpecification _spec, int _privacy, int _kind,
			Vector<SimpleNode> _requires) {
		Vector<SimpleNode> requires = new Vector<SimpleNode>(_requires);
		SimpleNode body = null;
		for (int i = 0; i < _case.jjtGetNumChildren(); i++) {
			SimpleNode child = child(_case, i);
			if (child instanceof JMLjassSpecificationHeader) {
				for (int j = 0; j < child.jjtGetNumChildren(); j++) {
					requires.add(child(child(child, j), 0));
				}
			} else if (child instanceof JMLjassGenericSpecificationBody) {
				body = child(child, 0);
			}
		}
		if (body instanceof JMLjassGenericSpecificationCaseSequence) {
			for (int i = 0; i < body.jjtGetNumChildren(); i++) {
				reflectGenericCase(child(body, i), _spec, _privacy, _kind, requires);
			}
			return;
		}
		_spec.newSpecificationCase(_privacy, _kind);
		for (int i = 0; i < requires.size(); i++) {
			AbstractExpression predicate = predicateOrNot(requires.get(i));
			if (predicate != null) {
				_spec.addRequires(predicate);
			}
		}
		for (int i = 0; body != null && i < body.jjtGetNumChildren(); i++) {
			SimpleNode clause = child(child(body, i), 0);
			AbstractExpression ensures = (clause instanceof JMLjassEnsuresClause) ? predicateOrNot(child(clause, 0)) : null;
			if (ensures != null) {
				_spec.addEnsures(ensures);
			} else if (clause instanceof JMLjassSignalsOnlyClause) {
				ClassReflection[] types = new ClassReflection[clause.jjtGetNumChildren()];
				for (int j = 0; j < types.length; j++) {
					types[j] = resolveType(child(clause, j), 0);
				}
				_spec.addSignalsOnly(types);
			} else if (clause instanceof JMLjassSignalsClause) {
				ClassReflection type = resolveType(child(clause, 0), 0);
				String name = (String) clause.jjtGetValue();
				if (name != null) {
					FieldReflection variable = new FieldReflection(currentClass, line(clause));
					variable.setFieldName(name);
					variable.setType(type);
					declareVariable(variable);
				}
				_spec.addSignals(type, name,
						clause.jjtGetNumChildren() > 1 ? predicateOrNot(child(clause, 1)) : null);
			}
		}
	}

	/**
	 * The expression of a PredicateOrNot node; \not_specified is a NotSpecifiedExpression.
	 * Null when the predicate is left out (see {@link #clause}).
	 */
	protected AbstractExpression predicateOrNot(SimpleNode _node) {
		if (_node.jjtGetNumChildren() == 0) {
			NotSpecifiedExpression notSpecified = new NotSpecifiedExpression(currentClass);
			notSpecified.setCodeLine(line(_node));
			return notSpecified;
		}
		return clause(child(_node, 0));
	}

	/**
	 * The expression of a JML clause, or null when it uses a construct the model has no class
	 * for: then the clause is left out.
	 */
	protected AbstractExpression clause(SimpleNode _node) {
		unsupported = false;
		AbstractExpression expression = expression(_node);
		if (unsupported) {
			System.out.println("Warning: the clause in " + currentClass + ", line " + line(_node)
					+ " uses a JML construct that is not supported; it is left out.");
			return null;
		}
		return expression;
	}

	// ----------------------------------------------------------------------------------------
	// statements
	// ----------------------------------------------------------------------------------------

	@Override
	public Object visit(JMLjassBlock node, Object data) {
		BlockStatement block = new BlockStatement(currentClass);
		block.setCodeLine(line(node));
		int scope = variables.size();
		for (int i = 0; i < node.jjtGetNumChildren(); i++) {
			block.addStatement((AbstractStatement) child(node, i).jjtAccept(this, null));
		}
		variables.setSize(scope);
		return block;
	}

	@Override
	public Object visit(JMLjassBlockStatement node, Object data) {
		if (child(node, 0) instanceof JMLjassModifiers) {
			// a local class
			InnerClassStatement inner = new InnerClassStatement(currentClass);
			inner.setCodeLine(line(node));
			return inner;
		}
		return child(node, 0).jjtAccept(this, null);
	}

	@Override
	public Object visit(JMLjassLocalVariableDeclaration node, Object data) {
		LocalVariableDeclarationStatement statement = new LocalVariableDeclarationStatement(currentClass);
		statement.setCodeLine(line(node));
		int modifiers = ((Integer) child(node, 0).jjtGetValue()).intValue() & ModifierSet.FINAL;
		SimpleNode declarations = child(node, 1);
		SimpleNode declarators = child(declarations, 1);
		for (int i = 0; i < declarators.jjtGetNumChildren(); i++) {
			SimpleNode declarator = child(declarators, i);
			SimpleNode id = child(declarator, 0);
			FieldReflection variable = new FieldReflection(currentClass, line(id));
			variable.setFieldName((String) id.jjtGetValue());
			variable.setType(resolveType(child(declarations, 0), dimensions(id)));
			variable.setModifiers(modifiers);
			statement.setType(variable.getType());
			FieldDeclarationExpression declaration = new FieldDeclarationExpression(currentClass);
			declaration.setCodeLine(line(id));
			declaration.setFieldName(variable.getName());
			declaration.setField(variable);
			declareVariable(variable);
			if (declarator.jjtGetNumChildren() > 1) {
				FieldInitializerExpression initializer = new FieldInitializerExpression(currentClass);
				initializer.setCodeLine(line(id));
				initializer.setFieldName(variable.getName());
				initializer.setInitializerExpression(initializer(child(declarator, 1), variable.getType()));
				declaration.setInitExpression(initializer);
			}
			statement.addLocalVariable(declaration);
		}
		return statement;
	}

	/**
	 * The expression of a VariableInitializer; an array initializer gets _type.
	 */
	protected AbstractExpression initializer(SimpleNode _node, ClassReflection _type) {
		SimpleNode content = child(_node, 0);
		return (content instanceof JMLjassArrayInitializer) ? arrayInitializer(content, _type) : expression(content);
	}

	/**
	 * The expression of an ArrayInitializer for an array of type _type; its elements get the
	 * component type.
	 */
	protected ArrayInitializerExpression arrayInitializer(SimpleNode _node, ClassReflection _type) {
		ArrayInitializerExpression array = new ArrayInitializerExpression(currentClass);
		array.setCodeLine(line(_node));
		ClassReflection component = ClassPool.getClass(componentOf(_type.getName()));
		for (int i = 0; i < _node.jjtGetNumChildren(); i++) {
			array.addExpression(initializer(child(_node, i), component));
		}
		array.setType(_type);
		return array;
	}

	@Override
	public Object visit(JMLjassStatement node, Object data) {
		return child(node, 0).jjtAccept(this, null);
	}

	@Override
	public Object visit(JMLjassLabeledStatement node, Object data) {
		AbstractStatement statement = (AbstractStatement) child(node, 0).jjtAccept(this, null);
		statement.setLabel((String) node.jjtGetValue());
		return statement;
	}

	@Override
	public Object visit(JMLjassAssertStatement node, Object data) {
		AbstractExpression predicate = clause(child(node, 0));
		if (predicate == null) {
			EmptyStatement empty = new EmptyStatement(currentClass);
			empty.setCodeLine(line(node));
			return empty;
		}
		AssertStatement statement = new AssertStatement(currentClass);
		statement.setCodeLine(line(node));
		statement.setPredicate(predicate);
		AbstractExpression message;
		if (node.jjtGetNumChildren() > 1) {
			message = expression(child(node, 1));
		} else {
			LiteralExpression text = new LiteralExpression(currentClass);
			text.addToLiteral("\"Assertion in " + currentClass.getName() + ", line " + line(node) + " failed.\"");
			text.setCodeLine(line(node));
			message = text;
		}
		statement.setExpression(message);
		return statement;
	}

	@Override
	public Object visit(JMLjassEmptyStatement node, Object data) {
		EmptyStatement statement = new EmptyStatement(currentClass);
		statement.setCodeLine(line(node));
		return statement;
	}

	@Override
	public Object visit(JMLjassStatementExpression node, Object data) {
		SimpleNode first = child(node, 0);
		if (node.jjtGetNumChildren() == 3) {
			return binary(expression(first), (String) child(node, 1).jjtGetValue(), expression(child(node, 2)), line(node));
		} else if (node.jjtGetValue() != null) {
			return binary(expression(first), (String) node.jjtGetValue(), null, line(node));
		}
		return expression(first);
	}

	@Override
	public Object visit(JMLjassSwitchStatement node, Object data) {
		SwitchStatement statement = new SwitchStatement(currentClass);
		statement.setCodeLine(line(node));
		statement.setSwitchExpression(expression(child(node, 0)));
		int scope = variables.size();
		for (int i = 1; i < node.jjtGetNumChildren(); i++) {
			SimpleNode labelStatement = child(node, i);
			SimpleNode label = child(labelStatement, 0);
			SwitchLabelStatement switchLabel = new SwitchLabelStatement(currentClass);
			if ("case".equals(label.jjtGetValue())) {
				switchLabel.setLabel("case ", expression(child(label, 0)));
			} else {
				switchLabel.setLabel("default", null);
			}
			for (int j = 1; j < labelStatement.jjtGetNumChildren(); j++) {
				switchLabel.addStatement((AbstractStatement) child(labelStatement, j).jjtAccept(this, null));
			}
			statement.addSwitchLabel(switchLabel);
		}
		variables.setSize(scope);
		return statement;
	}

	@Override
	public Object visit(JMLjassIfStatement node, Object data) {
		IfStatement statement = new IfStatement(currentClass);
		statement.setCodeLine(line(node));
		statement.setIfExpression(expression(child(node, 0)));
		statement.setThenStatement((AbstractStatement) child(node, 1).jjtAccept(this, null));
		if (node.jjtGetNumChildren() > 2) {
			statement.setElseStatement((AbstractStatement) child(node, 2).jjtAccept(this, null));
		}
		return statement;
	}

	/**
	 * A loop with its loop invariants and variant functions.
	 */
	@Override
	public Object visit(JMLjassPossiblyAnnotatedLoop node, Object data) {
		int last = node.jjtGetNumChildren() - 1;
		int scope = variables.size();
		LoopStatement loop = (LoopStatement) child(child(node, last), 0).jjtAccept(this, null);
		for (int i = 0; i < last; i++) {
			SimpleNode annotation = child(node, i);
			AbstractExpression expression = clause(child(annotation, 0));
			if (expression == null) {
				continue;
			}
			expression.setDeclaringReflection(currentMethod);
			if (annotation instanceof JMLjassLoopInvariant) {
				InvariantClause invariant = new InvariantClause(currentClass);
				invariant.setPredicate(expression);
				invariant.setCodeLine(line(annotation));
				loop.addInvariant(invariant);
			} else {
				VariantClause variant = new VariantClause(currentClass);
				variant.setExpression(expression);
				variant.setCodeLine(line(annotation));
				loop.addVariant(variant);
			}
		}
		variables.setSize(scope);
		return loop;
	}

	/**
	 * A while loop is a for loop with a condition only.
	 */
	@Override
	public Object visit(JMLjassWhileStatement node, Object data) {
		ForStatement loop = new ForStatement(false, currentClass);
		loop.setCodeLine(line(node));
		loop.setExpression(expression(child(node, 0)));
		loop.setStatement((AbstractStatement) child(node, 1).jjtAccept(this, null));
		return loop;
	}

	@Override
	public Object visit(JMLjassDoStatement node, Object data) {
		DoStatement loop = new DoStatement(currentClass);
		loop.setCodeLine(line(node));
		loop.setStatement((AbstractStatement) child(node, 0).jjtAccept(this, null));
		loop.setExpression(expression(child(node, 1)));
		return loop;
	}

	@Override
	public Object visit(JMLjassForStatement node, Object data) {
		SimpleNode header = child(node, 0);
		ForStatement loop = new ForStatement(header instanceof JMLjassEnhancedForStatement, currentClass);
		loop.setCodeLine(line(node));
		int scope = variables.size();
		if (header instanceof JMLjassEnhancedForStatement) {
			FieldReflection variable = localVariable(header);
			loop.setTypeExpression(variable.getType());
			loop.setIdentifier(variable.getName());
			loop.setExpression(expression(child(header, 3)));
		} else {
			for (int i = 0; i < header.jjtGetNumChildren(); i++) {
				SimpleNode part = child(header, i);
				if (part instanceof JMLjassForInit) {
					SimpleNode init = child(part, 0);
					loop.setInitExpression(init instanceof JMLjassLocalVariableDeclaration
							? (AbstractStatement) init.jjtAccept(this, null) : expressionList(init));
				} else if (part instanceof JMLjassForUpdate) {
					loop.setUpdateExpression(expressionList(child(part, 0)));
				} else {
					loop.setExpression(expression(part));
				}
			}
		}
		loop.setStatement((AbstractStatement) child(node, 1).jjtAccept(this, null));
		variables.setSize(scope);
		return loop;
	}

	/**
	 * A StatementExpressionList: its only expression, or an ExpressionList.
	 */
	protected AbstractExpression expressionList(SimpleNode _node) {
		if (_node.jjtGetNumChildren() == 1) {
			return (AbstractExpression) child(_node, 0).jjtAccept(this, null);
		}
		ExpressionList list = new ExpressionList(currentClass);
		list.setCodeLine(line(_node));
		for (int i = 0; i < _node.jjtGetNumChildren(); i++) {
			list.addExpression((AbstractExpression) child(_node, i).jjtAccept(this, null));
		}
		return list;
	}

	@Override
	public Object visit(JMLjassBreakStatement node, Object data) {
		BreakStatement statement = new BreakStatement(currentClass);
		statement.setCodeLine(line(node));
		statement.setBreakLabel((String) node.jjtGetValue());
		return statement;
	}

	@Override
	public Object visit(JMLjassContinueStatement node, Object data) {
		ContinueStatement statement = new ContinueStatement(currentClass);
		statement.setCodeLine(line(node));
		statement.setContinueLabel((String) node.jjtGetValue());
		return statement;
	}

	@Override
	public Object visit(JMLjassReturnStatement node, Object data) {
		ReturnStatement statement = new ReturnStatement(currentClass);
		statement.setCodeLine(line(node));
		if (node.jjtGetNumChildren() > 0) {
			statement.setReturnExpression(expression(child(node, 0)));
		}
		return statement;
	}

	@Override
	public Object visit(JMLjassThrowStatement node, Object data) {
		ThrowStatement statement = new ThrowStatement(currentClass);
		statement.setCodeLine(line(node));
		statement.setThrowExpression(expression(child(node, 0)));
		return statement;
	}

	@Override
	public Object visit(JMLjassSynchronizedStatement node, Object data) {
		SynchronizedStatement statement = new SynchronizedStatement(currentClass);
		statement.setCodeLine(line(node));
		statement.setExpression(expression(child(node, 0)));
		statement.setBlockStatement((AbstractStatement) child(node, 1).jjtAccept(this, null));
		return statement;
	}

	@Override
	public Object visit(JMLjassTryStatement node, Object data) {
		TryStatement statement = new TryStatement(currentClass);
		statement.setCodeLine(line(node));
		statement.setTryBlock((AbstractStatement) child(node, 0).jjtAccept(this, null));
		for (int i = 1; i < node.jjtGetNumChildren(); i++) {
			SimpleNode part = child(node, i);
			if (part instanceof JMLjassCatchStatement) {
				int scope = variables.size();
				CatchStatement catchStatement = new CatchStatement(currentClass);
				catchStatement.setCodeLine(line(part));
				catchStatement.setFormalParameter(localVariable(child(part, 0)));
				catchStatement.setBlockStatement((AbstractStatement) child(part, 1).jjtAccept(this, null));
				statement.addCatchStatement(catchStatement);
				variables.setSize(scope);
			} else {
				statement.setFinallyBlock((AbstractStatement) part.jjtAccept(this, null));
			}
		}
		return statement;
	}

	/**
	 * A JML set statement: its assignment.
	 */
	@Override
	public Object visit(JMLjassJMLAnnotationStatement node, Object data) {
		SetStatement statement = new SetStatement(currentClass);
		statement.setCodeLine(line(node));
		statement.setExpression(expression(child(child(node, 0), 0)));
		return statement;
	}

	@Override
	public Object visit(JMLjassExplicitConstructorInvocation node, Object data) {
		ConstructorInvocationStatement statement = new ConstructorInvocationStatement(
				"this".equals(node.jjtGetValue()), currentClass);
		statement.setCodeLine(line(node));
		int last = node.jjtGetNumChildren() - 1;
		statement.setArguments(arguments(child(node, last)));
		if (last > 0) {
			statement.setSuperClassReference(expression(child(node, 0)));
		}
		return statement;
	}

	// ----------------------------------------------------------------------------------------
	// expressions
	// ----------------------------------------------------------------------------------------

	/**
	 * The model of an expression node (any node that can stand for an expression).
	 */
	protected AbstractExpression expression(SimpleNode _node) {
		AbstractExpression expression = (AbstractExpression) _node.jjtAccept(this, null);
		if (expression.getCodeLine() < 0) {
			expression.setCodeLine(line(_node));
		}
		return expression;
	}

	/** Wrapper nodes of an expression: their only child. */
	protected Object only(SimpleNode _node) {
		return expression(child(_node, 0));
	}

	@Override
	public Object visit(JMLjassPredicate node, Object data) {
		return only(node);
	}

	@Override
	public Object visit(JMLjassSpecificationExpression node, Object data) {
		return only(node);
	}

	@Override
	public Object visit(JMLjassVariableInitializer node, Object data) {
		return only(node);
	}

	/**
	 * An assignment.
	 */
	@Override
	public Object visit(JMLjassExpression node, Object data) {
		return binary(expression(child(node, 0)), (String) child(node, 1).jjtGetValue(),
				expression(child(node, 2)), line(node));
	}

	/**
	 * A binary (or, with a null right operand, unary) expression.
	 */
	protected BinaryExpression binary(AbstractExpression _left, String _operator, AbstractExpression _right, int _line) {
		BinaryExpression binary = new BinaryExpression(currentClass);
		binary.setCodeLine(_line);
		binary.addExpression(_left);
		binary.addOperator(_operator);
		if (_right != null) {
			binary.addExpression(_right);
		}
		return binary;
	}

	/**
	 * A left-associative chain: operands, with operator nodes between them or the fixed
	 * _operator.
	 */
	protected AbstractExpression chain(SimpleNode _node, String _operator) {
		AbstractExpression result = expression(child(_node, 0));
		int i = 1;
		while (i < _node.jjtGetNumChildren()) {
			String operator = _operator;
			if (operator == null) {
				SimpleNode operatorNode = child(_node, i++);
				operator = (operatorNode.jjtGetValue() != null) ? (String) operatorNode.jjtGetValue()
						: operatorNode instanceof JMLjassLSIGNEDSHIFT ? "<<"
						: operatorNode instanceof JMLjassRSIGNEDSHIFT ? ">>" : ">>>";
			}
			result = binary(result, operator, expression(child(_node, i++)), line(_node));
		}
		return result;
	}

	@Override
	public Object visit(JMLjassConditionalOrExpression node, Object data) {
		return chain(node, "||");
	}

	@Override
	public Object visit(JMLjassConditionalAndExpression node, Object data) {
		return chain(node, "&&");
	}

	@Override
	public Object visit(JMLjassInclusiveOrExpression node, Object data) {
		return chain(node, "|");
	}

	@Override
	public Object visit(JMLjassExclusiveOrExpression node, Object data) {
		return chain(node, "^");
	}

	@Override
	public Object visit(JMLjassAndExpression node, Object data) {
		return chain(node, "&");
	}

	@Override
	public Object visit(JMLjassEqualityExpression node, Object data) {
		return chain(node, null);
	}

	@Override
	public Object visit(JMLjassRelationalExpression node, Object data) {
		return chain(node, null);
	}

	@Override
	public Object visit(JMLjassShiftExpression node, Object data) {
		return chain(node, null);
	}

	@Override
	public Object visit(JMLjassAdditiveExpression node, Object data) {
		return chain(node, null);
	}

	@Override
	public Object visit(JMLjassMultiplicativeExpression node, Object data) {
		return chain(node, null);
	}

	@Override
	public Object visit(JMLjassInstanceOfExpression node, Object data) {
		TypeExpression type = new TypeExpression(currentClass);
		type.setType(resolveType(child(node, 1), 0));
		return binary(expression(child(node, 0)), "instanceof", type, line(node));
	}

	@Override
	public Object visit(JMLjassConditionalExpression node, Object data) {
		ConditionalExpression conditional = new ConditionalExpression(currentClass);
		conditional.setCodeLine(line(node));
		conditional.setCondition(expression(child(node, 0)));
		conditional.setDefaultExpression(expression(child(node, 1)));
		conditional.setAlternativeExpression(expression(child(node, 2)));
		return conditional;
	}

	/**
	 * a &lt;==&gt; b &lt;=!=&gt; c, grouped from the left.
	 */
	@Override
	public Object visit(JMLjassEquivalenceExpression node, Object data) {
		AbstractExpression result = expression(child(node, 0));
		for (int i = 1; i < node.jjtGetNumChildren(); i += 2) {
			EquivalenceExpression equivalence = new EquivalenceExpression(currentClass);
			equivalence.setCodeLine(line(node));
			equivalence.addExpression(result);
			equivalence.addOperator((String) child(node, i).jjtGetValue());
			equivalence.addExpression(expression(child(node, i + 1)));
			result = equivalence;
		}
		return result;
	}

	/**
	 * a ==&gt; b (the right operand holds any further ==&gt;) or a &lt;== b &lt;== c.
	 */
	@Override
	public Object visit(JMLjassImpliesExpression node, Object data) {
		ImpliesExpression implies = new ImpliesExpression(currentClass);
		implies.setCodeLine(line(node));
		implies.addExpression(expression(child(node, 0)));
		for (int i = 1; i < node.jjtGetNumChildren(); i++) {
			implies.addOperator(node.jjtGetValue() != null ? (String) node.jjtGetValue() : ImpliesExpression.IMPLIES);
			implies.addExpression(expression(child(node, i)));
		}
		return implies;
	}

	@Override
	public Object visit(JMLjassImpliesNonBackwardExpression node, Object data) {
		ImpliesExpression implies = new ImpliesExpression(currentClass);
		implies.setCodeLine(line(node));
		implies.addExpression(expression(child(node, 0)));
		implies.addOperator(ImpliesExpression.IMPLIES);
		implies.addExpression(expression(child(node, 1)));
		return implies;
	}

	/** + or - in front of an operand. */
	@Override
	public Object visit(JMLjassUnaryExpression node, Object data) {
		return prefix((String) node.jjtGetValue(), node);
	}

	/** ~ or ! in front of an operand. */
	@Override
	public Object visit(JMLjassUnaryExpressionNotPlusMinus node, Object data) {
		return prefix((String) node.jjtGetValue(), node);
	}

	@Override
	public Object visit(JMLjassPreIncrementExpression node, Object data) {
		return prefix("++", node);
	}

	@Override
	public Object visit(JMLjassPreDecrementExpression node, Object data) {
		return prefix("--", node);
	}

	/** A prefix operator applied to the only child of _node. */
	protected BinaryExpression prefix(String _operator, SimpleNode _node) {
		BinaryExpression unary = new BinaryExpression(currentClass);
		unary.setCodeLine(line(_node));
		unary.addOperator(_operator);
		unary.addExpression(expression(child(_node, 0)));
		return unary;
	}

	@Override
	public Object visit(JMLjassPostfixExpression node, Object data) {
		return binary(expression(child(node, 0)), (String) node.jjtGetValue(), null, line(node));
	}

	@Override
	public Object visit(JMLjassCastExpression node, Object data) {
		CastExpression cast = new CastExpression(currentClass);
		cast.setCodeLine(line(node));
		cast.setTypeExpression(resolveType(child(node, 0), 0));
		cast.setExpression(expression(child(node, 1)));
		return cast;
	}

	/**
	 * A primary expression: the prefix, then each suffix applied to what stands before it.
	 */
	@Override
	public Object visit(JMLjassPrimaryExpression node, Object data) {
		SimpleNode prefix = child(node, 0);
		int count = node.jjtGetNumChildren();
		int next = 1;
		AbstractExpression result;
		boolean call = count > 1 && isArguments(child(node, 1));
		if (prefix.jjtGetNumChildren() > 0 && child(prefix, 0) instanceof JMLjassName) {
			String[] parts = ((String) child(prefix, 0).jjtGetValue()).split("\\.");
			if (call) {
				AbstractExpression qualifier = (parts.length > 1) ? name(parts, parts.length - 1, line(node)) : null;
				result = invocation(qualifier, parts[parts.length - 1], child(child(node, 1), 0), line(node));
				next = 2;
			} else {
				result = name(parts, parts.length, line(node));
			}
		} else if ("super".equals(prefix.jjtGetValue())) {
			SuperReferenceExpression reference = new SuperReferenceExpression(currentClass);
			reference.setCodeLine(line(node));
			String identifier = prefix.jjtGetLastToken().image;
			if (call) {
				result = invocation(reference, identifier, child(child(node, 1), 0), line(node));
				next = 2;
			} else {
				FieldAccessExpression field = new FieldAccessExpression(currentClass, identifier);
				field.setCodeLine(line(node));
				field.setQualifier(reference);
				result = field;
			}
		} else {
			result = (AbstractExpression) prefix.jjtAccept(this, null);
		}
		for (int i = next; i < count; i++) {
			SimpleNode suffix = child(node, i);
			Object value = suffix.jjtGetValue();
			boolean suffixCall = i + 1 < count && isArguments(child(node, i + 1));
			if ("[".equals(value)) {
				NestedExpression index = new NestedExpression(currentClass);
				index.setNestingType(NestedExpression.BRACKETS);
				index.setCodeLine(line(suffix));
				index.addExpression(expression(child(suffix, 0)));
				result = arrayAccess(result, index);
			} else if ("this".equals(value)) {
				ThisReferenceExpression reference = new ThisReferenceExpression(currentClass);
				reference.setCodeLine(line(suffix));
				reference.setQualifier(result);
				result = reference;
			} else if (value instanceof String || child(suffix, 0) instanceof JMLjassMemberSelector) {
				String identifier = (value instanceof String) ? (String) value : (String) child(suffix, 0).jjtGetValue();
				if (suffixCall) {
					result = invocation(result, identifier, child(child(node, i + 1), 0), line(suffix));
					i++;
				} else {
					FieldAccessExpression field = new FieldAccessExpression(currentClass, identifier);
					field.setCodeLine(line(suffix));
					field.setQualifier(result);
					result = field;
				}
			} else if (child(suffix, 0) instanceof JMLjassAllocationExpression) {
				AllocationExpression allocation = (AllocationExpression) child(suffix, 0).jjtAccept(this, null);
				allocation.setQualifier(result);
				result = allocation;
			}
		}
		return result;
	}

	/**
	 * The expression for a dotted name (the first _count parts of _parts) that is not a method:
	 * a variable with its fields, or a type followed by its static fields.
	 */
	protected AbstractExpression name(String[] _parts, int _count, int _line) {
		AbstractExpression result = null;
		int next = 1;
		if (!isVariable(_parts[0])) {
			String typeName = "";
			for (int i = 0; i < _count && result == null; i++) {
				typeName += (i > 0 ? "." : "") + _parts[i];
				ClassReflection type = typeNamed(typeName);
				if (type != null) {
					ClassReferenceExpression reference = new ClassReferenceExpression(currentClass, type.getName());
					reference.setType(type);
					reference.setCodeLine(_line);
					result = reference;
					next = i + 1;
				}
			}
		}
		if (result == null) {
			FieldAccessExpression field = new FieldAccessExpression(currentClass, _parts[0]);
			field.setCodeLine(_line);
			result = field;
			next = 1;
		}
		for (int i = next; i < _count; i++) {
			FieldAccessExpression field = new FieldAccessExpression(currentClass, _parts[i]);
			field.setCodeLine(_line);
			field.setQualifier(result);
			result = field;
		}
		return result;
	}

	/**
	 * A method invocation: a PrimaryExpression holding the method's name (with its qualifier)
	 * and the arguments.
	 */
	protected AbstractExpression invocation(AbstractExpression _qualifier, String _name, SimpleNode _arguments, int _line) {
		PrimaryExpression invocation = new PrimaryExpression(currentClass);
		invocation.setCodeLine(_line);
		FieldAccessExpression name = new FieldAccessExpression(currentClass, _name);
		name.setCodeLine(_line);
		name.setQualifier(_qualifier);
		invocation.addExpression(name);
		invocation.addExpression(arguments(_arguments));
		return invocation;
	}

	/**
	 * The arguments of an Arguments node.
	 */
	protected ArgumentsExpression arguments(SimpleNode _node) {
		ArgumentsExpression arguments = new ArgumentsExpression(currentClass);
		arguments.setCodeLine(line(_node));
		if (_node.jjtGetNumChildren() > 0) {
			SimpleNode list = child(_node, 0);
			for (int i = 0; i < list.jjtGetNumChildren(); i++) {
				arguments.addExpression(expression(child(list, i)));
			}
		}
		return arguments;
	}

	/**
	 * Appends an array index to an expression.
	 */
	protected AbstractExpression arrayAccess(AbstractExpression _array, NestedExpression _index) {
		if (_array instanceof FieldAccessExpression) {
			((FieldAccessExpression) _array).addArrayExpression(_index);
			return _array;
		} else if (_array instanceof ResultExpression) {
			((ResultExpression) _array).addArrayExpression(_index);
			return _array;
		}
		NestedExpression access = new NestedExpression(currentClass);
		access.setNestingType(-1);
		access.setCodeLine(_index.getCodeLine());
		access.addExpression(_array);
		access.addArrayExpression(_index);
		return access;
	}

	/**
	 * The prefix of a primary expression other than a name or super.name.
	 */
	@Override
	public Object visit(JMLjassPrimaryPrefix node, Object data) {
		Object value = node.jjtGetValue();
		if ("this".equals(value)) {
			ThisReferenceExpression reference = new ThisReferenceExpression(currentClass);
			reference.setCodeLine(line(node));
			return reference;
		} else if ("(".equals(value)) {
			NestedExpression nested = new NestedExpression(currentClass);
			nested.setNestingType(NestedExpression.PARENTHESIS);
			nested.setCodeLine(line(node));
			nested.addExpression(expression(child(node, 0)));
			return nested;
		} else if ("class".equals(value)) {
			ClassLiteralExpression literal = new ClassLiteralExpression(currentClass);
			literal.setCodeLine(line(node));
			SimpleNode resultType = child(node, 0);
			literal.setType("void".equals(resultType.jjtGetValue())
					? ClassPool.getClass("void") : resolveType(child(resultType, 0), 0));
			return literal;
		}
		return expression(child(node, 0));
	}

	@Override
	public Object visit(JMLjassLiteral node, Object data) {
		LiteralExpression literal = new LiteralExpression(currentClass);
		literal.setCodeLine(line(node));
		literal.addToLiteral(node.jjtGetValue() != null ? (String) node.jjtGetValue()
				: child(node, 0) instanceof JMLjassNullLiteral ? "null" : (String) child(node, 0).jjtGetValue());
		return literal;
	}

	@Override
	public Object visit(JMLjassAllocationExpression node, Object data) {
		AllocationExpression allocation = new AllocationExpression(currentClass);
		allocation.setCodeLine(line(node));
		SimpleNode type = child(node, 0);
		SimpleNode last = child(node, node.jjtGetNumChildren() - 1);
		if (last instanceof JMLjassClassOrInterfaceBody) {
			// an anonymous class: kept as it is written, with the type it implements
			LiteralExpression anonymous = new LiteralExpression(currentClass);
			anonymous.addToLiteral(text(node, " "));
			anonymous.setType(resolveType(type, 0));
			return anonymous;
		}
		if (last instanceof JMLjassArrayDimsAndInits) {
			int dims = ((Integer) last.jjtGetValue()).intValue();
			ClassReflection arrayType = ClassPool.getClass(ClassPool.componentToArray(resolveType(type, 0).getName(), dims));
			ArrayDimensionExpression dimensions = new ArrayDimensionExpression(currentClass);
			dimensions.setCodeLine(line(last));
			dimensions.setDimension(dims);
			for (int i = 0; i < last.jjtGetNumChildren(); i++) {
				SimpleNode part = child(last, i);
				if (part instanceof JMLjassArrayInitializer) {
					ArrayInitializerExpression initializer = arrayInitializer(part, arrayType);
					initializer.setType(resolveType(type, 0));
					dimensions.setInitializerExpression(initializer);
					dimensions.addExpression(initializer);
				} else {
					dimensions.addExpression(expression(part));
				}
			}
			allocation.setTypeExpression(arrayType);
			allocation.setArgumentExpression(dimensions);
		} else {
			allocation.setTypeExpression(resolveType(type, 0));
			allocation.setArgumentExpression(arguments(last));
		}
		return allocation;
	}

	@Override
	public Object visit(JMLjassJMLPrimary node, Object data) {
		return expression(child(node, 0));
	}

	@Override
	public Object visit(JMLjassResultExpression node, Object data) {
		ResultExpression result = new ResultExpression(currentClass);
		result.setCodeLine(line(node));
		return result;
	}

	/**
	 * \old(e): the value of e is stored in a variable of the method when it starts; in a
	 * history constraint, in a variable of the class that every method stores.
	 */
	@Override
	public Object visit(JMLjassOldExpression node, Object data) {
		OldExpression old = new OldExpression(currentClass);
		old.setCodeLine(line(node));
		old.addExpression(expression(child(node, 0)));
		if (currentMethod == scopes.get(currentClass)) {
			old.setOldVariable("jml_old$" + currentClass.getName().replace(".", "_") + "_"
					+ currentClass.getOldVariables().length);
			currentClass.addOldVariable(old);
			(isStaticClause ? staticOlds : instanceOlds).add(old);
		} else if (currentMethod instanceof MethodReflection) {
			old.setOldVariable(((MethodReflection) currentMethod).getNextOldVariableName());
			((MethodReflection) currentMethod).addOldVariable(old);
		} else {
			old.setOldVariable(((ConstructorReflection) currentMethod).getNextOldVariableName());
			((ConstructorReflection) currentMethod).addOldVariable(old);
		}
		return old;
	}

	@Override
	public Object visit(JMLjassTypeOfExpression node, Object data) {
		TypeOfExpression typeOf = new TypeOfExpression(currentClass);
		typeOf.setCodeLine(line(node));
		typeOf.addExpression(expression(child(node, 0)));
		return typeOf;
	}

	@Override
	public Object visit(JMLjassTypeExpression node, Object data) {
		TypeExpression type = new TypeExpression(currentClass);
		type.setCodeLine(line(node));
		type.setType(resolveType(child(node, 0), 0));
		return type;
	}

	/**
	 * (\forall T v; range; body) and the other quantifiers. The variables are known in the
	 * range and the body.
	 */
	@Override
	public Object visit(JMLjassSpecificationQuantifiedExpression node, Object data) {
		QuantifiedExpression quantified = new QuantifiedExpression(currentClass);
		quantified.setCodeLine(line(node));
		quantified.setQuantifier((String) child(node, 0).jjtGetValue());
		quantified.setStatic(currentMethod == scopes.get(currentClass) ? isStaticClause : ModifierSet.isStatic(currentMethod.getModifiers()));
		quantified.addOuterVariables(quantifiedVariables);
		int scope = variables.size();
		int outerScope = quantifiedVariables.size();
		SimpleNode declarations = child(node, 1);
		ClassReflection type = resolveType(child(child(declarations, 0), 0), 0);
		for (int i = 1; i < declarations.jjtGetNumChildren(); i++) {
			SimpleNode declarator = child(declarations, i);
			FieldReflection variable = new FieldReflection(currentClass, line(declarator));
			variable.setFieldName((String) declarator.jjtGetValue());
			variable.setType(dimensions(declarator) > 0
					? ClassPool.getClass(ClassPool.componentToArray(type.getName(), dimensions(declarator))) : type);
			declareVariable(variable);
			if (currentMethod == scopes.get(currentClass)) {
				((MethodReflection) currentMethod).addLocalField(variable.getName(), variable);
			}
			quantified.addQuantifiedVariable(variable);
			quantifiedVariables.add(variable);
		}
		if (node.jjtGetNumChildren() > 3) {
			quantified.setPredicate(expression(child(node, 2)));
		}
		quantified.addExpression(expression(child(node, node.jjtGetNumChildren() - 1)));
		variables.setSize(scope);
		quantifiedVariables.setSize(outerScope);
		return quantified;
	}

	/**
	 * A JML expression the model has no class for: marks the clause it stands in to be left out.
	 */
	@Override
	public Object defaultVisit(SimpleNode node, Object data) {
		unsupported = true;
		LiteralExpression literal = new LiteralExpression(currentClass);
		literal.addToLiteral("true");
		literal.setCodeLine(line(node));
		return literal;
	}

	// ----------------------------------------------------------------------------------------
	// helpers
	// ----------------------------------------------------------------------------------------

	/** The i-th child of a node. */
	protected static SimpleNode child(Node _node, int _index) {
		return (SimpleNode) _node.jjtGetChild(_index);
	}

	/** The line a node starts on. */
	protected static int line(SimpleNode _node) {
		return _node.jjtGetFirstToken().beginLine;
	}

	/** The source text of a node, its tokens joined without spaces. */
	protected static String text(SimpleNode _node) {
		return text(_node, "");
	}

	/** The source text of a node, its tokens joined by _separator ("?" keeps a space after it). */
	protected static String text(SimpleNode _node, String _separator) {
		StringBuffer text = new StringBuffer();
		for (Token t = _node.jjtGetFirstToken(); t != null; t = t.next) {
			text.append(t.image);
			if (t == _node.jjtGetLastToken()) {
				break;
			}
			text.append((t.image.equals("?") || t.image.equals("extends") || t.image.equals("super")
					|| t.next.image.equals("extends") || t.next.image.equals("super")) ? " " : _separator);
		}
		return text.toString();
	}

	/** The number of "[]" behind the name (and the parameters) in a declarator node. */
	protected static int dimensions(SimpleNode _node) {
		int dims = 0;
		Token t = (_node.jjtGetNumChildren() > 0)
				? child(_node, _node.jjtGetNumChildren() - 1).jjtGetLastToken() : _node.jjtGetFirstToken();
		for (; t != _node.jjtGetLastToken(); t = t.next) {
			dims += (t.next.kind == JMLjassParserConstants.RBRACKET) ? 1 : 0;
		}
		return dims;
	}

	/** True if the class is found on the class path. */
	protected static boolean onClassPath(String _name) {
		try {
			return TypeAnalyzer.lookUpInClassPath(_name);
		} catch (java.io.IOException e) {
			return false;
		}
	}

	/** The component type name of an array type name in signature form. */
	protected static String componentOf(String _arrayName) {
		String component = _arrayName.substring(1);
		return component.startsWith("[") ? component : ClassPool.arrayToComponent(_arrayName);
	}

	/**
	 * Resolves a type node (Type, ReferenceType, ClassOrInterfaceType, TypeSpec) with extra
	 * array dimensions in the current class, or in the scope of the generic method being visited.
	 */
	protected ClassReflection resolveType(SimpleNode _type, int _dims) {
		String name = text(_type);
		for (int i = 0; i < _dims; i++) {
			name += "[]";
		}
		return ((methodTypeScope != null) ? methodTypeScope : currentClass).resolveType(name);
	}

	/**
	 * The type a (qualified) name denotes, or null. Only names written like types are tried, so
	 * that a variable that is neither declared here nor a type does not cause a lookup.
	 */
	protected ClassReflection typeNamed(String _name) {
		String last = _name.substring(_name.lastIndexOf('.') + 1);
		if (!Character.isUpperCase(last.charAt(0))) {
			return null;
		}
		try {
			return currentClass.resolveType(_name);
		} catch (ReflectionError e) {
			return null;
		}
	}

	/**
	 * True if the name is a variable in scope or a field declared in the current class or a
	 * class around it.
	 */
	protected boolean isVariable(String _name) {
		if (variables.contains(_name)) {
			return true;
		}
		for (ClassReflection c = currentClass; c != null; c = c.getOuterClass()) {
			Vector<String> fields = declaredFields.get(c.getName());
			if (fields != null && fields.contains(_name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The scope of a class's initializers and class-level clauses: a method that is never
	 * output and holds their local and quantified variables.
	 */
	protected MethodReflection scopeOf(ClassReflection _class) {
		MethodReflection scope = scopes.get(_class);
		if (scope == null) {
			scope = new MethodReflection(_class);
			scope.setMethodName("jml_scope");
			scope.setResultType(ClassPool.getClass("void"));
			scopes.put(_class, scope);
		}
		return scope;
	}

	/** True if a primary suffix is the arguments of an invocation. */
	protected static boolean isArguments(SimpleNode _suffix) {
		return _suffix.jjtGetNumChildren() > 0 && child(_suffix, 0) instanceof JMLjassArguments;
	}

	/** True if a method declaration has a body. */
	protected static boolean hasBody(SimpleNode _declaration) {
		return _declaration.jjtGetLastToken().kind == JMLjassParserConstants.RBRACE;
	}

	/**
	 * Modifiers with PACKAGE added when no visibility is given.
	 */
	protected static Integer visibility(int _modifiers) {
		if ((_modifiers & (ModifierSet.PUBLIC | ModifierSet.PROTECTED | ModifierSet.PRIVATE)) == 0) {
			_modifiers |= ModifierSet.PACKAGE;
		}
		return Integer.valueOf(_modifiers);
	}

	/** The privacy bit of modifiers. */
	protected static int privacy(int _modifiers) {
		return _modifiers & (ModifierSet.PUBLIC | ModifierSet.PROTECTED | ModifierSet.PRIVATE | ModifierSet.PACKAGE);
	}

	/** The modifier bit of "public", "protected" or "private". */
	protected static int modifierOf(String _keyword) {
		return _keyword.equals("public") ? ModifierSet.PUBLIC
				: _keyword.equals("protected") ? ModifierSet.PROTECTED : ModifierSet.PRIVATE;
	}

	/** Collects the nodes of a type under _node, not looking into nodes of type _skip. */
	protected static void collect(SimpleNode _node, Class<?> _type, Vector<SimpleNode> _result, Class<?> _skip) {
		for (int i = 0; i < _node.jjtGetNumChildren(); i++) {
			SimpleNode child = child(_node, i);
			if (_type.isInstance(child)) {
				_result.add(child);
			} else if (!_skip.isInstance(child)) {
				collect(child, _type, _result, _skip);
			}
		}
	}

	/**
	 * Adds the javadoc comments in front of a node to a method, constructor or field, or to the
	 * unit's context when _target is null.
	 */
	protected void addFormalComments(SimpleNode _node, Object _target) {
		for (Token t = _node.jjtGetFirstToken().specialToken; t != null; t = t.specialToken) {
			if (t.kind == JMLjassParserConstants.FORMAL_COMMENT) {
				if (_target instanceof MethodReflection) {
					((MethodReflection) _target).addFormalComment(t.image);
				} else if (_target instanceof ConstructorReflection) {
					((ConstructorReflection) _target).addFormalComment(t.image);
				} else if (_target instanceof FieldReflection) {
					((FieldReflection) _target).addFormalComment(t.image);
				} else {
					unitContext.addFormalComment(t.image);
				}
			}
		}
	}
}
