package jass.jmljass.reflect;

import jass.jmljass.output.JavaCodeGenerator;
import jass.jmljass.reflect.jml.MethodSpecification;
import jass.jmljass.reflect.jml.expressions.OldExpression;
import jass.jmljass.reflect.statements.AbstractStatement;
import jass.jmljass.reflect.statements.ConstructorInvocationStatement;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class representing the reflection of a Java constructor.
 */
public class ConstructorReflection
	extends AnnotatedReflection
	implements AbstractReflection, GenericTypeReflection, AbstractMethodReflection, ControlObject {

	// VARIABLE DECLARATION

	/**
	 * The name of the constructor.
	 */
	protected String constructorName = "";
	/**
	 * The modifiers of the constructor.
	 */
	protected Integer modifiers;
	/**
	 * The formal JML comments of the constructor.
	 */
	protected Vector<String> formalComments;
	/**
	 * The specification of the constructor.
	 */
	protected MethodSpecification spec;
	/**
	 * The result type.
	 */
	protected ClassReflection resultType;
	/**
	 * The formal parameters (arguments) of the constructor.
	 */
	protected Vector<FieldReflection> formalParameters;
	/**
	 * Vector containing all thrown exceptions of the constructor.
	 */
	protected Vector<ClassReflection> thrownExceptions;
	/**
	 * Vector containing all statements of the constructor's body.
	 */
	protected Vector<AbstractStatement> statements;
	/**
	 * The local fields.
	 */
	protected Hashtable<String, FieldReflection> localFields;
	/**
	 * The context where this <code>ConstructorReflection</code> has been found.
	 */
	protected ClassReflection classContext;
	/**
	 * The list of type variables (arguments).
	 */
	protected Vector<TypeParameterReflection> typeParameters;
	/**
	 * Flag to indicate if the method has been reflected.
	 */
	protected boolean isReflected;
	/**
	 * Hashtable with all occurences of '\old' expression mapped
	 * to its corresponding declaration.
	 */
	protected Hashtable<String, OldExpression> oldVariables;

	// the following fields record which specification (public, package
	// visible, protected or private) shall be evaluated

	/**
	 * Flag indicating whether this method has a public specification.
	 */
	protected boolean hasPublicSpec;
	/**
	 * Flag indicating whether this method has a package visible specification.
	 */
	protected boolean hasPackageSpec;
	/**
	 * Flag indicating whether this method has a protected specification.
	 */
	protected boolean hasProtectedSpec;
	/**
	 * Flag indicating whether this method has a private specification.
	 */
	protected boolean hasPrivateSpec;

	/**
	 * This variable holds an array of classes which have a public specification for <em>this</em> method,
	 * starting from the most-specialized (current) class to its parent classes (most general one last
	 * in array).
	 */
	protected ClassReflection[] publicSpecClasses;
	/**
	 * This variable holds an array of classes which have a package-visible specification for <em>this</em> method,
	 * starting from the most-specialized (current) class to its parent classes (most general one last
	 * in array).
	 */
	protected ClassReflection[] packageSpecClasses;
	/**
	 * This variable holds an array of classes which have a protected specification for <em>this</em> method,
	 * starting from the most-specialized (current) class to its parent classes (most general one last
	 * in array).
	 */
	protected ClassReflection[] protectedSpecClasses;

	// CONSTRUCTOR

	/**
	 * Standard constructor.
	 */
	public ConstructorReflection() {
		super();
		// variable initialization
		this.modifiers = 0;
		this.formalComments = new Vector<String>();
		this.spec = null;
		this.resultType = null;
		this.formalParameters = new Vector<FieldReflection>();
		this.thrownExceptions = new Vector<ClassReflection>();
		this.statements = new Vector<AbstractStatement>();
		this.localFields = new Hashtable<String, FieldReflection>();
		this.classContext = null;
		this.typeParameters = new Vector<TypeParameterReflection>();
		this.isReflected = false;
		this.oldVariables = new Hashtable<String, OldExpression>();

		this.hasPublicSpec = false;
		this.hasPackageSpec = false;
		this.hasProtectedSpec = false;
		this.hasPrivateSpec = false;

		this.publicSpecClasses = null;
		this.packageSpecClasses = null;
		this.protectedSpecClasses = null;
	}

	/**
	 * Constructor setting the declaring class of the constructor.
	 * @param _classContext the declaring class reflection.
	 */
	public ConstructorReflection(ClassReflection _classContext) {
		this();
		this.classContext = _classContext;
	}

	/**
	 * Constructor creating a <code>ConstructorReflection</code> corresponding to a
	 * Java <code>Constructor</code> object.
	 * @param _constructor the Java <code>Constructor</code> object to create a
	 * JML reflection for.
	 */
	public ConstructorReflection(Constructor _constructor) {
		this();
		// add annotations
		Annotation[] annotations = _constructor.getDeclaredAnnotations();
		for (int i = 0; i < annotations.length; i++) {
			String annotation = annotations[i].toString();
			addAnnotation(annotation);
		}
		// set name
		this.constructorName = _constructor.getName();
		// set result type
		this.resultType = ClassPool.getClass(_constructor.getDeclaringClass().getName());
		// set classContext
		this.classContext = ClassPool.getClass(_constructor.getDeclaringClass().getName());
		// set modifiers
		this.modifiers = _constructor.getModifiers();

		String message = "[ConstructorReflection] Constructor: " + this.constructorName + "(";
		// retrieve parameter types
		Class[] params = _constructor.getParameterTypes();
		FieldReflection[] field_params = new FieldReflection[params.length];
		String paramName = this.constructorName + "_param_";
		// create parameter field objects (from Java compiled classes no information about
		//   parameter names can be retrieved, hence we use: `methodname + "_param_" + pos`)
		for (int i = 0; i < field_params.length; i++) {
			field_params[i] = new FieldReflection(classContext, 0);
			field_params[i].setType(ClassPool.getClass(params[i].getName()));
			field_params[i].setFieldName(paramName + i);
			this.formalParameters.add(field_params[i]);
			message += field_params[i].getType().getName();
			message += (i == (field_params.length - 1)) ? "" : ", ";
		}
		message += "); type: " + this.resultType;
		// retrieve exception types
		Class[] _exceptions = _constructor.getExceptionTypes();
		for (int i = 0; i < _exceptions.length; i++) {
			this.addException(ClassPool.getClass(_exceptions[i].getName()));
		}
	}

	// PUBLIC METHODS
	// ReflectionObjects: Type

	/**
	 * Adds a type parameter of this constructor.
	 * @param _typeParameter type to add.
	 */
	public void addTypeParameter(TypeParameterReflection _typeParameter) {
		if (_typeParameter != null) {
			this.typeParameters.add(_typeParameter);
		} else {
			System.err.println("ERROR[ClassReflection]: Can't add 'null' to typeArguments.");
		}
	}

	/**
	 * Adds a vector of type parameters of this constructor.
	 * @param _typeParameters type parameters to add.
	 */
	public void addTypeParameters(Vector<TypeParameterReflection> _typeParameters) {
		if (_typeParameters != null) {
			this.typeParameters.addAll(_typeParameters);
		} else {
			System.err.println("ERROR[ClassReflection] Can't add 'null' to typeArguments.");
		}
	}

	/**
	 * Returns the parameter types of the constructor in the order they appear.
	 * @return an array of parameter types in the order they appear in the constructor.
	 */
	public ClassReflection[] getParameterTypes() {
		if (!this.isReflected) {
			reflect();
		}
		ClassReflection[] parameters = new ClassReflection[this.formalParameters.size()];
		for (int i = 0; i < formalParameters.size(); i++) {
			parameters[i] = formalParameters.get(i).getType();
		}
		return parameters;
	}

	/**
	 * Performs initial reflection and strives to resolve the most generic types this
	 * constructor can be reasonably linked to.
	 */
	public void reflect() {
		if (!this.isReflected) {
			ClassPool.pushToReflectionStack(this);
			ModifierSet.reflectModifiers(this.modifiers, this);
			for (int i = 0; i < typeParameters.size(); i++) {
				TypeParameterReflection current = typeParameters.get(i);
				current.reflect();
			}
			for (int i = 0; i < this.statements.size(); i++) {
				AbstractStatement current = this.statements.get(i);
				current.reflect();
			}
			Enumeration old_enum = this.oldVariables.elements();
			while (old_enum.hasMoreElements()) {
				OldExpression current = (OldExpression) old_enum.nextElement();
				current.reflect();
			}
			if (this.spec != null) {
				this.spec.reflect();
			}

			if (this.spec != null) {
				// initialize the constant booleans for public, package, protected
				// and private specification
				this.hasPublicSpec = this.spec.hasPublicSpec();
				this.hasPackageSpec = this.spec.hasPackageSpec();
				this.hasProtectedSpec = this.spec.hasProtectedSpec();
				this.hasPrivateSpec = this.spec.hasPrivateSpec();
			}
			// check if we have any JML content at all
			String name = ("jml_check$pre_state_public$" + this.classContext.getName().replace(".", "_") + "$" + constructorName);
			MethodReflection specMethod = this.classContext.getMethod(name, new ClassReflection[0]);
			this.hasPublicSpec = this.hasPublicSpec || (specMethod != null);
			// check
			name = ("jml_check$pre_state_package$" + this.classContext.getName().replace(".", "_") + "$" + constructorName);
			specMethod = this.classContext.getMethod(name, new ClassReflection[0]);
			this.hasPackageSpec = this.hasPackageSpec || (specMethod != null);
			// check
			name = ("jml_check$pre_state_protected$" + this.classContext.getName().replace(".", "_") + "$" + constructorName);
			specMethod = this.classContext.getMethod(name, new ClassReflection[0]);
			this.hasProtectedSpec = this.hasProtectedSpec || (specMethod != null);
			// check
			name = ("jml_check$pre_state_private$" + this.classContext.getName().replace(".", "_") + "$" + constructorName);
			specMethod = this.classContext.getMethod(name, new ClassReflection[0]);
			this.hasPrivateSpec = this.hasPrivateSpec || (specMethod != null);

			// done
			this.isReflected = true;

			resolveInheritedSpecs();

			ClassPool.popFromReflectionStack();
		}
	}

	/**
	 * Resolves the list of classes which contain specifications which have to
	 * be applied to this constructor: only its own class, since constructors and
	 * their specifications are not inherited (a super class constructor checks
	 * its own specification when super(...) runs it).
	 */
	public void resolveInheritedSpecs() {
		Vector<ClassReflection> _publicSpecClasses = new Vector<ClassReflection>();
		Vector<ClassReflection> _packageSpecClasses = new Vector<ClassReflection>();
		Vector<ClassReflection> _protectedSpecClasses = new Vector<ClassReflection>();

		// check current level first
		if (this.spec != null) {
			if (this.spec.hasPublicSpec()) {
				_publicSpecClasses.add(classContext);
			}
			if (this.spec.hasPackageSpec()) {
				_packageSpecClasses.add(classContext);
			}
			if (this.spec.hasProtectedSpec()) {
				_protectedSpecClasses.add(classContext);
			}
		}

		// assign results to class variables
		this.publicSpecClasses = _publicSpecClasses.toArray(new ClassReflection[_publicSpecClasses.size()]);
		this.packageSpecClasses = _packageSpecClasses.toArray(new ClassReflection[_packageSpecClasses.size()]);
		this.protectedSpecClasses = _protectedSpecClasses.toArray(new ClassReflection[_protectedSpecClasses.size()]);
	}

	// SETTER

	/**
	 * Adds a statement to the constructor.
	 * @param _statement statement to add.
	 */
	public void addStatement(AbstractStatement _statement) {
		if (_statement != null) {
			_statement.setDeclaringReflection(this);
			this.statements.add(_statement);
		} else {
			System.err.println("ERROR[ConstructorReflection] Can't add 'null' to list of statements.");
		}

	}

	/**
	 * Sets the name of the constructor.
	 * @param _constructorName name of the constructor to set.
	 */
	public void setConstructorName(String _constructorName) {
		this.constructorName = (_constructorName != null)
			? _constructorName
			: "";
	}

	/**
	 * Sets the modifiers of the constructor.
	 * @param _modifiers modifiers of the constructor.
	 */
	public void setModifiers(Integer _modifiers) {
		this.modifiers = _modifiers;
	}

	/**
	 * Adds an annotation to the constructor.
	 * @param _annotation annotation to add to the constructor.
	 */
	@Override
	public void addAnnotation(String _annotation) {
		if (_annotation != null) {
			this.annotations.add(_annotation);
		} else {
			System.err.println(
				"ERROR[ConstructorReflection]: Can't add 'null' to list of annotations.");
		}
	}

	/**
	 * Adds a formal comment to the constructor.
	 * @param _formalComment formal comment to add to the constructor.
	 */
	public void addFormalComment(String _formalComment) {
		if (_formalComment != null) {
			this.formalComments.add(_formalComment);
		} else {
			System.err.println("ERROR[MethodReflection]: Can't add 'null' to list of formal comments.");
		}
	}

	/**
	 * Adds a vector of formal comments to the constructor.
	 * @param _formalComments formal comments to add to the constructor.
	 */
	public void addFormalComments(Vector<String> _formalComments) {
		if (_formalComments != null) {
			this.formalComments.addAll(_formalComments);
		} else {
			System.err.println("ERROR[MethodReflection]: Can't add 'null' to list of formal comments.");
		}
	}

	/**
	 * Adds a field to the constructor.
	 * @param _field field to add to the constructor.
	 */
	public void addField(FieldReflection _field) {
		if (_field != null) {
			this.localFields.put(_field.getName(), _field);
		} else {
			System.err.println("ERROR[MethodReflection]: Can't add 'null' to list of fields.");
		}
	}

	/**
	 * Adds a field to the constructor.
	 * @param _fieldName name of the field to add to the constructor.
	 * @param _field field to add to the constructor.
	 */
	public void addField(String _fieldName, FieldReflection _field) {
		if ((_field != null) && (_fieldName != null)) {
			this.localFields.put(_fieldName, _field);
		} else {
			System.err.println("ERROR[ConstructorReflection]: Can't add 'null' to list of fields.");
		}
	}

	/**
	 * Adds a vector of local fields to the constructor.
	 * @param _fields fields to add to the constructor.
	 */
	public void addFields(Vector<FieldReflection> _fields) {
		if (_fields != null) {
			for (int i = 0; i < _fields.size(); i++) {
				FieldReflection localField = _fields.elementAt(i);
				this.localFields.put(localField.getName(), localField.clone());
			}
		} else {
			System.err.println("ERROR[ClassReflection]: Can't add 'null' to list of fields.");
		}
	}

	/**
	 * Adds an exception to the list of thrown exceptions of the constructor.
	 * @param _exception exception to add to the constructor.
	 */
	public void addException(ClassReflection _exception) {
		if (_exception != null) {
			this.thrownExceptions.add(_exception);
		} else {
			System.err.println("[MethodReflection] Can't add 'null' to list of thrown exceptions.");
		}
	}

	/**
	 * Adds a vector of exceptions to the list of thrown exceptions of the constructor.
	 * @param _exceptions vector of exceptions to add to the constructor.
	 */
	public void addExceptions(Vector<ClassReflection> _exceptions) {
		if (_exceptions != null) {
			this.thrownExceptions.addAll(_exceptions);
		} else {
			System.err.println("[MethodReflection] Can't add 'null' to list of thrown exceptions.");
		}
	}

	/**
	 * Adds a field to the list of formal parameters of the constructor.
	 * @param _parameter parameter to add to the constructor.
	 */
	public void addFormalParameter(FieldReflection _parameter) {
		if (_parameter != null) {
			this.formalParameters.add(_parameter);
		} else {
			System.err.println(
				"[MethodReflection] Can't add 'null' to list of formal parameters.");
		}
	}

	/**
	 * Adds a vector of formal parameters to the constructor.
	 * @param _parameters vector of parameter fields to add to the constructor.
	 */
	public void addFormalParameters(Vector<FieldReflection> _parameters) {
		if (_parameters != null) {
			this.formalParameters.addAll(_parameters);
		} else {
			System.err.println(
				"[MethodReflection] Can't add 'null' to list of formal parameters.");
		}
	}

	/**
	 * Sets the result type of the constructor.
	 * @param _resultType result type of the constructor.
	 */
	public void setResultType(ClassReflection _resultType) {
		this.resultType = (_resultType != null) ? _resultType : null;
	}

	/**
	 * Adds a local field to the constructor.
	 * @param _fieldName name of the field to add to the constructor.
	 * @param _field field to add to the constructor.
	 */
	public void addLocalField(String _fieldName, FieldReflection _field) {
		if ((_fieldName != null) && (_field != null)) {
			this.localFields.put(_fieldName, _field);
		} else {
			System.err
				.println("[MethodReflection] Can't add 'null' to list of local fields.");
		}
	}

	/**
	 * Sets the specification of the constructor.
	 * @param _spec specification of the constructor.
	 */
	public void setMethodSpecification(MethodSpecification _spec) {
		this.spec = _spec;
	}

	// GETTER

	/**
	 * Returns the array of String objects representing the annotations
	 * of this constructor.
	 * @return An array of String objects
	 * representing the annotations associated with this constructor.
	 */
	public String[] getDeclaredAnnotations() {
		return super.getAnnotations();
	}

	/**
	 * Returns the class reflection representing the class or interface
	 * that declares this constructor.
	 * @return The class reflection for the class or interface that declares
	 * this constructor.
	 */
	public ClassReflection getDeclaringClass() {
		return this.classContext;
	}

	/**
	 * Retrieves the context where this constructor has been found.
	 * @return the class reflection where the constructor has been found.
	 */
	@Override
	public ClassReflection getClassContext() {
		return this.classContext;
	}

	/**
	 * Returns an array of ClassReflection objects that represent the
	 * types of the exceptions declared to be thrown by the underlying
	 * constructor represented by this Constructor object.
	 * @return The array of ClassReflection objects representing the exception
	 * types declared by this constructor
	 */
	public ClassReflection[] getExceptionTypes() {
		return this.thrownExceptions.toArray(new ClassReflection[this.thrownExceptions.size()]);
	}

	/**
	 * Returns an array of FieldReflection objects that represent the formal parameters
	 * of the underlying constructor represented by this method.
	 * @return The array of FieldReflection objects representing the parameter
	 * types declared by this constructor
	 */
	public FieldReflection[] getFormalParameters() {
		return this.formalParameters.toArray(new FieldReflection[this.formalParameters.size()]);
	}

	/**
	 * Returns the number of declared formal parameters in this constructor.
	 * @return the number of declared formal parameters in this constructor.
	 */
	public int getFormalParameterSize() {
		return this.formalParameters.size();
	}

	/**
	 * Returns the name of the constructor followed by its '$'-separated parameter type names.
	 * @return the name of the constructor combined with its parameter type names.
	 */
	public String getName() {
		String result = this.constructorName + "$";
		for (int i = 0; i < this.formalParameters.size(); i++) {
			result += this.formalParameters.get(i).getType().getName().replace(".", "_").replace("[", "_").replace(";", "");
			result += (i == (this.formalParameters.size() - 1)) ? "" : "$";
		}
		return result;
	}

	/**
	 * Returns the plain name of this constructor.
	 * @return the plain name of this constructor.
	 */
	public String getMethodName() {
		return this.constructorName;
	}

	/**
	 * Returns the result type of this constructor.
	 * @return the result type of this constructor.
	 */
	public ClassReflection getResultType() {
		return this.resultType;
	}

	/**
	 * Returns an array of <code>AbstractStatement</code> objects representing this
	 * methods statements.
	 * @return an array of <code>AbstractStatement</code> objects representing this
	 * methods statements.
	 */
	public AbstractStatement[] getStatements() {
		return this.statements.toArray(new AbstractStatement[this.statements.size()]);
	}

	/**
	 * This method returns an array of classes which have to be checked for
	 * public specification inheritance.
	 * @return array of classes to be evaluated for public specification.
	 */
	public ClassReflection[] getPublicSpecClasses() {
		if (!isReflected) {
			this.reflect();
		}
		return this.publicSpecClasses;
	}

	/**
	 * This method returns an array of classes which have to be checked for
	 * package-visible specification inheritance.
	 * @return array of classes to be evaluated for package-visible specification.
	 */
	public ClassReflection[] getPackageSpecClasses() {
		if (!isReflected) {
			this.reflect();
		}
		return this.packageSpecClasses;
	}

	/**
	 * This method returns an array of classes which have to be checked for
	 * protected specification inheritance.
	 * @return array of classes to be evaluated for protected specification.
	 */
	public ClassReflection[] getProtectedSpecClasses() {
		if (!isReflected) {
			this.reflect();
		}
		return this.protectedSpecClasses;
	}

	/**
	 * Returns the declared modifiers for this method.
	 * The Modifier class should be used to decode the modifiers.
	 * @return The modifiers for this constructor.
	 * @see java.lang.reflect.Modifier
	 * @see ModifierSet
	 */
	public Integer getModifiers() {
		return this.modifiers;
	}

	/************************************************************
	 * METHODS TO GENERATE THE JAVA CODE                        *
	 ************************************************************/

	/**
	 * Wraps the given checking code in a try-catch-block that turns any exception
	 * into a <code>JMLAssertionFailure</code>.
	 */
	private String generateTryCatchBlock(String _jmlCheckingCode, String _type) {
		String javaCode = "\ttry {\n";
		javaCode += "\t\t" + _jmlCheckingCode + "\n";
		javaCode += "\t}\n";
		javaCode += "\tcatch (Exception exc) {\n";
		javaCode += "\t\tthrow new JMLAssertionFailure(\"An exception has occured while evaluating "
			+ _type
			+ " in method " + this.toString() + ": \" + exc.getMessage() + \".\", exc);\n";
		javaCode += "\t}\n \n";

		return javaCode;
	}

	/**
	 * This method generates the Java code for this reflection.
	 * @return Retrieves the Java code for this reflection
	 */
	public String generateJavaCode() {
		String	javaCode = "";
		// create comment
		for (int i = 0; i < this.formalComments.size(); i++) {
			javaCode += this.formalComments.get(i) + "\n";
		}
		// create signature
		javaCode += ModifierSet.modifiersToString(this.modifiers.intValue()) + " " + JavaCodeGenerator.generateJavaCodeForTypeParameters(this);
		String identifier = this.classContext.getName();
		if (identifier.lastIndexOf(".") > -1) {
			identifier = identifier.substring(identifier.lastIndexOf(".") + 1, identifier.length());
		}
		javaCode += identifier + "(";
		// create parameter list
		for (int i = 0; i < this.formalParameters.size(); i++) {
			FieldReflection current = this.formalParameters.get(i);
			javaCode += ClassPool.arrayToTypeName(current.getType().getGenericName()) + " ";
			javaCode += current.getName();
			javaCode += (i == (this.formalParameters.size() - 1)) ? "" : ", ";
		}
		javaCode += ") ";
		// create list of thrown exceptions
		for (int i = 0; i < this.thrownExceptions.size(); i++) {
			javaCode += (i == 0) ? "throws " : "";
			javaCode += this.thrownExceptions.get(i).getName();
			javaCode += (i == (this.thrownExceptions.size() - 1)) ? " " : ", ";
		}
		// open block; Java needs an explicit this(...) or super(...) call before any check
		javaCode += "{\n";
		int first = 0;
		if (this.statements.size() > 0 && this.statements.get(0) instanceof ConstructorInvocationStatement) {
			javaCode += "\t" + this.statements.get(first++).generateJavaCode() + ";\n";
		}
		//
		// check if this method is declared to be a helper
		//
		if (!ModifierSet.isHelper(this.modifiers)) {
			javaCode += "\t" + JavaCodeGenerator.generateJavaCodeForStaticInvariantsCall() + "\n";
		}
		// keep the \old variables of the call this one is nested in (put back at the end)
		javaCode += JavaCodeGenerator.generateJavaCodeForKeepingOldVariables(getOldVariables());
		//
		// generate the \old temporary variables...
		//
		if (this.spec != null) {
			if (this.oldVariables.size() > 0) {
				Enumeration old_enum = this.oldVariables.elements();
				while (old_enum.hasMoreElements()) {
					OldExpression current = (OldExpression) old_enum.nextElement();
					ClassReflection currentType = current.getType();
					javaCode += "\t" + current.getOldVariable();
					if (currentType.isPrimitive()) {
						// set int, long, float and double to Integer.MIN_VALUE (byte, short, char below)
						if (currentType.isNumeric() && currentType.isAssignableFrom("int")) {
							javaCode += " = " + Integer.MIN_VALUE;
						}
						// set byte types to Byte.MIN_VALUE
						if (currentType.isSubTypeOf("byte") || currentType
							.isSubTypeOf("java.lang.Byte")) {
							javaCode += " = " + Byte.MIN_VALUE;
						}
						// set short types to Short.MIN_VALUE (else: a byte is a subtype of short too)
						else if (currentType.isSubTypeOf("short") || currentType
							.isSubTypeOf("java.lang.Short")) {
							javaCode += " = " + Short.MIN_VALUE;
						}
						// set char contents to the null character (as the int 0, not the raw character)
						if (currentType.isSubTypeOf("char") || currentType
							.isSubTypeOf("java.lang.Character")) {
							javaCode += " = " + (int) Character.MIN_VALUE;
						}
						// set boolean types to false
						if (currentType.isBoolean()) {
							javaCode += " = " + Boolean.FALSE;
						}
					} else {
						javaCode += " = " + "null";
					}
					javaCode += ";\n";
				}
			}
			//
			// call pre-state checking code (JML-statements)
			//
			if (this.spec.hasPublicSpec()) {
				javaCode += generateTryCatchBlock(JavaCodeGenerator
					.generateJavaCodeForPreStateCheckingPublicCall(this,
					this.classContext, this.classContext), "the public pre-condition");
			}
			if (this.spec.hasPackageSpec()) {
				javaCode += generateTryCatchBlock(JavaCodeGenerator
					.generateJavaCodeForPreStateCheckingPackageCall(this, this.classContext,
					this.classContext), "the package-visible pre-condition");
			}
			if (this.spec.hasProtectedSpec()) {
				javaCode += generateTryCatchBlock(JavaCodeGenerator
					.generateJavaCodeForPreStateCheckingProtectedCall(this,
					this.classContext, this.classContext), "the protected pre-condition");
			}
			if (this.spec.hasPrivateSpec()) {
				javaCode += generateTryCatchBlock(JavaCodeGenerator
					.generateJavaCodeForPreStateCheckingPrivateCall(this, this.classContext),
					"the private pre-condition");
			}
			// store the pre-state values of the \old-expressions
			javaCode += "\t" + JavaCodeGenerator.generateJavaCodeForOldExpressions(getOldVariables(), this);
		}
		//
		// if the specification has signals clauses we include the body of the
		// method within a try-catch-block to be able to verify the
		// exceptional post-conditions
		//
		if ((this.spec != null) && this.spec.hasSignalsClauses()) {
			javaCode += "\n\ttry {\n";
		}
		//
		// generate the statements
		//
		for (int i = first; i < this.statements.size(); i++) {
			// retrieve the current statement
			AbstractStatement current = this.statements.get(i);
			// generate Java code for this statement
			javaCode += "\t" + current.generateJavaCode();
			// append ";" if the statement is not a standalone statement
			if (!(current.isStandaloneStatement())) {
				javaCode += ";\n";
			} else {
				javaCode += "\n";
			}
		}
		//
		// if we have signals clauses in the specification of the method
		// we include a catch-block before checking the JML statements
		// of the specification
		//
		if ((this.spec != null) && this.spec.hasSignalsClauses()) {
			javaCode += "}\ncatch (Exception jml_exc) {\n";
			//
			// check if this method is declared to be a helper
			//
			if (!ModifierSet.isHelper(this.modifiers)) {
				javaCode += "\t" + JavaCodeGenerator.generateJavaCodeForStaticInvariantsCall()
					+ "\n";
				// check the instance invariants of this object once it is built, not at the end of the
				// constructor of a superclass
				javaCode += "\tif (getClass() == " + identifier + ".class) "
					+ JavaCodeGenerator.generateJavaCodeForInstanceInvariantsCall() + "\n";
				// check the static constraints
				javaCode += "\t" + JavaCodeGenerator.generateJavaCodeForStaticConstraintsCall()
					+ "\n";
			}
			//
			// call exceptional, public post-conditions...
			//
			if (this.spec.hasPublicSpec()) {
				javaCode += generateTryCatchBlock(JavaCodeGenerator
					.generateJavaCodeForExceptionalPostStateCheckingPublicCall(this,
					this.classContext, this.classContext),
					"the exceptional, public post-condition");
			}
			//
			// call exceptional, package-visible post-conditions...
			//
			if (this.spec.hasPackageSpec()) {
				javaCode += generateTryCatchBlock(JavaCodeGenerator
					.generateJavaCodeForExceptionalPostStateCheckingPackageCall(this,
					this.classContext, this.classContext),
					"the exceptional, package-visible post-condition");
			}
			//
			// call exceptional, protected post-conditions...
			//
			if (this.spec.hasProtectedSpec()) {
				javaCode += generateTryCatchBlock(JavaCodeGenerator
					.generateJavaCodeForExceptionalPostStateCheckingProtectedCall(this,
					this.classContext, this.classContext),
					"the exceptional, protected post-condition");
			}
			//
			// call exceptional, private post-conditions...
			//
			if (this.spec.hasPrivateSpec()) {
				javaCode += generateTryCatchBlock(JavaCodeGenerator
					.generateJavaCodeForExceptionalPostStateCheckingPrivateCall(this,
					this.classContext), "the exceptional, private post-condition");
			}
			//
			// ensure that the exception is thrown
			//
			javaCode += "\tthrow jml_exc;\n";
			javaCode += "}\n";
		}
		//
		// after a normal completion we call the normal post-conditions if available
		//
		if (this.spec != null) {
			// declaring class invariant
			if (!ModifierSet.isHelper(this.modifiers)) {
				javaCode += "\t" + JavaCodeGenerator.generateJavaCodeForStaticInvariantsCall()
					+ "\n";
				// check the instance invariants of this object once it is built, not at the end of the
				// constructor of a superclass
				javaCode += "\tif (getClass() == " + identifier + ".class) "
					+ JavaCodeGenerator.generateJavaCodeForInstanceInvariantsCall() + "\n";
				// check the static constraints
				javaCode += "\t" + JavaCodeGenerator.generateJavaCodeForStaticConstraintsCall()
					+ "\n";
			}

			//
			// call normal, public post-conditions...
			//
			if (this.spec.hasPublicSpec()) {
				javaCode += generateTryCatchBlock(JavaCodeGenerator
					.generateJavaCodeForNormalPostStateCheckingPublicCall(this,
					this.classContext, this.classContext),
					"the normal, public post-condition");
			}
			//
			// call normal, package-visible post-conditions...
			//
			if (this.spec.hasPackageSpec()) {
				javaCode += generateTryCatchBlock(JavaCodeGenerator
					.generateJavaCodeForNormalPostStateCheckingPackageCall(this,
					this.classContext, this.classContext),
					"the normal, package-visible post-condition");
			}
			//
			// call normal, protected post-conditions...
			//
			if (this.spec.hasProtectedSpec()) {
				javaCode += generateTryCatchBlock(JavaCodeGenerator
					.generateJavaCodeForNormalPostStateCheckingProtectedCall(this,
					this.classContext, this.classContext),
					"the normal, protected post-condition");
			}
			//
			// call normal, private post-conditions...
			//
			if (this.spec.hasPrivateSpec()) {
				javaCode += generateTryCatchBlock(JavaCodeGenerator
					.generateJavaCodeForNormalPostStateCheckingPrivateCall(this,
					this.classContext), "the normal, private post-condition");
			}

		}
		javaCode += JavaCodeGenerator.generateJavaCodeForRestoringOldVariables(getOldVariables());
		// done
		javaCode += "}\n";
		return javaCode;
	}

	/**
	 * Returns the local field with specified name <code>_fieldName</code>
	 * @param _fieldName name of the local field.
	 * @return the field corresponding to <code>_fieldName</code>.
	 */
	public FieldReflection getLocalField(String _fieldName) {
		return this.localFields.get(_fieldName);
	}

	/**
	 * Returns all local fields of the constructor.
	 * @return an enumeration of the local fields of the constructor.
	 */
	public Enumeration<FieldReflection> getAllLocalFields() {
		return this.localFields.elements();
	}

	/**
	 * Rerieves the specification of the constructor (if present).
	 * @return the specification of the constructor (if present).
	 */
	public MethodSpecification getMethodSpecification() {
		return this.spec;
	}

	/**
	 * Returns the formal comments of the constructor.
	 * @return the formal comments of the constructor.
	 */
	public String[] getFormalComments() {
		return this.formalComments.toArray(new String[this.formalComments.size()]);
	}

	/**
	 * Returns all declared type parameters in this constructor.
	 * @return all declared type parameters in this constructor.
	 */
	public TypeParameterReflection[] getTypeParameters() {
		return this.typeParameters.toArray(new TypeParameterReflection[this.typeParameters.size()]);
	}

	/**
	 * Returns an array of field reflections which correspond to the declared
	 * fields in this constructor.
	 * @return an array of field reflections which correspond to the declared
	 * fields in this constructor.
	 */
	public FieldReflection[] getFields() {
		Enumeration fieldEnum = this.localFields.elements();
		FieldReflection[] result = new FieldReflection[this.localFields.size()];
		int index = 0;
		while (fieldEnum.hasMoreElements()) {
			result[index] = (FieldReflection) fieldEnum.nextElement();
			index++;
		}
		return result;
	}

	/**
	 * Returns the name of the constructor.
	 * @return constructorName name of the constructor.
	 */
	public String getConstructorName() {
		return this.constructorName;
	}

	/**
	 * Indicates whether this constructor has a public specification.
	 * @return true if this constructor has a public specification, else false.
	 */
	public boolean hasPublicSpec() {
		if (!isReflected) {
			this.reflect();
		}
		return this.hasPublicSpec;
	}

	/**
	 * Indicates whether this constructor has a package visible specification.
	 * @return true if this constructor has a package visible specification, else false.
	 */
	public boolean hasPackageSpec() {
		if (!isReflected) {
			this.reflect();
		}
		return this.hasPackageSpec;
	}

	/**
	 * Indicates whether this constructor has a protected specification.
	 * @return true if this constructor has a protected specification, else false.
	 */
	public boolean hasProtectedSpec() {
		if (!isReflected) {
			this.reflect();
		}
		return this.hasProtectedSpec;
	}

	/**
	 * Indicates whether this constructor has a private specification.
	 * @return true if this constructor has a private specification, else false.
	 */
	public boolean hasPrivateSpec() {
		if (!isReflected) {
			this.reflect();
		}
		return this.hasPrivateSpec;
	}

	/**
	 * Returns whether this <code>ConstructorReflection</code> has any specification attached or not.
	 * @return true if this <code>ConstructorReflection</code> has specification, false otherwise.
	 */
	public boolean hasSpec() {
		if (!isReflected) {
			this.reflect();
		}
		return (this.hasPublicSpec || this.hasPackageSpec || this.hasProtectedSpec || this.hasPrivateSpec);
	}

	/**
	 * Returns whether this <code>ConstructorReflection</code> is public.
	 * @return if constructor is public.
	 */
	public boolean isPublic() {
		return ModifierSet.isPublic(this.modifiers);
	}

	/**
	 * Returns whether this <code>ConstructorReflection</code> is private.
	 * @return if constructor is private.
	 */
	public boolean isPrivate() {
		return ModifierSet.isPrivate(this.modifiers);
	}

	/**
	 * Returns whether this <code>ConstructorReflection</code> is protected.
	 * @return if constructor is protected.
	 */
	public boolean isProtected() {
		return ModifierSet.isProtected(this.modifiers);
	}

	/**
	 * Returns whether this <code>ConstructorReflection</code> is package-visible.
	 * @return if constructor is package-visible.
	 */
	public boolean isPackage() {
		return ModifierSet.isPackage(this.modifiers);
	}

	/**
	 * Returns whether this <code>ConstructorReflection</code> is static.
	 * @return if constructor is static.
	 */
	public boolean isStatic() {
		return ModifierSet.isStatic(this.modifiers);
	}

	/**
	 * Returns whether this <code>ConstructorReflection</code> is declared to be a helper.
	 * @return if constructor declared as a helper.
	 */
	public boolean isHelper() {
		return ModifierSet.isHelper(this.modifiers);
	}

	/**
	 * Returns the textual representation of this reflected constructor.
	 * @return the textual representation of this reflected constructor.
	 */
	@Override
	public String toString() {
		String result = this.constructorName + "(";
		for (int i = 0; i < this.formalParameters.size(); i++) {
			result += this.formalParameters.get(i).getType().getName();
			result += (i == (this.formalParameters.size() - 1)) ? "" : ", ";
		}
		result += ")";
		return result;
	}

	/**
	 * Adds an occurence of a '\\old' expression to this method.
	 * @param _old the '\\old' expression to add.
	 */
	public void addOldVariable(OldExpression _old) {
		if (_old != null) {
			_old.setDeclaringReflection(this);
			this.oldVariables.put(_old.getOldVariable(), _old);
		}
	}

	/**
	 * Returns an occurrence of a '\\old' expression for the given variable.
	 * @param _name name of the variable to retrieve the '\\old' expression.
	 * @return the corresponding '\\old' expression.
	 */
	public OldExpression getOldVariable(String _name) {
		if (_name != null) {
			return this.oldVariables.get(_name);
		}
		return null;
	}

	/**
	 * Returns all occurrences of '\\old' expressions in this reflection.
	 * @return all occurrences of '\\old' expressions in this reflection.
	 */
	public OldExpression[] getOldVariables() {
		Enumeration old_enum = this.oldVariables.elements();
		OldExpression[] oldVars = new OldExpression[this.oldVariables.size()];
		int index = 0;
		while (old_enum.hasMoreElements()) {
			oldVars[index] = (OldExpression) old_enum.nextElement();
			index++;
		}
		return oldVars;
	}

	/**
	 * Returns the variable name for the next available index of an '\\old'
	 * expression in this constructor reflection.
	 * @return the variable name for the next available index of an '\\old' expression.
	 */
	public String getNextOldVariableName() {
		return "jml_old_" + this.getName().replace(".", "_") + "_"
			+ this.oldVariables.size();
	}

}
