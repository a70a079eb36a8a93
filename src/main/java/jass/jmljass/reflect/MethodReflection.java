package jass.jmljass.reflect;

import jass.jmljass.exception.ReflectException;
import jass.jmljass.output.JavaCodeGenerator;
import jass.jmljass.reflect.jml.MethodSpecification;
import jass.jmljass.reflect.jml.expressions.OldExpression;
import jass.jmljass.reflect.statements.AbstractStatement;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class reflects the effective JML behaviour of a method declaration 
 * in Java and it is used to manage the JML specifications of methods.
 * 
 */

public class MethodReflection extends AnnotatedReflection implements AbstractReflection, GenericTypeReflection, AbstractMethodReflection, ControlObject
	{
	
	/*
	 * The prefix which is added to the name of wrapped method.
	 */
	private static final String JML_INTERNAL = "jml_internal";
	
	/* 
	 * The name of this method.
	 */	
	protected String methodName = "";
	
	/* 
	 * The result type of this method.
	 */	
	protected ClassReflection resultType = null;
	
	/* 
	 * The modifiers of this method.
	 */	
	protected Integer modifiers = 0;
	
	/*
	 * List of local fields in this method.
	 */
	protected Hashtable<String, FieldReflection> localFields = new Hashtable<String, FieldReflection>();
	
	/* 
	 *  MethodSpecification of this MethodReflection.
	 */
	protected MethodSpecification spec = null;
	
	/*
	 * List of formal comments for this method.
	 */
	protected Vector<String> formalComments = new Vector<String>();
	
	/* 
	 * Vector of formal parameters.
	 */
	protected Vector<FieldReflection> formalParameters = new Vector<FieldReflection>();
	
	/* 
	 * Vector of exceptions this method may throw.
	 */
	protected Vector<ClassReflection> thrownExceptions = new Vector<ClassReflection>();
	
	/* 
	 * Vector of statements in this method.
	 */
	protected Vector<AbstractStatement> statements = new Vector<AbstractStatement>();
	
	/*
	 * The context in which this method is declared.
	 */
	protected ClassReflection classContext = null;
	
	/*
	 * The type-parameters of this generic method.
	 */
	protected Vector<TypeParameterReflection> typeParameters = new Vector<TypeParameterReflection>();
	
	/*
	 * true if this method has been reflected.
	 */
	protected boolean isReflected = false;
	
	/*
	 * Flag which indicates whether the post-state has been reached.
	 */
	protected boolean reachedPostState = false;
	
	/*
	 * List of old-variables which are used in the post-condition.
	 */
	protected Hashtable<String, OldExpression> oldVariables = new Hashtable<String, OldExpression>();
	
	/*
	 * True if this method has a public specification.
	 */
	protected boolean hasPublicSpec = false;
	
	/*
	 * True if this method has a package specification.
	 */
	protected boolean hasPackageSpec = false;
	
	/*
	 * True if this method has a protected specification.
	 */
	protected boolean hasProtectedSpec = false;
	
	/*
	 * True if this method has a private specification.
	 */
	protected boolean hasPrivateSpec = false;
		
	/*
	 * All the classes the public specification can
	 * be inherited from.
	 */
	protected ClassReflection[] publicSpecClasses = null;
	
	/*
	 * All the classes the package specification can
	 * be inherited from.
	 */
	protected ClassReflection[] packageSpecClasses = null;
	
	/*
	 * All the classes the protected specification can
	 * be inherited from.
	 */
	protected ClassReflection[] protectedSpecClasses = null;
	
	/*
	 * True if this method has inherited specs.
	 */
	protected boolean hasInheritedSpec = false;
	
	/*
	 * True if the last parameter has a variable arity ("..."); its type is the array type.
	 */
	protected boolean isVarArgs = false;
	
		
	/*********************************************************
	 ***					CONSTRUCTORS
	 *********************************************************/
	
	/**
	 * Empty constructor.
	 */
	public MethodReflection()
		{}
	
	/**
	 * Default constructor.
	 * 
	 * @param _classContext The context in which this method is declared.
	 */
	public MethodReflection(ClassReflection _classContext)
		{		
		this.classContext = _classContext;
		this.spec = new MethodSpecification(classContext, this);
		}
	
	/**
	 * Constructor which creates a reflection of an existing java.lang.reflect.Method.
	 */
	public MethodReflection(Method _method)
		{
		// Annotations are stored as their toString() text.
		Annotation[] annotations = _method.getDeclaredAnnotations();
		for (int i = 0; i < annotations.length; i++)
			{			
			String annotation = annotations[i].toString();
			addAnnotation(annotation);
			}
		this.methodName = _method.getName();
		this.resultType = ClassPool.getClass(_method.getReturnType().getName());
		this.classContext = ClassPool.getClass(_method.getDeclaringClass().getName());
		this.modifiers = _method.getModifiers();
		this.isVarArgs = _method.isVarArgs();
		
		// message is built here but is never printed or stored.
		String message = "[MethodReflection] Method: " + methodName + "(";
		
		Class[] params = _method.getParameterTypes();
		FieldReflection[] field_params = new FieldReflection[params.length];
		// Class files from java.lang.reflect.Method carry no parameter names, so synthetic names
		// such as "m_param_0" and "m_param_1" are made up from the method name and the position.
		String paramName = methodName + "_" + "param" + "_";
		for (int i=0; i<field_params.length; i++)
			{
			// Zero is passed as the field modifiers, so these parameters have no modifiers.
			field_params[i] = new FieldReflection(classContext, 0);
			field_params[i].setType(ClassPool.getClass(params[i].getName()));
			field_params[i].setFieldName(paramName + i);
			formalParameters.add(field_params[i]);
			
			message += field_params[i].getType().getName();
			message += (i == field_params.length-1) ? "" : ", ";
			}
		message += "); type: " + resultType;
		
		Class[] _exceptions = _method.getExceptionTypes();
		for (int i=0; i<_exceptions.length; i++)
			{
			addException(ClassPool.getClass(_exceptions[i].getName()));
			}                   
		}
			
	/**
	 * Method which adds a type-parameter to the list of type-parameters
	 * of this generic method.
	 *
	 * @param _typeParameter A TypeParameterReflection which reflect the effective 
	 *                       JML behaviour of a type parameter in Java.
	 */
	public void addTypeParameter(TypeParameterReflection _typeParameter) 
		{
		if (_typeParameter != null)
			this.typeParameters.add(_typeParameter);
		else
			System.err.println("ERROR[ClassReflection]: Can't add 'null' to typeArguments.");
		}
	
	/**
	 * Method which adds a set of type-parameters to the list of type-parameters
	 * of this generic method.
	 *
	 * @param _typeParameters A set of TypeParameterReflections which reflect the 
	 *                        effective JML behaviour of type parameters in Java.
	 */
	public void addTypeParameters(Vector<TypeParameterReflection> _typeParameters) 
		{
		if (_typeParameters != null)
			this.typeParameters.addAll(_typeParameters);
		else
			System.err.println("ERROR[MethodReflection] Can't add 'null' to typeArguments.");
		}
	
	/*********************************************************
	 ***					METHODS
	 *********************************************************/
	
	/**
	 * Method which will perform the reflection of this method.
	 */
	public void reflect()
		{
		// The isReflected guard makes reflect() run its body at most once. Getters such as
		// hasPublicSpec() and getParameterTypes() call reflect() themselves, so the order in which
		// callers touch this object does not matter.
		if (!this.isReflected)
			{	
			// Push this method-reflection to the reflection-stack.
			ClassPool.pushToReflectionStack(this);
			
			// REFLECT MODIFIERS
			ModifierSet.reflectModifiers(modifiers, this);
			
			// REFLECT STATEMENTS 
			for (int i = 0; i < statements.size(); i++)
				statements.get(i).reflect();
			
			// REFLECT JMLExpressions
			// OldExpressions
			Enumeration old_enum = oldVariables.elements();
			while (old_enum.hasMoreElements())
				{
				OldExpression current = (OldExpression) old_enum.nextElement();
				current.reflect();
				}
			
			// REFLECT SPECIFICATION
			if (this.spec != null)
				spec.reflect();
			
			// If this.spec != null, determine the spec's accessibility
			if (this.spec != null)
				{
				hasPublicSpec = spec.hasPublicSpec();
				hasPackageSpec = spec.hasPackageSpec();
				hasProtectedSpec = spec.hasProtectedSpec();
				hasPrivateSpec = spec.hasPrivateSpec();
				}
			
			// Besides the parsed spec, a method counts as specified when its class already
			// declares a generated pre-state checker with the matching name. For class a.b.C and
			// method m, the public checker is "jml_check$pre_state_public$a_b_C$m". Each flag is
			// only ORed with the lookup result, so a flag set by spec is never cleared here.
			String name = "jml_check$pre_state_public$"+classContext.getName().replace(".", "_")+"$" + methodName;
			MethodReflection specMethod = classContext.getMethod(name, new ClassReflection[0]);
			hasPublicSpec = hasPublicSpec || (specMethod != null);
			
			name = "jml_check$pre_state_package$"+classContext.getName().replace(".", "_")+"$" + methodName;
			specMethod = classContext.getMethod(name, new ClassReflection[0]);
			hasPackageSpec = hasPackageSpec || (specMethod != null);
			
			name = "jml_check$pre_state_protected$"+classContext.getName().replace(".", "_")+"$" + methodName;
			specMethod = classContext.getMethod(name, new ClassReflection[0]);
			hasProtectedSpec = hasProtectedSpec || (specMethod != null);
			
			name = "jml_check$pre_state_private$"+classContext.getName().replace(".", "_")+"$" + methodName;
			specMethod = classContext.getMethod(name, new ClassReflection[0]);
			hasPrivateSpec = hasPrivateSpec || (specMethod != null);
			
			// isReflected is set before resolveInheritedSpecs() runs, because that method calls
			// getParameterTypes(), which calls reflect() again when the flag is false. Setting the
			// flag any later would recurse back into this body. The access flags read by other
			// methods are also final at this point.
			this.isReflected = true;
			
			// Determine all classes this method has an inherited specification from
			resolveInheritedSpecs();
			
			// Remove this method-reflection from the reflection-stack.
			ClassPool.popFromReflectionStack();
			}
		}
	
	
	/**
	 * Method which determines if this method has inherited
	 * specifications from one of its super classes.
	 */
	public void resolveInheritedSpecs()
		{
		// Get the direct super classes of this method's class context
		ClassReflection[] extendedClasses = classContext.getExtendsList();
		ClassReflection[] implementedClasses = classContext.getImplementsList();
		ClassReflection[] parameterTypes = getParameterTypes();
		
		MethodReflection inheritedMethod = null;
				
		// Sets for all specification-classes
		Vector<ClassReflection> _publicSpecClasses = new Vector<ClassReflection>();
		Vector<ClassReflection> _packageSpecClasses = new Vector<ClassReflection>();
		Vector<ClassReflection> _protectedSpecClasses = new Vector<ClassReflection>();
		
		// Obviously, the method's class context must be one of the specification-classes
		if (spec != null)
			{
			if (spec.hasPublicSpec())
				_publicSpecClasses.add(classContext);
			if (spec.hasPackageSpec())
				_packageSpecClasses.add(classContext);
			if (spec.hasProtectedSpec())
				_protectedSpecClasses.add(classContext);
			}
		
		// Traverse the hierarchy along the extends-relation
		for (int i = 0; i < extendedClasses.length; i++)
			{
			// The lookup matches on name and parameter types, so an overload with different
			// parameter types contributes nothing.
			inheritedMethod = extendedClasses[i].getMethod(methodName, parameterTypes);
			
			// We have inherited a public spec
			if ( inheritedMethod != null && inheritedMethod.hasPublicSpec())
				{
				hasPublicSpec = true;
				hasInheritedSpec = true;
				// contains() keeps each class at most once per list, so a class reached both
				// through extends and through implements yields only one generated check.
				if (!_publicSpecClasses.contains(extendedClasses[i]))
					_publicSpecClasses.add(extendedClasses[i]);
				}
			
			// We have inherited a package spec
			if ( inheritedMethod != null && inheritedMethod.hasPackageSpec())
				{
				hasPackageSpec = true;
				hasInheritedSpec = true;
				if (!_packageSpecClasses.contains(extendedClasses[i]))
					_packageSpecClasses.add(extendedClasses[i]);
				}
			
			// We have inherited a protected spec
			if ( inheritedMethod != null && inheritedMethod.hasProtectedSpec())
				{
				hasProtectedSpec = true;
				hasInheritedSpec = true;
				if (!_protectedSpecClasses.contains(extendedClasses[i]))
					_protectedSpecClasses.add(extendedClasses[i]);
				}
			}
		
		// Traverse the hierarchy along the implements-relation
		for (int i = 0; i < implementedClasses.length; i++)
			{
			inheritedMethod = implementedClasses[i].getMethod(methodName, parameterTypes);
			
			// We have inherited a public spec
			if ( inheritedMethod != null && inheritedMethod.hasPublicSpec())
				{
				hasPublicSpec = true;
				hasInheritedSpec = true;
				if (!_publicSpecClasses.contains(implementedClasses[i]))
					_publicSpecClasses.add(implementedClasses[i]);
				}
			
			// We have inherited a package spec
			if ( inheritedMethod != null && inheritedMethod.hasPackageSpec())
				{
				hasPackageSpec = true;
				hasInheritedSpec = true;
				if (!_packageSpecClasses.contains(implementedClasses[i]))
					_packageSpecClasses.add(implementedClasses[i]);
				}
			
			// We have inherited a protected spec
			if ( inheritedMethod != null && inheritedMethod.hasProtectedSpec())
				{
				hasProtectedSpec = true;
				hasInheritedSpec = true;
				if (!_protectedSpecClasses.contains(implementedClasses[i]))
					_protectedSpecClasses.add(implementedClasses[i]);
				}
			}
		
		// Resolve specification-classes
		this.publicSpecClasses = _publicSpecClasses.toArray(new ClassReflection[_publicSpecClasses.size()]);
		this.protectedSpecClasses = _protectedSpecClasses.toArray(new ClassReflection[_protectedSpecClasses.size()]);
		this.packageSpecClasses = _packageSpecClasses.toArray(new ClassReflection[_packageSpecClasses.size()]);
		}
	
	/**
	 * Method which adds one statement to this method.
	 * The statements will be stored in a list which is parsed
	 * line by line to generate the Java-code. 
	 */
	public void addStatement(AbstractStatement _statement) 
		{
		if (_statement != null)
			{
			_statement.setDeclaringReflection(this);
			this.statements.add(_statement);
			}
		}

	/**
	 * Method which adds several statement to this method.
	 * The statements will be stored in a list which is parsed
	 * line by line to generate the Java-code. 
	 */
	public void addStatements(AbstractStatement[] _statements) 
		{
		if (_statements != null)
			for (int i = 0; i < _statements.length; i++)
				{
				// Unlike addStatement, elements are not null-checked, so a null entry throws
				// NullPointerException.
				_statements[i].setDeclaringReflection(this);
				this.statements.add(_statements[i]);				
				}
		}
	
	/**
	 * Method which will add a field to this methods's list of local fields. 
	 * 
	 * @param _field a FieldReflection which represents the declaration/definition of a local field in Java. 
	 */
	public void addField(FieldReflection _field)
		{
		if(_field != null)	
			localFields.put(_field.getName(), _field);
		else
			System.err.println("ERROR[MethodReflection]: Can't add 'null' to list of fields.");
		}
	
	/**
	 * Method which will add a field to this methods's list of local fields. 
	 * 
	 * @param _fieldName The name of the field to be added.
	 * @param _field a FieldReflection which represents the declaration/definition of a local field in Java. 
	 */
	public void addField(String _fieldName, FieldReflection _field)
		{
		if(_field != null && _fieldName != null)	
			localFields.put(_fieldName, _field);
		else
			System.err.println("ERROR[MethodReflection]: Can't add 'null' to list of fields.");
		}
	
	/**
	 * Method which will add a vector of fields to this methods's list of fields.
	 * Each field will be cloned before it is added to the list.
	 *  
	 * @param _fields A vector of fields.
	 */
	public void addFields(Vector<FieldReflection> _fields)
		{
		if(_fields != null)
			{
			for (int i = 0; i < _fields.size(); i++)
				{
				FieldReflection localField = _fields.elementAt(i);
				// Each field is cloned, so later changes to the caller's FieldReflection do not
				// reach this method's local fields. A null element throws NullPointerException.
				// Fields with the same name overwrite one another.
				this.localFields.put(localField.getName(), localField.clone());
				}
			}
		else
			System.err.println("ERROR[ClassReflection]: Can't add 'null' to list of fields.");
		}
	
	/**
	 * Method which will add an exception to the list of thrown exceptions. 
	 */
	public void addException(ClassReflection _exception)
		{
		if (_exception != null)
			thrownExceptions.add(_exception);
		else
			System.err.println("[MethodReflection] Can't add 'null' to list of thrown exceptions.");
		}
	
	/**
	 * Method which will add an Vector of exceptions to the list of thrown exceptions. 
	 */
	public void addExceptions(Vector<ClassReflection> _exceptions)
		{
		if (_exceptions != null)
			thrownExceptions.addAll(_exceptions);
		else
			System.err.println("[MethodReflection] Can't add 'null' to list of thrown exceptions.");
		}
	
	/**
	 * Method which will add a formal parameter to the list of formal parameters. 
	 */
	public void addFormalParameter(FieldReflection _parameter)
		{
		if (_parameter != null)
			formalParameters.add(_parameter);
		else
			System.err.println("[MethodReflection] Can't add 'null' to list of formal parameters.");
		}
	
	/**
	 * Method which will add a Vector of formal parameters to the list of formal parameters.
	 */
	public void addFormalParameters(Vector<FieldReflection> _parameters)
		{
		if (_parameters != null)
			formalParameters.addAll(_parameters);
		else
			System.err.println("[MethodReflection] Can't add 'null' to list of formal parameters.");
		}
	
	/**
	 * Method which will set the name of this method. 
	 */
	public void setMethodName(String methodName) 
		{
		this.methodName = methodName;
		}
	
	/**
	 * Method which will set the result type of this method.
	 */
	public void setResultType(ClassReflection _resultType)
		{
		// Both branches assign _resultType unchanged, so null may still be stored.
		// generateJavaCode and generateWrappedMethod dereference resultType without a check.
		resultType = (_resultType != null) ? _resultType : null;
		}
	
	/**
	 * Method which will set the modifiers of this method.
	 */
	public void setModifiers(Integer modifiers) 
		{
		this.modifiers = modifiers;
		}
	
	/**
	 * Method which will add a local field to this method's list of local fields. 
	 *  
	 * @param _fieldName the name of the local field to be added
	 * @param _field the local field to be added
	 */
	public void addLocalField(String _fieldName, FieldReflection _field)
		{
		if(_fieldName != null && _field != null)	
			localFields.put(_fieldName, _field);
		else
			System.err.println("[MethodReflection] Can't add 'null' to list of local fields.");
		}
	
	/**
	 * Method which will add an annotation to this methods's list of annotations. 
	 * 
	 * @param _annotation A string which represents the textual represent of an annotation.
	 */
	@Override
	public void addAnnotation(String _annotation)
		{
		if (_annotation != null)
			this.annotations.add(_annotation);
		else
			System.err.println("ERROR[MethodReflection]: Can't add 'null' to list of annotations.");
		}
	
	/**
	 * Method which will set the MethodSpecification of this method. 
	 * 
	 * @param _spec The specification of this method.
	 */
	public void setMethodSpecification(MethodSpecification _spec)
		{
		this.spec = _spec;
		}
		
	/**
	 * Method which will add a formal comment to this method. 
	 * 
	 * @param _formalComment A formal comment.
	 */
	public void addFormalComment(String _formalComment)
		{
		if (_formalComment != null)
			this.formalComments.add(_formalComment);
		else
			System.err.println("ERROR[MethodReflection]: Can't add 'null' to list of formal comments.");
		}
	
	/**
	 * Method which will add a set of formal comments to this method.
	 *  
	 * @param _formalComments A vector of format comments.
	 */
	public void addFormalComments(Vector<String> _formalComments)
		{
		if (_formalComments != null)
			this.formalComments.addAll(_formalComments);
		else
			System.err.println("ERROR[MethodReflection]: Can't add 'null' to list of formal comments.");
		}
	
	/**
	 * Wraps the given checking code into a try-catch block which turns any
	 * exception into a JMLAssertionFailure.
	 * 
	 * @param _jmlCheckingCode The checking code to be wrapped.
	 * @param _type A description of what is checked, used in the failure message.
	 * @return The generated try-catch block.
	 */
    private String generateTryCatchBlock(String _jmlCheckingCode, String _type)
		{
		// The produced block catches Exception and wraps it in JMLAssertionFailure, using this
		// method's toString() text in the message. Errors are not caught. Before it throws, the
		// method is marked as no longer checked, else its later calls would go unchecked.
		String javaCode = "";
		
		javaCode += "\ttry {\n";
		javaCode += "\t\t" + _jmlCheckingCode + "\n";
		javaCode += "\t}\n";
		
		javaCode += "\tcatch (Exception exc) {\n";
		javaCode += "\t\tRuntimeFlags.finishChecking(\"" + this.toMethodString() + "\");\n";
		javaCode += "\t\tthrow new JMLAssertionFailure(" +
					"\"An exception has occured while evaluating " + _type + " " +
					"in method " + this.toString() + ": \" + exc.getMessage() + \"." + "\", exc);\n";
		javaCode += "\t}\n \n";
		
		return javaCode;		
		}
	
	
	/**
	 * This method will generate java code for this method reflection.
	 * 
	 * @return Java code as an string which has to be stored to an file.
	 */
	public String generateJavaCode()
		{
		// If this method has not been reflected.
		if (!isReflected)
			reflect();
		
		// With cases of its own, the class's checking methods take in the inherited cases (through
		// super or a surrogate), so the wrapper calls only those: an inherited checker called on its
		// own would reject a call that only the class's own cases allow (also).
		ClassReflection[] publicSpecClasses = (spec != null && spec.hasPublicSpec()) ? new ClassReflection[] {classContext} : this.publicSpecClasses;
		ClassReflection[] packageSpecClasses = (spec != null && spec.hasPackageSpec()) ? new ClassReflection[] {classContext} : this.packageSpecClasses;
		ClassReflection[] protectedSpecClasses = (spec != null && spec.hasProtectedSpec()) ? new ClassReflection[] {classContext} : this.protectedSpecClasses;
		
		String javaCode = "";
		
		// Print formal comments
		for (int i = 0; i < formalComments.size(); i++)
			{		
			javaCode += formalComments.get(i) + "\n";
			}
		
		// Print modifiers
		javaCode += ModifierSet.modifiersToString(modifiers.intValue(), ModifierSet.METHOD_MODIFIER) + " ";
		
		// Print type parameters, result type and method name
		javaCode += JavaCodeGenerator.generateJavaCodeForTypeParameters(this) + ClassPool.arrayToTypeName(resultType.getGenericName()) + " ";
		String identifier = methodName;
		// Everything up to and including the last dot is dropped, so a qualified name such as
		// "a.B.m" is declared as plain "m".
		if (identifier.lastIndexOf(".") > -1)
			identifier = identifier.substring(identifier.lastIndexOf(".")+1, identifier.length());
		javaCode += identifier + "(";
		
		// Print parameter list
		for (int i = 0; i < formalParameters.size(); i++)
			{
			FieldReflection current = formalParameters.get(i);
			
			javaCode += toParameterTypeName(i)+ 
					" " + current.getName();
			javaCode += (i == formalParameters.size() - 1) ? "" : ", ";
			}
		javaCode += ") ";
		
		// Print list of thrown exceptions
		for (int i = 0; i < thrownExceptions.size(); i++)
			{
			// The declared exceptions only: the wrapper rethrows what it catches around the wrapped
			// call precisely (only what that call declares). With no declared exceptions, no throws
			// clause is written.
			javaCode += (i == 0) ? "throws " : "";
			javaCode += thrownExceptions.get(i).getName();
			javaCode += (i == thrownExceptions.size() - 1) ? "" : ", ";
			}
		
		/*
		 * Add JML-specific code for pre- and post state checking.
		 */

		// If this method has no statements it is an abstract or native method
		if (statements.size() > 0)
			{
			// Open the method body.
			javaCode += " {\n \n";
			
			// Declare the variable for the result of this method.
			if(!resultType.isVoid())
				{
				javaCode += ClassPool.arrayToTypeName(resultType.getGenericName()) + " " +
							"jml_result" + ";\n";
				}
			
			// Keep the \old variables of the call this one is nested in; put back in the finally below.
			if (oldVariables.size() > 0)
				javaCode += JavaCodeGenerator.generateJavaCodeForKeepingOldVariables(getOldVariables()) + "\ttry {\n";
			
			// Check if the method is currently checked or not.
			javaCode += "\tif (!RuntimeFlags.isCurrentlyChecked(\"" + this.toMethodString() + "\")) {\n";
		
			javaCode += "\t\tRuntimeFlags.startChecking(\"" + this.toMethodString() + "\");" + "\n";
			
			// Check this method for possible static and instance invariants
			// Do this only if the method is no helper method
			if(!ModifierSet.isHelper(modifiers))
				{
				// Call possible invariant checking method
				if (ModifierSet.isStatic(modifiers))
					javaCode += generateTryCatchBlock(
							JavaCodeGenerator.generateJavaCodeForStaticInvariantsCall(),
							"the static invariants");
				else
					{
					javaCode += generateTryCatchBlock(
							JavaCodeGenerator.generateJavaCodeForStaticInvariantsCall(),
							"the static invariants");
					
					javaCode += generateTryCatchBlock(
							JavaCodeGenerator.generateJavaCodeForInstanceInvariantsCall(),
							"the instance invariants");
					}
				}
			
			// Old-variable declarations and pre-state checks are emitted only when the method has
			// its own spec or an inherited one.
			if ((spec != null) || hasInheritedSpec())
				{
				/*
				 * Print code to store old-variables from the 'old'-expressions 
				 * which are used in the post-condition.
				 * This block is only necessary if there is a spec to be checked.
				 */
				if (oldVariables.size() > 0)
					{
				    Enumeration old_enum = oldVariables.elements();
					while (old_enum.hasMoreElements())
						{
						OldExpression current = (OldExpression) old_enum.nextElement();
						ClassReflection currentType = current.getType();
						
						// Declare the old-variable
						javaCode += "\t" + current.getOldVariable();
						
						// Assign the default value for <code>null</code>-reference types or for primitive types
						if (currentType.isPrimitive())
							{
							// int, long, float and double get the smallest int value; byte, short and char
							// one value of their own below (else: a byte is a subtype of short too)
							if (currentType.isNumeric() && currentType.isAssignableFrom("int"))
								javaCode += " = " + Integer.MIN_VALUE;
							
							if (currentType.isSubTypeOf("byte") ||
								currentType.isSubTypeOf("java.lang.Byte"))
								javaCode += " = " + Byte.MIN_VALUE;

							else if (currentType.isSubTypeOf("short") ||
								currentType.isSubTypeOf("java.lang.Short"))
								javaCode += " = " + Short.MIN_VALUE;
							
							if (currentType.isSubTypeOf("char") ||
								currentType.isSubTypeOf("java.lang.Character"))
								javaCode += " = " + (int) Character.MIN_VALUE;

							// Boolean types are initialized with false
							if (currentType.isBoolean())
								javaCode += " = " + Boolean.FALSE;
							}
						else
							javaCode += " = null";
	
						javaCode += ";\n";
						}
					}
				
				// check pre-condition for public, package, protected, and private pre-state specs
				
				for (int i = 0; i < publicSpecClasses.length; i++)
					{
					javaCode += generateTryCatchBlock(
							JavaCodeGenerator.generateJavaCodeForPreStateCheckingPublicCall(this, publicSpecClasses[i], classContext),
							"the public pre-condition");
					}
				
				for (int i = 0; i < packageSpecClasses.length; i++)
					{
					javaCode += generateTryCatchBlock(
							JavaCodeGenerator.generateJavaCodeForPreStateCheckingPackageCall(this, packageSpecClasses[i], classContext),
							"the package-visible pre-condition");
					}
				 
				for (int i = 0; i < protectedSpecClasses.length; i++)
					{
					javaCode += generateTryCatchBlock(
							JavaCodeGenerator.generateJavaCodeForPreStateCheckingProtectedCall(this, protectedSpecClasses[i], classContext),
							"the protected pre-condition");
					}
				
				 if (spec != null && spec.hasPrivateSpec())
						{
						javaCode += generateTryCatchBlock(
							JavaCodeGenerator.generateJavaCodeForPreStateCheckingPrivateCall(this, classContext),
							"the private pre-condition");
						}
				}
			javaCode += "\t\tRuntimeFlags.finishChecking(\"" + this.toMethodString() + "\");" + "\n";
			javaCode += "\t}\n";
			// The wrapped call is enclosed in try/catch only when the spec has signals clauses.
			// The catch runs the exceptional post-state checks and then rethrows the original
			// exception.
			if (hasSignalsClauses()){
				javaCode += "\n\ttry {\n";
			}

			// A non-void result is stored in jml_result, so post-state checks can see it before it
			// is returned.
			String call = ((!resultType.isVoid())) ? "jml_result" + " = " : "";
			call += generateCallToWrappedMethod();
			
			javaCode += call;	
			
			if (hasSignalsClauses()){
				javaCode += "}\n";
				javaCode += "catch (Exception jml_exc) {\n";
				
				javaCode += "\tif (!RuntimeFlags.isCurrentlyChecked(\"" + this.toMethodString() + "\")) {\n"; 
				javaCode += "\t\tRuntimeFlags.startChecking(\"" + this.toMethodString() + "\");" + "\n";
				
				if (!ModifierSet.isHelper(modifiers))
					{
					if (ModifierSet.isStatic(modifiers))
						{
						// Call possible invariant checking method
						javaCode += generateTryCatchBlock(
								JavaCodeGenerator.generateJavaCodeForStaticInvariantsCall(),
								"the static invariants");
						javaCode += generateTryCatchBlock(
								JavaCodeGenerator.generateJavaCodeForStaticConstraintsCall(),
								"the static constraints");
						}
					else
						{
						javaCode += generateTryCatchBlock(
								JavaCodeGenerator.generateJavaCodeForStaticInvariantsCall(),
								"the static invariants");
						
						javaCode += generateTryCatchBlock(
								JavaCodeGenerator.generateJavaCodeForInstanceInvariantsCall(),
								"the instance invariants");
						
						javaCode += generateTryCatchBlock(
								JavaCodeGenerator.generateJavaCodeForStaticConstraintsCall(),
								"the static constraints");
						
						javaCode += generateTryCatchBlock(
								JavaCodeGenerator.generateJavaCodeForInstanceConstraintsCall(),
								"the instance constraints");
						}
					}
				
				for (int i = 0; i < publicSpecClasses.length; i++)
					{
					javaCode += generateTryCatchBlock(
							JavaCodeGenerator.generateJavaCodeForExceptionalPostStateCheckingPublicCall(this, publicSpecClasses[i], classContext),
							"the exceptional, public post-condition");
					}
				
				for (int i = 0; i < packageSpecClasses.length; i++)
					{
					javaCode += generateTryCatchBlock(
							JavaCodeGenerator.generateJavaCodeForExceptionalPostStateCheckingPackageCall(this, packageSpecClasses[i], classContext),
							"the exceptional, package-visible post-condition");
					}
				 
				for (int i = 0; i < protectedSpecClasses.length; i++)
					{
					javaCode += generateTryCatchBlock(
							JavaCodeGenerator.generateJavaCodeForExceptionalPostStateCheckingProtectedCall(this, protectedSpecClasses[i], classContext),
							"the exceptional, protected post-condition");
					}
			 		
				if (spec != null && spec.hasPrivateSpec())
					{
					javaCode += generateTryCatchBlock(
						JavaCodeGenerator.generateJavaCodeForExceptionalPostStateCheckingPrivateCall(this, classContext),
						"the exceptional, private post-condition");
					}
				
				javaCode += "RuntimeFlags.finishChecking(\"" + this.toMethodString() + "\");" + "\n";
				javaCode += "\t}\n";
				javaCode += "\tthrow jml_exc;\n";
				javaCode += "}\n";
			}
			// Normal post-state checks also re-check the invariants, plus the static and instance
			// constraints, for non-helper methods.
			javaCode += "\tif (!RuntimeFlags.isCurrentlyChecked(\"" + this.toMethodString() + "\")) {\n";

			
			
			javaCode += "\t\tRuntimeFlags.startChecking(\"" + this.toMethodString() + "\");" + "\n";
				
			if (!ModifierSet.isHelper(modifiers))
				{
				if (ModifierSet.isStatic(modifiers))
					{
					// Call possible invariant checking method
					javaCode += generateTryCatchBlock(
							JavaCodeGenerator.generateJavaCodeForStaticInvariantsCall(),
							"the static invariants");
					javaCode += generateTryCatchBlock(
							JavaCodeGenerator.generateJavaCodeForStaticConstraintsCall(),
							"the static constraints");
					}
				else
					{
					javaCode += generateTryCatchBlock(
							JavaCodeGenerator.generateJavaCodeForStaticInvariantsCall(),
							"the static invariants");
					
					javaCode += generateTryCatchBlock(
							JavaCodeGenerator.generateJavaCodeForInstanceInvariantsCall(),
							"the instance invariants");
					
					javaCode += generateTryCatchBlock(
							JavaCodeGenerator.generateJavaCodeForStaticConstraintsCall(),
							"the static constraints");
					
					javaCode += generateTryCatchBlock(
							JavaCodeGenerator.generateJavaCodeForInstanceConstraintsCall(),
							"the instance constraints");
					}
				}
			
			for (int i = 0; i < publicSpecClasses.length; i++)
				{
				javaCode += generateTryCatchBlock(
					JavaCodeGenerator.generateJavaCodeForNormalPostStateCheckingPublicCall(this, publicSpecClasses[i], classContext),
					"the normal, public post-condition");
				}
			
			for (int i = 0; i < packageSpecClasses.length; i++)
				{
				javaCode += generateTryCatchBlock(
					JavaCodeGenerator.generateJavaCodeForNormalPostStateCheckingPackageCall(this, packageSpecClasses[i], classContext),
					"the normal, package-visible post-condition");
				}
			 
			for (int i = 0; i < protectedSpecClasses.length; i++)
				{
				javaCode += generateTryCatchBlock(
					JavaCodeGenerator.generateJavaCodeForNormalPostStateCheckingProtectedCall(this, protectedSpecClasses[i], classContext),
					"the normal, protected post-condition");
				}
			 
			
			if (spec != null && spec.hasPrivateSpec())
				{
				javaCode += generateTryCatchBlock(
					JavaCodeGenerator.generateJavaCodeForNormalPostStateCheckingPrivateCall(this, classContext),
					"the normal, private post-condition");
				}
			
			javaCode += "\t\tRuntimeFlags.finishChecking(\"" + this.toMethodString() + "\");" + "\n";
				
			javaCode += "\t}\n";
			
			if (oldVariables.size() > 0)
				javaCode += "\t} finally {\n" + JavaCodeGenerator.generateJavaCodeForRestoringOldVariables(getOldVariables()) + "\t}\n";
			
			// Return result of method, if necessary
			if (!resultType.getName().equals("void"))
				javaCode += "\t\treturn " + "jml_result" + ";\n";
				
			javaCode += "}\n";
			}
		else
			javaCode += ";\n";
		
		return javaCode;
		}	
	
	/*
	 * Methods for requesting meta data.
	 */
		
	/**
	 * Method which returns the context in which this method is declared.
	 * 
	 * @return The context in which this method is declared.
	 */
	@Override
	public ClassReflection getClassContext()
		{
		return classContext;
		}
		
	/**
	 * @see java.lang.reflect.Method#getDeclaredAnnotations().
	 */
	public String[] getDeclaredAnnotations()
		{ 
		 return super.getAnnotations();
		}
	
	/**
	 * Method which returns the class in which this method is declared.
	 * 
	 * @return The declaring class of this method.
	 */
	public ClassReflection getDeclaringClass()
		{
		return classContext;
		}
	
	/**
	 * @see java.lang.reflect.Method#getExceptionTypes().
	 */
	public ClassReflection[] getExceptionTypes()
		{
		return thrownExceptions.toArray(new ClassReflection[thrownExceptions.size()]);
		}
	
	/**
	 * Method which returns the parameters of this method as an array.
	 * 
	 * @return The parameters of this method as an array.
	 */
	public FieldReflection[] getFormalParameters()
		{
		return formalParameters.toArray(new FieldReflection[formalParameters.size()]);
		}
	
	/**
	 * Method which returns the types of the formal parameters of this method.
	 *
	 * @return A ClassReflection[] of parameter types.
	 */
 	public ClassReflection[] getParameterTypes()
		{
 		// Getting the parameter types forces reflection, because resolveInheritedSpecs calls this
 		// method while reflect() is running.
 		if (!isReflected)
 			reflect();
		
 		ClassReflection[] parameters = new ClassReflection[formalParameters.size()];
 		
 		for (int i = 0; i < formalParameters.size(); i++)
			parameters[i] = formalParameters.get(i).getType(); 		
		
		return parameters;
		}
 	
 	
 	/**
	 * Method which returns the
	 * TypeParameterReflections of this generic method.
	 *
	 * @return A TypeParameterReflection[].
	 */
	public TypeParameterReflection[] getTypeParameters() 
		{
		return typeParameters.toArray(new TypeParameterReflection[typeParameters.size()]);
		}
	
	/**
	 * Method which returns the name of the method for which
	 * this MethodReflection is a reflection.
	 */
	public String getMethodName() 
		{
		return methodName;
		} 

	/**
	 * Method which returns the result type of this method.
	 */
	public ClassReflection getResultType() 
		{
		return resultType;
		}
	
	/**
	 * Method which returns a list of the statements in the methods's the body.
	 */
	public AbstractStatement[] getStatements()
		{
		return statements.toArray(new AbstractStatement[statements.size()]);
		}
	
	/**
	 * Method which returns the modifiers for the method this
	 * MethodReflection is a reflection of.
	 */
	public Integer getModifiers() 
		{
		return modifiers;
		}
	
	/**
	 * Method which returns the internal name of this method.
	 */
	public String getName() 
		{
		// Internal name is the method name, a '$', then each parameter type name with dots turned
		// into underscores, joined by '$'. For example, foo(java.lang.String, int) gives
		// "foo$java_lang_String$int", foo(int[]) "foo$_I", and foo() gives "foo$".
		String result = methodName + "$"; 
		for (int i=0; i<formalParameters.size(); i++)
			{
			result += formalParameters.get(i).getType().getName().replace(".","_").replace("[","_").replace(";","");
			result += (i == formalParameters.size()-1) ? "" : "$";
			}
		return result;
		} 
	
	/**
	 * Method which returns all the classes the
	 * public specification of this method can be inherited from.
	 * 
	 * @return An array of ClassReflections.
	 */
	public ClassReflection[] getPublicSpecClasses()
		{
		if (!isReflected)
			reflect();
		
		return publicSpecClasses;
		}
	
	/**
	 * Method which returns all the classes the
	 * package specification of this method can be inherited from.
	 * 
	 * @return An array of ClassReflections.
	 */
	public ClassReflection[] getPackageSpecClasses()
		{
		if (!isReflected)
			reflect();
			
		return packageSpecClasses;
		}
	
	/**
	 * Method which returns all the classes the
	 * protected specification of this method can be inherited from.
	 * 
	 * @return An array of ClassReflections.
	 */
	public ClassReflection[] getProtectedSpecClasses()
		{
		if (!isReflected)
			reflect();
		
		return protectedSpecClasses;
		}
	
	/**
	 * Method which returns true if this MethodReflection has any public specification. 
	 */
	public boolean hasPublicSpec()
		{
		if (!isReflected) reflect();
		
		return hasPublicSpec;
		}
	
	/**
	 * Method which returns true if this MethodReflection has any package specification. 
	 */
	public boolean hasPackageSpec()
		{
		if (!isReflected) reflect();
		
		return hasPackageSpec;
		}
	
	/**
	 * Method which returns true if this MethodReflection has any protected specification. 
	 */
	public boolean hasProtectedSpec()
		{
		if (!isReflected) reflect();
		
		return hasProtectedSpec;
		}
	
	/**
	 * Method which returns true if this MethodReflection has any private specification. 
	 */
	public boolean hasPrivateSpec()
		{
		if (!isReflected) reflect();
		
		return hasPrivateSpec;
		}
	
	/**
	 * Method which returns true if this MethodReflection has any specification.
	 */
	public boolean hasSpec()
		{
		if (!isReflected) reflect();
		
		// True if any access level is specified, whether own, inherited, or found as an existing
		// checker method.
		if (hasPublicSpec || hasPackageSpec || hasProtectedSpec || hasPrivateSpec)
			return true;
		else
			return false;
		}
	
	/**
	 * Method which returns true if this MethodReflection has any inherited specification.
	 */	
	public boolean hasInheritedSpec()
		{
		if (!isReflected) reflect();
		
		return hasInheritedSpec;
		}	
	 
	/**
	 * This method will always return false.
	 */    
	public boolean isInitializer()
		{
		return false;
		}
	
	/**
	 * Method which returns the specified <code>FieldReflection</code>.
	 * 
	 * @param _fieldName The name of the desired field - the reference name.
	 * @returns the specified <code>FieldReflection</code> or <code>null</code>.
	 */
	public FieldReflection getLocalField(String _fieldName)
		{ 
		return localFields.get(_fieldName);
		}
	
	/**
	 * Method which returns an enumeration of all local fields defined in
	 * this method.
	 * @returns An enumeration of all local fields.
	 */
	public Enumeration<FieldReflection> getAllLocalFields()
		{
		return localFields.elements();
		}
	
	/**
	 * Method which returns the specification for this method.
	 * 
	 * @return The MethodSpecification for this method.
	 */
	public MethodSpecification getMethodSpecification()
		{
		return spec;
		}

	/**
	 * Returns all formal comments of this method.
	 * 
	 * @return An array of all formal comments of this method.
	 */
	public String[] getFormalComments()
		{
		return formalComments.toArray(new String[formalComments.size()]);
		}
	
	/**
	 * Method which returns an array of all local fields of this method.
	 * 
	 * @return An array of the local fields of this method.
	 */
	public FieldReflection[] getFields()
		{
		Enumeration fieldEnum = this.localFields.elements();
							
		FieldReflection[] result = new FieldReflection[localFields.size()];
		int index = 0;
		while(fieldEnum.hasMoreElements())
			{
			result[index] = (FieldReflection) fieldEnum.nextElement();
			index++;
			}

		return result;
		}
	
	/**
	 * Returns true if this is a public method.
	 */
	public boolean isPublic()
		{
		return (ModifierSet.isPublic(modifiers));
		}
	
	/**
	 * Returns true if this is a private method.
	 */
	public boolean isPrivate()
		{
		return (ModifierSet.isPrivate(modifiers));
		}
	
	/**
	 * Returns true if this is a protected method.
	 */
	public boolean isProtected()
		{
		return (ModifierSet.isProtected(modifiers));
		}
	
	/**
	 * Returns true if this is a package method.
	 */
	public boolean isPackage()
		{
		return (ModifierSet.isPackage(modifiers));
		}
	
	/**
	 * Returns true if this is a static method.
	 */
	public boolean isStatic()
		{
		return (ModifierSet.isStatic(modifiers));
		}
	
	/**
	 * Returns true if this is a helper method.
	 */
	public boolean isHelper()
		{
		return (ModifierSet.isHelper(modifiers));
		}
	
	@Override
	public String toString()
		{
		String result = methodName + "(";
		
		for (int i = 0; i < formalParameters.size(); i++)
			{
			result += ClassPool.arrayToTypeName(formalParameters.get(i).getType().getName()) + " " + formalParameters.get(i).getName();
			result += (i == formalParameters.size() - 1) ? "" : ", ";
			}
		
		result += ")";
		
		for (int i = 0; i < thrownExceptions.size(); i++)
			{
			result += (i == 0) ? " throws " : "";
			result += thrownExceptions.get(i).getName();
			// It is used inside generated failure messages.
			result += (i == thrownExceptions.size() - 1) ? "" : ", ";
			}
		return result;
		}
	
	/**
	 * Method which sets whether the last parameter has a variable arity.
	 */
	public void setVarArgs(boolean _isVarArgs)
		{
		this.isVarArgs = _isVarArgs;
		}
	
	/**
	 * Method which returns true if the last parameter has a variable arity.
	 */
	public boolean isVarArgs()
		{
		return isVarArgs;
		}
	
	/**
	 * Method which returns the Java type of the i-th parameter as declared ("int..." for a
	 * variable arity).
	 */
	private String toParameterTypeName(int _index)
		{
		String type = ClassPool.arrayToTypeName(formalParameters.get(_index).getType().getGenericName());
		return (isVarArgs && _index == formalParameters.size() - 1) ? type.substring(0, type.length() - 2) + "..." : type;
		}
	
	/**
	 * Method which returns a String that represents this method.
	 * 
	 * @return A String that represents this method.
	 */
	public String toMethodString()
		{
		// This string is the RuntimeFlags key, made of the declaring class name, the method name
		// and the parameter types. Overloads therefore get separate keys, while parameter names
		// are not part of the key.
		String result = getDeclaringClass().getName() + ".";
		result += methodName + "(";
		
		for (int i = 0; i < formalParameters.size(); i++)
			{
			result += ClassPool.arrayToTypeName(formalParameters.get(i).getType().getName());
			result += (i == formalParameters.size() - 1) ? "" : ", ";
			}
		result += ")";
	
		return result;
		}
	
	/**
	 * Method which returns a String that represents the signature of this method.
	 * 
	 * @return A String that represents the signature of this method.
	 */
	public String toSignatureString()
		{
		String result = methodName + "(";
		
		for (int i = 0; i < formalParameters.size(); i++)
			{
			result += ClassPool.arrayToTypeName(formalParameters.get(i).getType().getName());
			result += (i == formalParameters.size() - 1) ? "" : ", ";
			}
		result += ")";
	
		return result;
		}
	
	/**
	 * Method which adds a OldExpression to the list of old-variables
	 * used within a contract.
	 * 
	 * @param _old The OldExpression to be added to the list of old-variables.
	 */
	public void addOldVariable(OldExpression _old)
		{
		if (_old != null)
			{
			_old.setDeclaringReflection(this);
			// Old-variables are keyed by their variable name, so adding a second expression with
			// the same name silently replaces the first one.
			oldVariables.put(_old.getOldVariable(), _old);
			}
		else
			throw new ReflectException("Illegal argument: Can't add 'null' to list of old-expressions in method " +
										this.methodName + "()" + ".");
		}
	
	/**
	 * Method which searches the list of old-variables for an old-variable
	 * with a given name.
	 * 
	 * @param _name The name of the old-variable to be searched for.
	 * @return The old-variable or <code>null</code>
	 */
	public OldExpression getOldVariable(String _name)
		{
		if (_name != null)
			return oldVariables.get(_name);
		
		return null;
		}
	
	/**
	 * Method which returns all old-variable which have been found
	 * in the contract of this method.
	 * 
	 * @return The set of old-variable which have been found in this contract.
	 */
	public OldExpression[] getOldVariables()
		{
		Enumeration old_enum = oldVariables.elements();
		    
		OldExpression[] oldVars = new OldExpression[oldVariables.size()];
		
		int index = 0;
		while(old_enum.hasMoreElements())
			{
			oldVars[index] = (OldExpression) old_enum.nextElement();
			index++;
			}
		
		return oldVars;
		}

	/**
	 * Method which returns the next name for an old-variables.
	 * All names will look as follows: jml_old$<method_signature>_<n>
	 * where <n> is the next counter (from zero to m).
	 * 
	 * @return The name for the next old-variable.
	 */
	public String getNextOldVariableName()
		{
		// The counter is the number of old-variables already stored, so a name is unique only if
		// each name returned here is added through addOldVariable before the next one is asked
		// for. Two calls in a row without an add return the same name, and the later put then
		// replaces the earlier entry.
		return "jml_old$" + getName()  + "_" + oldVariables.size();
		}
	
	/**
	 * Method which generates the call to the wrapped method with the formal parameters.
	 */
	public String generateCallToWrappedMethod()
		{
		// The wrapped call must use the same prefixed name as generateWrappedMethod
		// ("jml_internal$" + method name without a qualifier, as generateJavaCode declares it), and
		// passes the formal parameters in their declared order.
		String call = JML_INTERNAL + "$" + methodName.substring(methodName.lastIndexOf(".") + 1) + "(";
		for (int i = 0; i < formalParameters.size(); i++)
			{
			call += formalParameters.get(i).getName();
			call += (i == formalParameters.size()-1) ? "" : ", ";
			}
		
		call += ");\n";
		
		return call;
		}
	
	/**
	 * Method which generates the wrapped-method for this original method.
	 * 
	 * @return The original method wrapped into a method which should not contain any JML specifications.
	 */
	public String generateWrappedMethod()
		{	
		String wrapped_method = "/** This method is for internal use only." +
								" It will be called by it's wrapper method when necessary.*/\n";
		// The wrapped method is always private, and static only if the wrapper is static, so the
		// wrapper's call resolves to it in both cases.
		wrapped_method += "private " + ((isStatic()) ? "static " : "") + JavaCodeGenerator.generateJavaCodeForTypeParameters(this) + ClassPool.arrayToTypeName(resultType.getGenericName()) + " " +
						  JML_INTERNAL + "$" + methodName.substring(methodName.lastIndexOf(".") + 1) + "(";
																																
		for (int i = 0; i < formalParameters.size(); i++)
			{
			wrapped_method += toParameterTypeName(i) + " " + formalParameters.get(i).getName();  
			wrapped_method += (i == formalParameters.size()-1) ? "" : ", ";
			}
		
		wrapped_method += ")";
		
		if (thrownExceptions.size() > 0)
			{
			wrapped_method += "throws ";
			for (int i = 0; i < thrownExceptions.size(); i++)
				{
				wrapped_method += thrownExceptions.get(i).getGenericName();
				wrapped_method += (i == thrownExceptions.size()-1) ? "" : ", ";
				}
			}
		
		if (statements.size() > 0)
			{
			wrapped_method += " {\n";
			
			// Add code for setting of old-variables
			if(spec != null && oldVariables.size() > 0)
				{
			    Enumeration old_enum = oldVariables.elements();
			    
				OldExpression[] oldVars = new OldExpression[oldVariables.size()];
				
				int index = 0;
				while(old_enum.hasMoreElements())
					{
					oldVars[index] = (OldExpression) old_enum.nextElement();
					index++;
					}
			    
				wrapped_method += "\t" + JavaCodeGenerator.generateJavaCodeForOldExpressions(oldVars, this);
				}
			
			for (int j=0; j < statements.size(); j++)
				{
				wrapped_method += "\t" + statements.get(j).generateJavaCode();
				// Standalone statements such as blocks carry no trailing semicolon. All other
				// statements get one added here.
				wrapped_method += statements.get(j).isStandaloneStatement() ? "\n" : ";\n";
				}
			wrapped_method += "}\n";
			}
		else
			wrapped_method += ";\n";
		
		return wrapped_method;
		}
	
	/**
	 * Method which returns true if the specification of this method, or a
	 * specification it inherits, constrains the exceptions the method throws.
	 */
	public boolean hasSignalsClauses()
		{
		boolean result = spec != null && spec.hasSignalsClauses();
		ClassReflection[][] specClasses = {getPublicSpecClasses(), getPackageSpecClasses(), getProtectedSpecClasses()};
		for (int i = 0; i < specClasses.length; i++)
			for (int j = 0; j < specClasses[i].length; j++)
				{
				MethodReflection inherited = specClasses[i][j].getName().equals(classContext.getName())
						? null : specClasses[i][j].getMethod(methodName, getParameterTypes());
				result = result || (inherited != null && inherited.hasSignalsClauses());
				}
		return result;
		}
	
	/**
	 * Method which checks whether the specification of this method
	 * contains a specification from the given class.
	 * 
	 * @param _class The class to be checked.
	 * @return true if the specification comes from the given class.
	 */
	public boolean hasSpecFromClass(ClassReflection _class)
		{
		if (spec != null)
			return spec.hasSpecFromClass(_class);
		
		return false;
		}
	}
