package jass.jmljass.reflect;

import jass.jmljass.reflect.jml.HistoryConstraint;
import jass.jmljass.reflect.jml.InitiallyClause;
import jass.jmljass.reflect.jml.InvariantClause;
import jass.jmljass.reflect.jml.expressions.OldExpression;
import jass.jmljass.reflect.jml.expressions.QuantifiedExpression;
import jass.reflect.ReflectionError;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The class ClassReflection models a Java type: a class or interface, an
 * array type, a primitive type, <code>void</code>, the type of
 * <code>null</code> or a type variable. The ClassPool holds one
 * ClassReflection per name; two reflections with the same name are equal.
 * <p>
 * A class is filled either by the ReflectVisitor from source (then it has a
 * compilation unit context) or through java reflection
 * ({@link #initFromClass(Class)}). A pool entry that is not yet loaded
 * ({@link #isReflected()} is false) asks the ClassPool to load it as soon
 * as its members or super types are needed. {@link #reflect()} then reflects
 * the members and JML clauses of a class parsed from source.
 * <p>
 * Names: {@link #getName()} is the fully qualified name (nested classes
 * with dots, primitives by keyword, arrays in signature form like
 * <code>[I</code>); {@link #getGenericName()} adds the type arguments;
 * {@link #toString()} is the Java type name (<code>int[]</code>).
 */
public class ClassReflection extends AnnotatedReflection {

	/** The primitive types. */
	private static final String[] PRIMITIVE_TYPES =
		{"boolean", "byte", "char", "short", "int", "long", "float", "double"};

	/** The numeric primitive types; a type widens to the ones after it, except byte and short to char. */
	private static final String[] NUMERIC_TYPES =
		{"byte", "short", "char", "int", "long", "float", "double"};

	/** The box class of each primitive type, in the order of PRIMITIVE_TYPES. */
	private static final String[] BOX_TYPES =
		{"java.lang.Boolean", "java.lang.Byte", "java.lang.Character", "java.lang.Short",
		 "java.lang.Integer", "java.lang.Long", "java.lang.Float", "java.lang.Double"};

	/** The name as set, the pool key; it may carry type arguments. */
	protected String name;

	/** True once the class is loaded: members and inherited members are in place. */
	protected boolean isReflected;

	/** True for an interface. */
	protected boolean isInterface;

	/** True once loading has been started, so that it runs only once. */
	private boolean isLoading;

	/** True once reflect() has reflected the members and JML clauses. */
	private boolean membersReflected;

	/** The modifiers as ModifierSet bits. */
	protected Integer modifiers = 0;

	/** The base type of an array type, with the number of its dimensions. */
	protected ClassReflection componentType;
	/**
	 * Set together with componentType by setComponentType; getElementType uses componentType only
	 * when this is 1.
	 */
	protected int dimensions;

	/** For the reflection of a type variable: its type parameter. */
	protected TypeParameterReflection typeVariable;

	/**
	 * Shown by getGenericName only while the name itself carries no '<'.
	 */
	protected Vector<TypeArgumentReflection> typeArguments = new Vector<TypeArgumentReflection>();
	/**
	 * In declaration order; substitute pairs them by position with the type arguments written in
	 * the name.
	 */
	protected Vector<TypeParameterReflection> typeParameters = new Vector<TypeParameterReflection>();

	/** The reflections of the type variables of this class, by name. */
	protected Hashtable<String, ClassReflection> typeVariables = new Hashtable<String, ClassReflection>();

	/**
	 * Null for a class filled through java reflection; getCompilationUnitContext then falls back
	 * to the enclosing class.
	 */
	protected CompilationUnitContext compilationUnitContext;
	protected ClassReflection outerClass;
	protected Vector<ClassReflection> innerClasses = new Vector<ClassReflection>();
	protected Vector<ClassReflection> extendedClasses = new Vector<ClassReflection>();
	protected Vector<ClassReflection> implementedInterfaces = new Vector<ClassReflection>();

	protected Vector<FieldReflection> fields = new Vector<FieldReflection>();
	protected Vector<MethodReflection> methods = new Vector<MethodReflection>();
	protected Vector<MethodReflection> inheritedMethods = new Vector<MethodReflection>();
	protected Vector<ConstructorReflection> constructors = new Vector<ConstructorReflection>();

	/** The implicit constructor of a class that declares none. */
	protected ConstructorReflection defaultConstructor;

	protected Vector<InitializerReflection> initializers = new Vector<InitializerReflection>();
	protected Vector<InvariantClause> instanceInvariants = new Vector<InvariantClause>();
	protected Vector<InvariantClause> staticInvariants = new Vector<InvariantClause>();
	protected Vector<HistoryConstraint> instanceConstraints = new Vector<HistoryConstraint>();
	protected Vector<HistoryConstraint> staticConstraints = new Vector<HistoryConstraint>();
	protected Vector<InitiallyClause> initiallyClauses = new Vector<InitiallyClause>();

	/** The \old expressions of the class-level clauses (constraints). */
	protected Vector<OldExpression> oldVariables = new Vector<OldExpression>();

	/** The quantified expressions whose evaluating methods this class gets. */
	protected Vector<QuantifiedExpression> quantifiedExpressions = new Vector<QuantifiedExpression>();

	// CONSTRUCTORS

	/**
	 * Creates an empty reflection; the ClassPool sets its name.
	 */
	public ClassReflection() {
		// Not marked loaded, so the first access to members or super types loads this object under
		// the name set later.
		name = "";
	}

	/**
	 * Creates the reflection of a type without members (a primitive type,
	 * <code>void</code>, <code>null</code>, a type variable); it counts as
	 * loaded.
	 *
	 * @param _name the name
	 */
	public ClassReflection(String _name) {
		name = _name;
		// Counts as loaded, so load() never hands these types to the ClassPool.
		isReflected = true;
	}

	// NAMES

	/**
	 * @return the fully qualified name without type arguments; arrays in
	 * signature form
	 */
	public String getName() {
		// A name without type arguments is returned as it is, without copying.
		if (name.indexOf('<') < 0) {
			return name;
		}
		StringBuffer erased = new StringBuffer();
		int depth = 0;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// '<' raises the depth before the character is tested and '>' lowers it after, so both
			// brackets are dropped along with everything between them. E.g. "java.util.Map<K,
			// java.util.List<V>>" gives "java.util.Map", and "[Ljava.util.List<java.lang.String>;"
			// gives "[Ljava.util.List;".
			depth += (c == '<') ? 1 : 0;
			if (depth == 0) {
				erased.append(c);
			}
			depth -= (c == '>') ? 1 : 0;
		}
		return erased.toString();
	}

	/**
	 * Sets the name, the key of the ClassPool.
	 *
	 * @param _name the name, e.g. <code>a.B</code>,
	 * <code>java.util.List&lt;java.lang.String&gt;</code> or <code>[I</code>
	 */
	public void setName(String _name) {
		name = _name;
	}

	/**
	 * @return the name without package and enclosing classes
	 */
	public String getSimpleName() {
		String erased = getName();
		return erased.substring(erased.lastIndexOf('.') + 1);
	}

	/**
	 * @return the name with its type arguments, e.g.
	 * <code>java.util.List&lt;java.lang.String&gt;</code>; arrays in
	 * signature form
	 */
	public String getGenericName() {
		// A name that already carries its arguments gets none added, so they never appear twice.
		if (typeArguments.isEmpty() || name.indexOf('<') >= 0) {
			return name;
		}
		String arguments = "<";
		for (int i = 0; i < typeArguments.size(); i++) {
			// ", " separates the arguments and ">" follows the last one; e.g. String and Integer
			// on java.util.Map give "java.util.Map<java.lang.String, java.lang.Integer>".
			arguments += typeArguments.get(i).getName() + ((i < typeArguments.size() - 1) ? ", " : ">");
		}
		// In an object array name the arguments go before the closing ';', e.g.
		// "[Ljava.util.List;" becomes "[Ljava.util.List<...>;".
		return isArray() ? name.substring(0, name.length() - 1) + arguments + ";" : name + arguments;
	}

	/**
	 * @return the Java type name, e.g. <code>int[]</code> or
	 * <code>java.util.List&lt;java.lang.String&gt;</code>
	 */
	@Override
	public String toString() {
		return ClassPool.arrayToTypeName(getGenericName());
	}

	/**
	 * Two reflections are equal if they have the same name.
	 */
	@Override
	public boolean equals(Object _object) {
		// Names are compared after erasing type arguments, so List<String> and List<Integer> are
		// equal.
		return (_object instanceof ClassReflection)
			&& getName().equals(((ClassReflection) _object).getName());
	}

	/**
	 * Must hash the same erased name that equals compares, so that equal reflections get equal
	 * hash codes.
	 */
	@Override
	public int hashCode() {
		return getName().hashCode();
	}

	/**
	 * @return this class
	 */
	@Override
	public ClassReflection getClassContext() {
		return this;
	}

	// KINDS

	/**
	 * Makes this reflection an array type.
	 *
	 * @param _component the base type
	 * @param _dimensions the number of dimensions
	 */
	public void setComponentType(ClassReflection _component, int _dimensions) {
		componentType = _component;
		dimensions = _dimensions;
	}

	/**
	 * @return the base type of an array type (also a type variable), null for other types
	 */
	public ClassReflection getComponentType() {
		return componentType;
	}

	/**
	 * Adds type arguments; getGenericName shows them.
	 *
	 * @param _typeArguments the type arguments
	 */
	public void addTypeArguments(TypeArgumentReflection[] _typeArguments) {
		typeArguments.addAll(Arrays.asList(_typeArguments));
	}

	/**
	 * @return true if this class is loaded
	 */
	public boolean isReflected() {
		return isReflected;
	}

	/**
	 * Marks this class as loaded.
	 */
	public void setReflected() {
		isReflected = true;
	}

	/**
	 * @return true for an interface
	 */
	public boolean isInterface() {
		return isInterface;
	}

	/**
	 * @param _isInterface true for an interface
	 */
	public void setInterface(boolean _isInterface) {
		isInterface = _isInterface;
	}

	/**
	 * @return true for the eight primitive types
	 */
	public boolean isPrimitive() {
		return Arrays.asList(PRIMITIVE_TYPES).contains(name);
	}

	/**
	 * @return true for the numeric primitive types (char included) and their
	 * box classes
	 */
	public boolean isNumeric() {
		// BOX_TYPES includes java.lang.Boolean, which is excluded here; char and
		// java.lang.Character count as numeric.
		return Arrays.asList(NUMERIC_TYPES).contains(name)
			|| (Arrays.asList(BOX_TYPES).contains(name) && !isBoolean());
	}

	/**
	 * @return true for boolean and java.lang.Boolean
	 */
	public boolean isBoolean() {
		return name.equals("boolean") || name.equals("java.lang.Boolean");
	}

	/**
	 * @return true for void
	 */
	public boolean isVoid() {
		return name.equals("void");
	}

	/** @return true for an array type */
	private boolean isArray() {
		return name.startsWith("[");
	}

	/** @return true for the type of null */
	private boolean isNullType() {
		return name.equals("null");
	}

	/**
	 * @param _modifiers the modifiers as ModifierSet bits
	 */
	public void setModifiers(Integer _modifiers) {
		modifiers = _modifiers;
	}

	/**
	 * @return the modifiers as ModifierSet bits
	 */
	public Integer getModifiers() {
		return modifiers;
	}

	// TYPE RULES

	/**
	 * Tells whether a value of type _class can be assigned to this type:
	 * identity, widening of primitives, boxing and unboxing (followed by a
	 * widening), null to any reference type, subclassing and interfaces,
	 * arrays, java.lang.Object above every reference type.
	 *
	 * @param _class the type of the value
	 * @return true if the assignment is allowed
	 */
	public boolean isAssignableFrom(ClassReflection _class) {
		return isConvertible(_class, this, true);
	}

	/**
	 * @param _name name of the type of the value, looked up in the ClassPool
	 * @see #isAssignableFrom(ClassReflection)
	 */
	public boolean isAssignableFrom(String _name) {
		return isAssignableFrom(ClassPool.getClass(_name));
	}

	/**
	 * Tells whether a value of this type can be assigned to _class, i.e.
	 * <code>_class.isAssignableFrom(this)</code>.
	 *
	 * @param _class the super type
	 * @return true if this type is a subtype of _class
	 */
	public boolean isSubTypeOf(ClassReflection _class) {
		return (_class != null) && _class.isAssignableFrom(this);
	}

	/**
	 * @param _name name of the super type, looked up in the ClassPool
	 * @see #isSubTypeOf(ClassReflection)
	 */
	public boolean isSubTypeOf(String _name) {
		return isSubTypeOf(ClassPool.getClass(_name));
	}

	/**
	 * Assignment conversion from _from to _to; boxing only if _boxing.
	 */
	private static boolean isConvertible(ClassReflection _from, ClassReflection _to, boolean _boxing) {
		// Nothing converts to or from void, and a missing type converts to nothing.
		if (_from == null || _to == null || _from.isVoid() || _to.isVoid()) {
			return false;
		}
		// a type variable converts as its erasure, the first of its bounds
		_from = (_from.typeVariable != null) ? _from.getSuperTypes()[0] : _from;
		// When the bounds list is empty, index 0 is the java.lang.Object that getSuperTypes
		// appends.
		_to = (_to.typeVariable != null) ? _to.getSuperTypes()[0] : _to;
		// Compared erased, so type arguments never make two types inconvertible.
		if (_from.getName().equals(_to.getName())) {
			return true;
		}
		if (_from.isPrimitive() && _to.isPrimitive()) {
			return isWidening(_from.getName(), _to.getName());
		}
		if (_from.isPrimitive()) {
			// Boxing, then reference widening: e.g. int goes to java.lang.Integer and from there
			// to java.lang.Number or java.lang.Object. With _boxing false, as for array elements,
			// a primitive never converts to a reference type.
			return _boxing && isReferenceSubtype(
				ClassPool.getClass(BOX_TYPES[Arrays.asList(PRIMITIVE_TYPES).indexOf(_from.name)]), _to);
		}
		if (_to.isPrimitive()) {
			// BOX_TYPES and PRIMITIVE_TYPES must stay in the same order, because an index in one
			// is used in the other.
			int box = Arrays.asList(BOX_TYPES).indexOf(_from.getName());
			// The equality test is needed for java.lang.Boolean to boolean, since boolean is not
			// in NUMERIC_TYPES. Otherwise this is unboxing and then widening: java.lang.Integer
			// converts to long, but not to short.
			return _boxing && box >= 0 && (PRIMITIVE_TYPES[box].equals(_to.name)
				|| isWidening(PRIMITIVE_TYPES[box], _to.name));
		}
		return isReferenceSubtype(_from, _to);
	}

	/**
	 * Widening primitive conversion: byte to short, and any numeric type to
	 * int, long, float, double if it comes before it.
	 */
	private static boolean isWidening(String _from, String _to) {
		int from = Arrays.asList(NUMERIC_TYPES).indexOf(_from);
		int to = Arrays.asList(NUMERIC_TYPES).indexOf(_to);
		// Indices: byte 0, short 1, char 2, int 3, long 4, float 5, double 6. Anything before int
		// widens to int and to every type after it (char to int: 2 to 3 gives true). Below int,
		// only byte to short is allowed, so byte to char and short to char give false. An unknown
		// name or boolean gives -1, and the result is false.
		return from >= 0 && to > from && (to >= 3 || (from == 0 && to == 1));
	}

	/**
	 * Subtyping between reference types (the null type included).
	 */
	private static boolean isReferenceSubtype(ClassReflection _from, ClassReflection _to) {
		String to = _to.getName();
		// The null type converts to every reference type, and java.lang.Object is above arrays as
		// well.
		if (_from.getName().equals(to) || _from.isNullType() || to.equals("java.lang.Object")) {
			return true;
		}
		if (_from.isArray() || _to.isArray()) {
			// A non-array type is never a subtype of an array type.
			if (!_from.isArray()) {
				return false;
			}
			if (!_to.isArray()) {
				// Apart from java.lang.Object, these two are the only super types of an array
				// type.
				return to.equals("java.lang.Cloneable") || to.equals("java.io.Serializable");
			}
			ClassReflection fromElement = _from.getElementType();
			ClassReflection toElement = _to.getElementType();
			// Array covariance applies only to reference elements: String[][] converts to
			// Object[], but int[] does not convert to long[] or Object[].
			return !fromElement.isPrimitive() && !toElement.isPrimitive()
				&& isConvertible(fromElement, toElement, false);
		}
		// Searches the super types depth first; the first match wins.
		ClassReflection[] superTypes = _from.getSuperTypes();
		for (int i = 0; i < superTypes.length; i++) {
			if (isReferenceSubtype(superTypes[i], _to)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the type of the elements of this array type
	 */
	public ClassReflection getElementType() {
		// With more than one dimension the element type is the array one dimension lower, found by
		// dropping the leading '['; e.g. "[[I" gives "[I".
		return (dimensions == 1) ? componentType : ClassPool.getClass(name.substring(1));
	}

	/**
	 * Returns the direct super types: the extended classes and implemented
	 * interfaces, java.lang.Object for a class or interface that extends
	 * nothing, the bounds for a type variable. Loads this class.
	 */
	private ClassReflection[] getSuperTypes() {
		Vector<ClassReflection> superTypes = new Vector<ClassReflection>();
		if (typeVariable != null) {
			// The type parameter is reflected before its bounds are read.
			typeVariable.reflect();
			superTypes.addAll(Arrays.asList(typeVariable.getBounds()));
		} else {
			load();
			superTypes.addAll(extendedClasses);
			superTypes.addAll(implementedInterfaces);
		}
		// A type variable has no extended classes, so java.lang.Object comes after its bounds; for
		// a bounded variable, index 0 is the first bound. Interfaces that extend nothing get
		// java.lang.Object too; primitives, void and the null type get no super type.
		if (extendedClasses.isEmpty() && !getName().equals("java.lang.Object") && !isPrimitive()
				&& !isVoid() && !isNullType()) {
			superTypes.add(ClassPool.getClass("java.lang.Object"));
		}
		return superTypes.toArray(new ClassReflection[superTypes.size()]);
	}

	// SUPER TYPES AND MEMBERS

	/**
	 * @param _class a class that this class (or interface) extends
	 */
	public void addExtendedClass(ClassReflection _class) {
		extendedClasses.add(_class);
	}

	/**
	 * @param _interface an interface that this class implements
	 */
	public void addImplementedInterface(ClassReflection _interface) {
		implementedInterfaces.add(_interface);
	}

	/**
	 * @return the extended classes (for an interface: the extended
	 * interfaces); java.lang.Object is not listed. Never null.
	 */
	public ClassReflection[] getExtendsList() {
		return extendedClasses.toArray(new ClassReflection[extendedClasses.size()]);
	}

	/**
	 * @return the implemented interfaces, never null
	 */
	public ClassReflection[] getImplementsList() {
		return implementedInterfaces.toArray(new ClassReflection[implementedInterfaces.size()]);
	}

	/**
	 * @param _typeParameter a type parameter of this class
	 */
	public void addTypeParameter(TypeParameterReflection _typeParameter) {
		typeParameters.add(_typeParameter);
	}

	/**
	 * @param _context the compilation unit this class was parsed from
	 */
	public void setCompilationUnitContext(CompilationUnitContext _context) {
		compilationUnitContext = _context;
	}

	/**
	 * @return the compilation unit of this class or of its enclosing class;
	 * null for a class not parsed from source
	 */
	public CompilationUnitContext getCompilationUnitContext() {
		return (compilationUnitContext == null && outerClass != null)
			? outerClass.getCompilationUnitContext() : compilationUnitContext;
	}

	/**
	 * @param _outerClass the enclosing class of this nested class
	 */
	public void setOuterClass(ClassReflection _outerClass) {
		outerClass = _outerClass;
	}

	/**
	 * @return the enclosing class, or null for a top-level class
	 */
	public ClassReflection getOuterClass() {
		return outerClass;
	}

	/**
	 * @param _innerClass a class nested in this class
	 */
	public void addInnerClass(ClassReflection _innerClass) {
		innerClasses.add(_innerClass);
	}

	/**
	 * @return the classes nested in this class, never null
	 */
	public ClassReflection[] getInnerClasses() {
		return innerClasses.toArray(new ClassReflection[innerClasses.size()]);
	}

	/**
	 * @param _field a field, model and ghost fields included
	 */
	public void addField(FieldReflection _field) {
		fields.add(_field);
	}

	/**
	 * @param _method a method declared in this class
	 */
	public void addMethod(MethodReflection _method) {
		methods.add(_method);
	}

	/**
	 * @param _constructor a constructor of this class
	 */
	public void addConstructor(ConstructorReflection _constructor) {
		constructors.add(_constructor);
	}

	/**
	 * @param _initializer a static or instance initializer
	 */
	public void addInitializer(InitializerReflection _initializer) {
		initializers.add(_initializer);
	}

	/**
	 * @return the declared methods, never null
	 */
	public MethodReflection[] getDeclaredMethods() {
		return methods.toArray(new MethodReflection[methods.size()]);
	}

	/**
	 * @return the methods of the super types that this class does not
	 * override (see detectInheritedEntities), never null
	 */
	public MethodReflection[] getInheritedMethods() {
		return inheritedMethods.toArray(new MethodReflection[inheritedMethods.size()]);
	}

	/**
	 * @return the declared constructors, never null
	 */
	public ConstructorReflection[] getConstructors() {
		return constructors.toArray(new ConstructorReflection[constructors.size()]);
	}

	/**
	 * @return the declared model fields, never null
	 */
	public FieldReflection[] getModelFields() {
		Vector<FieldReflection> modelFields = new Vector<FieldReflection>();
		for (int i = 0; i < fields.size(); i++) {
			if (fields.get(i).isModelField()) {
				modelFields.add(fields.get(i));
			}
		}
		return modelFields.toArray(new FieldReflection[modelFields.size()]);
	}

	/**
	 * @return the instance initializers, never null
	 */
	public InitializerReflection[] getInstanceInitializers() {
		return getInitializers(false);
	}

	/**
	 * @return the static initializers, never null
	 */
	public InitializerReflection[] getStaticInitializers() {
		return getInitializers(true);
	}

	/** @return the static or the instance initializers */
	private InitializerReflection[] getInitializers(boolean _static) {
		Vector<InitializerReflection> result = new Vector<InitializerReflection>();
		for (int i = 0; i < initializers.size(); i++) {
			if (initializers.get(i).isStatic() == _static) {
				result.add(initializers.get(i));
			}
		}
		return result.toArray(new InitializerReflection[result.size()]);
	}

	/**
	 * Finds a field of this class or of a super type. Loads the classes.
	 *
	 * @param _name the field name
	 * @return the field, or null if there is none
	 */
	public FieldReflection getField(String _name) {
		// Loads first, because a pool entry may still have no fields.
		load();
		for (int i = 0; i < fields.size(); i++) {
			if (fields.get(i).getName().equals(_name)) {
				return fields.get(i);
			}
		}
		// Own fields come first, then super types in the order extends, implements,
		// java.lang.Object. The first match wins, so a field hides one of the same name in a super
		// type.
		ClassReflection[] superTypes = getSuperTypes();
		for (int i = 0; i < superTypes.length; i++) {
			FieldReflection field = superTypes[i].getField(_name);
			if (field != null) {
				return field;
			}
		}
		return null;
	}

	/**
	 * Finds the method that an invocation with arguments of the given types
	 * calls, among the methods of this class and its super types: the
	 * argument types must be assignable to the parameter types (without
	 * boxing if possible), and of several candidates the most specific one
	 * is taken. Loads the classes.
	 *
	 * @param _name the plain method name (or the name of a generated method)
	 * @param _parameterTypes the argument types
	 * @return the method, or null if there is none
	 */
	public MethodReflection getMethod(String _name, ClassReflection[] _parameterTypes) {
		Vector<MethodReflection> candidates = new Vector<MethodReflection>();
		// Collects candidates by name and arity only; the argument types are checked by
		// selectApplicable.
		collectMethods(_name, _parameterTypes.length, candidates);
		return (MethodReflection) selectApplicable(candidates, _parameterTypes);
	}

	/**
	 * Adds the methods with the given name and number of parameters of this
	 * class and its super types, skipping those overridden by one added
	 * before.
	 */
	private void collectMethods(String _name, int _count, Vector<MethodReflection> _result) {
		load();
		for (int i = 0; i < methods.size(); i++) {
			MethodReflection method = methods.get(i);
			// A variable-arity method is also collected for one argument fewer than its parameters
			// (an empty variable part) and for any number more. E.g. m(int, String...) is
			// collected for 1, 2, 3 or more arguments.
			if (method.getMethodName().equals(_name) && (method.getFormalParameters().length == _count
					|| method.isVarArgs() && method.getFormalParameters().length <= _count + 1)
					&& !containsSignature(_result, method)) {
				_result.add(method);
			}
		}
		ClassReflection[] superTypes = getSuperTypes();
		for (int i = 0; i < superTypes.length; i++) {
			superTypes[i].collectMethods(_name, _count, _result);
		}
	}

	/**
	 * Finds the constructor that an allocation with arguments of the given
	 * types calls (see getMethod). A class that declares no constructor has
	 * the implicit one without parameters. Loads the class.
	 *
	 * @param _parameterTypes the argument types
	 * @return the constructor, or null if there is none
	 */
	public ConstructorReflection getConstructor(ClassReflection[] _parameterTypes) {
		load();
		// The implicit constructor exists only when none is declared and no arguments are given.
		// Otherwise selectApplicable on an empty list returns null.
		if (constructors.isEmpty() && _parameterTypes.length == 0) {
			if (defaultConstructor == null) {
				// Created once and kept, so repeated lookups return the same object.
				defaultConstructor = new ConstructorReflection(this);
				defaultConstructor.setConstructorName(getSimpleName());
				defaultConstructor.setResultType(this);
				// Takes only the access modifiers of the class, not abstract, final or static.
				defaultConstructor.setModifiers(modifiers
						& (ModifierSet.PUBLIC | ModifierSet.PROTECTED | ModifierSet.PRIVATE));
			}
			return defaultConstructor;
		}
		return (ConstructorReflection) selectApplicable(constructors, _parameterTypes);
	}

	/**
	 * Selects the most specific of the methods applicable to the argument
	 * types: first without boxing, then with boxing.
	 */
	private static AbstractMethodReflection selectApplicable(
			Vector<? extends AbstractMethodReflection> _candidates, ClassReflection[] _argumentTypes) {
		// Phase 0 allows no boxing and phase 1 allows it. A match in phase 0 wins even if a phase
		// 1 candidate would be more specific.
		for (int phase = 0; phase < 2; phase++) {
			AbstractMethodReflection best = null;
			for (int i = 0; i < _candidates.size(); i++) {
				AbstractMethodReflection candidate = _candidates.get(i);
				// A candidate replaces the best one only if it is strictly more specific: its
				// parameter types pass to those of the best one, but not the other way round. E.g.
				// for a String argument, f(String) replaces f(Object). Of two equally specific
				// candidates, the earlier one, from the subclass, stays.
				if (isApplicable(parameterTypes(candidate), _argumentTypes, phase == 1)
						&& (best == null || (isApplicable(parameterTypes(best), parameterTypes(candidate), false)
							&& !isApplicable(parameterTypes(candidate), parameterTypes(best), false)))) {
					best = candidate;
				}
			}
			if (best != null) {
				return best;
			}
		}
		// last, a method with a variable arity: the further arguments convert to its elements
		for (int i = 0; i < _candidates.size(); i++) {
			ClassReflection[] parameters = parameterTypes(_candidates.get(i));
			int fixed = parameters.length - 1;
			if (_candidates.get(i) instanceof MethodReflection && ((MethodReflection) _candidates.get(i)).isVarArgs()
					&& _argumentTypes.length >= fixed && isApplicable(Arrays.copyOf(parameters, fixed),
					Arrays.copyOf(_argumentTypes, fixed), true)) {
				boolean applicable = true;
				for (int j = fixed; j < _argumentTypes.length; j++) {
					applicable = applicable && isConvertible(_argumentTypes[j], parameters[fixed].getElementType(), true);
				}
				if (applicable) {
					return _candidates.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Tells whether arguments of the types _arguments can be passed to
	 * parameters of the types _parameters.
	 */
	private static boolean isApplicable(ClassReflection[] _parameters, ClassReflection[] _arguments,
			boolean _boxing) {
		// Arity must match exactly here; the variable-arity case is handled separately in
		// selectApplicable.
		if (_parameters.length != _arguments.length) {
			return false;
		}
		for (int i = 0; i < _parameters.length; i++) {
			if (!isConvertible(_arguments[i], _parameters[i], _boxing)) {
				return false;
			}
		}
		return true;
	}

	/** @return the parameter types, read without reflecting the method */
	private static ClassReflection[] parameterTypes(AbstractMethodReflection _method) {
		// Reads the declared types as they stand, without reflecting the method.
		FieldReflection[] parameters = _method.getFormalParameters();
		ClassReflection[] types = new ClassReflection[parameters.length];
		for (int i = 0; i < parameters.length; i++) {
			types[i] = parameters[i].getType();
		}
		return types;
	}

	/**
	 * Tells whether _methods holds a method with the name and parameter
	 * types of _method (its internal name).
	 */
	private static boolean containsSignature(Vector<? extends AbstractMethodReflection> _methods,
			AbstractMethodReflection _method) {
		for (int i = 0; i < _methods.size(); i++) {
			// Internal names include the parameter types (e.g. foo$java_lang_String$int), so
			// overloads differ while an override matches.
			if (_methods.get(i).getName().equals(_method.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Computes the inherited methods: the non-private declared and inherited
	 * methods of the extended classes and implemented interfaces that this
	 * class does not override. Loads the super types. Can run again.
	 */
	public void detectInheritedEntities() {
		// Built in a new list and swapped in at the end, so running this again does not duplicate
		// entries.
		Vector<MethodReflection> inherited = new Vector<MethodReflection>();
		Vector<ClassReflection> superTypes = new Vector<ClassReflection>(extendedClasses);
		superTypes.addAll(implementedInterfaces);
		for (int i = 0; i < superTypes.size(); i++) {
			ClassReflection superType = superTypes.get(i);
			// Loaded before its fields are read directly, because a pool entry may still be empty.
			superType.load();
			Vector<MethodReflection> candidates = new Vector<MethodReflection>(superType.methods);
			// Methods of more distant super types arrive only through the super type's own
			// inherited list.
			candidates.addAll(superType.inheritedMethods);
			for (int j = 0; j < candidates.size(); j++) {
				MethodReflection method = candidates.get(j);
				// Of two super types with the same signature the first wins, and extended classes
				// come before interfaces.
				if (!ModifierSet.isPrivate(method.getModifiers()) && !containsSignature(methods, method)
						&& !containsSignature(inherited, method)) {
					inherited.add(method);
				}
			}
		}
		inheritedMethods = inherited;
	}

	// LOADING AND REFLECTION

	/**
	 * Loads this class once, if it is not loaded: a class parsed from
	 * source gets its inherited methods; a generic entry such as
	 * <code>java.util.List&lt;T&gt;</code> copies its raw class; any other
	 * entry of the ClassPool is loaded by the ClassPool (parsed or through
	 * java reflection).
	 */
	private void load() {
		// isLoading is set before any work, so a call that comes back here while loading, e.g.
		// through super types, returns at once. Loading never starts twice, even if it fails.
		if (isReflected || isLoading) {
			return;
		}
		isLoading = true;
		if (getCompilationUnitContext() != null) {
			detectInheritedEntities();
			setReflected();
		} else if (name.indexOf('<') >= 0) {
			ClassReflection raw = ClassPool.getClass(getName());
			raw.load();
			initFromClass(raw);
			setReflected();
		} else if (ClassPool.classes.get(name) == this) {
			ClassPool.reflectClass(name);
		}
	}

	/**
	 * Loads this class if needed. For a class parsed from source it then
	 * reflects, once, the modifiers, type parameters, fields, initializers,
	 * constructors, methods, JML clauses, class-level \old expressions and
	 * nested classes.
	 */
	public void reflect() {
		load();
		// Classes without source have no JML clauses or bodies to reflect.
		if (membersReflected || getCompilationUnitContext() == null) {
			return;
		}
		// Set before the members are reflected, so that a member which leads back to this class
		// does not start a second pass.
		membersReflected = true;
		// Computed again, because super types may have gained methods since load().
		detectInheritedEntities();
		ModifierSet.reflectModifiers(modifiers, this);
		for (int i = 0; i < typeParameters.size(); i++) {
			typeParameters.get(i).reflect();
		}
		for (int i = 0; i < fields.size(); i++) {
			fields.get(i).reflect();
		}
		for (int i = 0; i < initializers.size(); i++) {
			initializers.get(i).reflect();
		}
		for (int i = 0; i < constructors.size(); i++) {
			constructors.get(i).reflect();
		}
		for (int i = 0; i < methods.size(); i++) {
			methods.get(i).reflect();
		}
		for (int i = 0; i < instanceInvariants.size(); i++) {
			instanceInvariants.get(i).reflect();
		}
		for (int i = 0; i < staticInvariants.size(); i++) {
			staticInvariants.get(i).reflect();
		}
		for (int i = 0; i < instanceConstraints.size(); i++) {
			instanceConstraints.get(i).reflect();
		}
		for (int i = 0; i < staticConstraints.size(); i++) {
			staticConstraints.get(i).reflect();
		}
		for (int i = 0; i < initiallyClauses.size(); i++) {
			initiallyClauses.get(i).reflect();
		}
		for (int i = 0; i < oldVariables.size(); i++) {
			oldVariables.get(i).reflect();
		}
		// Nested classes come last; each is guarded by its own membersReflected flag.
		for (int i = 0; i < innerClasses.size(); i++) {
			innerClasses.get(i).reflect();
		}
	}

	/**
	 * Takes over everything but the name from another reflection of the
	 * same class (the raw class of a generic entry, or the class the
	 * ReflectVisitor returned); the member lists are shared.
	 *
	 * @param _class the other reflection
	 */
	public void initFromClass(ClassReflection _class) {
		// The lists are shared, not copied: adding a member through either reflection changes
		// both. The name, type arguments, array component and type variable are left alone.
		isReflected = _class.isReflected;
		membersReflected = _class.membersReflected;
		isInterface = _class.isInterface;
		modifiers = _class.modifiers;
		typeParameters = _class.typeParameters;
		typeVariables = _class.typeVariables;
		compilationUnitContext = _class.compilationUnitContext;
		outerClass = _class.outerClass;
		innerClasses = _class.innerClasses;
		extendedClasses = _class.extendedClasses;
		implementedInterfaces = _class.implementedInterfaces;
		fields = _class.fields;
		methods = _class.methods;
		inheritedMethods = _class.inheritedMethods;
		constructors = _class.constructors;
		initializers = _class.initializers;
		instanceInvariants = _class.instanceInvariants;
		staticInvariants = _class.staticInvariants;
		instanceConstraints = _class.instanceConstraints;
		staticConstraints = _class.staticConstraints;
		initiallyClauses = _class.initiallyClauses;
		oldVariables = _class.oldVariables;
		quantifiedExpressions = _class.quantifiedExpressions;
	}

	/**
	 * Fills this class through java reflection: modifiers, interface flag,
	 * super class (unless java.lang.Object) and interfaces (extended ones
	 * for an interface), and the fields, methods and constructors that are
	 * neither private nor synthetic. The ClassPool does not load this class
	 * again.
	 *
	 * @param _class the loaded class
	 */
	public void initFromClass(Class<?> _class) {
		// Marked as loading before the super types are looked up, so that a lookup leading back
		// here does not hand this half-filled object to the ClassPool.
		isLoading = true;
		isInterface = _class.isInterface();
		modifiers = _class.getModifiers() & (Modifier.classModifiers() | Modifier.INTERFACE);
		Class<?> superClass = _class.getSuperclass();
		// java.lang.Object is never listed; getSuperTypes adds it. An interface has no super
		// class.
		if (superClass != null && !superClass.getName().equals("java.lang.Object")) {
			addExtendedClass(ClassPool.getClass(superClass.getName()));
		}
		Class<?>[] interfaces = _class.getInterfaces();
		for (int i = 0; i < interfaces.length; i++) {
			// An interface lists its super-interfaces as extended, as in the source form
			// "interface A extends B".
			if (isInterface) {
				addExtendedClass(ClassPool.getClass(interfaces[i].getName()));
			} else {
				addImplementedInterface(ClassPool.getClass(interfaces[i].getName()));
			}
		}
		Field[] declaredFields = _class.getDeclaredFields();
		for (int i = 0; i < declaredFields.length; i++) {
			if (!declaredFields[i].isSynthetic() && !Modifier.isPrivate(declaredFields[i].getModifiers())) {
				addField(new FieldReflection(declaredFields[i]));
			}
		}
		// Type parameters are added before the methods, because the loop below matches result
		// types against them.
		TypeVariable<?>[] parameters = _class.getTypeParameters();
		for (int i = 0; i < parameters.length; i++) {
			addTypeParameter(new TypeParameterReflection(this, parameters[i].getName()));
		}
		Method[] declaredMethods = _class.getDeclaredMethods();
		for (int i = 0; i < declaredMethods.length; i++) {
			if (!declaredMethods[i].isSynthetic() && !Modifier.isPrivate(declaredMethods[i].getModifiers())) {
				MethodReflection method = new MethodReflection(declaredMethods[i]);
				// a result of a type variable of the class keeps it, for substitute()
				Type result = declaredMethods[i].getGenericReturnType();
				// Only a result typed by a type variable of this class itself is mapped; a
				// variable declared by the method keeps its plain reflection. E.g. get() of
				// java.util.List returns E, which substitute later replaces by the argument.
				for (int j = 0; j < typeParameters.size() && result instanceof TypeVariable
						&& ((TypeVariable<?>) result).getGenericDeclaration() == _class; j++) {
					if (typeParameters.get(j).getName().equals(((TypeVariable<?>) result).getName())) {
						method.setResultType(getTypeVariable(typeParameters.get(j)));
					}
				}
				addMethod(method);
			}
		}
		Constructor<?>[] declaredConstructors = _class.getDeclaredConstructors();
		for (int i = 0; i < declaredConstructors.length; i++) {
			if (!declaredConstructors[i].isSynthetic()
					&& !Modifier.isPrivate(declaredConstructors[i].getModifiers())) {
				addConstructor(new ConstructorReflection(declaredConstructors[i]));
			}
		}
	}

	// NAME RESOLUTION

	/**
	 * Resolves a type name as written in the source of this class: primitive
	 * types and void; arrays (<code>T[]</code>, varargs) as array types;
	 * type arguments (<code>List&lt;String&gt;</code>), which are resolved
	 * as well and kept in the generic name; a simple name through the type
	 * variables of this and its enclosing classes, the classes nested in
	 * them, single-type imports, the same package, on-demand imports and
	 * java.lang; a qualified name whose first part is such a type
	 * (<code>Map.Entry</code>) or else as given.
	 *
	 * @param _typeName the type name
	 * @return the type, from the ClassPool unless it involves a type variable
	 * @throws ReflectionError (the one of ClassPool.getClass) for an unknown
	 * name
	 */
	public ClassReflection resolveType(String _typeName) {
		String typeName = _typeName.trim();
		int dims = 0;
		// "..." is written last, so it is stripped before the brackets and counts as one
		// dimension: "String..." gives 1 and "int[][]" gives 2.
		if (typeName.endsWith("...")) {
			dims++;
			typeName = typeName.substring(0, typeName.length() - 3).trim();
		}
		while (typeName.endsWith("]")) {
			dims++;
			typeName = typeName.substring(0, typeName.lastIndexOf('[')).trim();
		}
		String arguments = null;
		// Arguments run from the first '<' to the last '>', so nested ones stay whole:
		// "Map<String, List<Integer>>" gives "String, List<Integer>".
		if (typeName.indexOf('<') > 0) {
			arguments = typeName.substring(typeName.indexOf('<') + 1, typeName.lastIndexOf('>'));
			typeName = typeName.substring(0, typeName.indexOf('<')).trim();
		}
		ClassReflection type = lookUpType(typeName);
		if (type == null) {
			// ClassPool.getClass ends resolution for a name not found in scope.
			type = ClassPool.getClass(typeName);
		}
		// A type variable takes no arguments; any written after it are dropped.
		if (arguments != null && type.typeVariable == null) {
			String key = type.getName() + "<";
			Vector<String> parts = splitTypeArguments(arguments);
			for (int i = 0; i < parts.size(); i++) {
				// Each argument is resolved in the scope of this class and written as a Java type
				// name, e.g. "java.util.Map<java.lang.String, java.util.List<java.lang.Integer>>".
				key += resolveTypeArgument(parts.get(i)) + ((i < parts.size() - 1) ? ", " : ">");
			}
			type = ClassPool.getClass(key);
		}
		if (dims > 0 && type.typeVariable != null) {
			// An array of a type variable is not a pool entry. Each call builds a new reflection,
			// equal to the others by name.
			ClassReflection array = new ClassReflection(ClassPool.componentToArray(type.getName(), dims));
			array.setComponentType(type, dims);
			return array;
		}
		// Uses the generic name, so an array of a parameterized type keeps its arguments.
		return (dims > 0) ? ClassPool.getClass(ClassPool.componentToArray(type.getGenericName(), dims)) : type;
	}

	/**
	 * Resolves one type argument: a type, or a wildcard with or without a
	 * bound. Returns its Java type name.
	 */
	private String resolveTypeArgument(String _argument) {
		String argument = _argument.trim();
		if (!argument.startsWith("?")) {
			return resolveType(argument).toString();
		}
		String bound = argument.substring(1).trim();
		// substring(7) drops "extends" and substring(5) drops "super"; the bound is then resolved
		// in this scope.
		if (bound.startsWith("extends")) {
			return "? extends " + resolveType(bound.substring(7)).toString();
		}
		if (bound.startsWith("super")) {
			return "? super " + resolveType(bound.substring(5)).toString();
		}
		return "?";
	}

	/** Splits type arguments at the commas that are not nested in angle brackets. */
	private static Vector<String> splitTypeArguments(String _arguments) {
		Vector<String> parts = new Vector<String>();
		int depth = 0;
		int start = 0;
		for (int i = 0; i < _arguments.length(); i++) {
			char c = _arguments.charAt(i);
			// Depth keeps commas inside nested brackets from splitting. The last part is added
			// after the loop, so one argument gives one part.
			depth += (c == '<') ? 1 : (c == '>') ? -1 : 0;
			if (c == ',' && depth == 0) {
				parts.add(_arguments.substring(start, i));
				start = i + 1;
			}
		}
		parts.add(_arguments.substring(start));
		return parts;
	}

	/**
	 * Looks up a type name without type arguments and array dimensions.
	 *
	 * @return the type, or null if the name is not found
	 */
	private ClassReflection lookUpType(String _name) {
		// The JML types \bigint and \real are taken straight from the pool, like primitives.
		if (isPrimitiveOrVoid(_name)) {
			return ClassPool.getClass(_name);
		}
		int dot = _name.indexOf('.');
		if (dot < 0) {
			return lookUpSimpleName(_name);
		}
		ClassReflection first = lookUpSimpleName(_name.substring(0, dot));
		// The first part is resolved in scope and the rest appended, e.g. "Map.Entry" gives
		// "java.util.Map.Entry". Otherwise the name is taken as fully qualified.
		if (first != null && exists(first.getName() + _name.substring(dot))) {
			return ClassPool.getClass(first.getName() + _name.substring(dot));
		}
		return exists(_name) ? ClassPool.getClass(_name) : null;
	}

	/** @return true for primitive types, void and the JML types \bigint and \real */
	private static boolean isPrimitiveOrVoid(String _name) {
		return Arrays.asList(PRIMITIVE_TYPES).contains(_name) || _name.equals("void")
			|| _name.equals("\\bigint") || _name.equals("\\real");
	}

	/**
	 * Looks up a simple type name in the scope of this class (see
	 * resolveType).
	 *
	 * @return the type, or null if the name is not found
	 */
	private ClassReflection lookUpSimpleName(String _name) {
		// Innermost scope first, so a type parameter or nested class of an inner class hides one
		// of the same name in an outer class.
		for (ClassReflection scope = this; scope != null; scope = scope.outerClass) {
			for (int i = 0; i < scope.typeParameters.size(); i++) {
				if (scope.typeParameters.get(i).getName().equals(_name)) {
					return scope.getTypeVariable(scope.typeParameters.get(i));
				}
			}
			if (scope.getSimpleName().equals(_name)) {
				return scope;
			}
			for (int i = 0; i < scope.innerClasses.size(); i++) {
				if (scope.innerClasses.get(i).getSimpleName().equals(_name)) {
					return scope.innerClasses.get(i);
				}
			}
		}
		CompilationUnitContext context = getCompilationUnitContext();
		String packageName = (context != null) ? context.getPackageName() : "";
		JMLjassImport[] imports = (context != null) ? context.getAllImports() : new JMLjassImport[0];
		for (int i = 0; i < imports.length; i++) {
			// Single-type imports come before the same package, then on-demand imports, then
			// java.lang. The "." prefix keeps "Map" from matching an import of "HashMap".
			if (!imports[i].isOnDemand() && imports[i].getName().endsWith("." + _name)
					&& exists(imports[i].getName())) {
				return ClassPool.getClass(imports[i].getName());
			}
		}
		// A class in the unnamed package is looked up by its bare name.
		String candidate = packageName.equals("") ? _name : packageName + "." + _name;
		if (exists(candidate)) {
			return ClassPool.getClass(candidate);
		}
		for (int i = 0; i < imports.length; i++) {
			if (imports[i].isOnDemand() && exists(imports[i].getName() + "." + _name)) {
				return ClassPool.getClass(imports[i].getName() + "." + _name);
			}
		}
		return exists("java.lang." + _name) ? ClassPool.getClass("java.lang." + _name) : null;
	}

	/**
	 * Returns what a type (such as the result type of a method of this class
	 * or of a super type) stands for in this parameterized type: a type
	 * variable of the class becomes the type argument written for it, a
	 * wildcard its bound; any other type stays as it is.
	 *
	 * @param _type the type
	 * @param _context the class in which this type is written
	 * @return the type with this type's arguments for the type variables
	 */
	public ClassReflection substitute(ClassReflection _type, ClassReflection _context) {
		// Only a type variable used in a parameterized name is replaced; a raw type leaves it as
		// it is.
		if (_type.typeVariable == null || name.indexOf('<') < 0) {
			return _type;
		}
		Vector<String> arguments = splitTypeArguments(name.substring(name.indexOf('<') + 1, name.lastIndexOf('>')));
		// Parameters and written arguments are paired by position; extra ones on either side are
		// ignored.
		for (int i = 0; i < typeParameters.size() && i < arguments.size(); i++) {
			if (typeParameters.get(i).getName().equals(_type.getName())) {
				String argument = arguments.get(i).trim();
				// "? extends X" becomes X; any other wildcard becomes java.lang.Object.
				argument = argument.startsWith("?") ? (argument.startsWith("? extends ")
						? argument.substring(10) : "java.lang.Object") : argument;
				return argument.startsWith("? super ") ? _type : _context.resolveType(argument);
			}
		}
		return _type;
	}

	/**
	 * @return the reflection of a type variable of this class; its super
	 * types are the bounds of the type parameter
	 */
	private ClassReflection getTypeVariable(TypeParameterReflection _typeParameter) {
		// Cached per name, so each type variable has one reflection per class, and its
		// typeVariable field is set before it is returned.
		ClassReflection variable = typeVariables.get(_typeParameter.getName());
		if (variable == null) {
			variable = new ClassReflection(_typeParameter.getName());
			variable.typeVariable = _typeParameter;
			typeVariables.put(_typeParameter.getName(), variable);
		}
		return variable;
	}

	/**
	 * @return true if the class is in the ClassPool or on the class path
	 */
	private static boolean exists(String _className) {
		try {
			// An I/O failure while searching the class path is turned into an unchecked
			// ReflectionError, which ends resolution.
			return ClassPool.classes.containsKey(_className) || TypeAnalyzer.lookUpInClassPath(_className);
		} catch (IOException e) {
			throw new ReflectionError("Fatal Error: " + e + " occured while searching in classpath."
				+ " Was looking up class " + _className + ".");
		}
	}

	// JML

	/** @param _invariant an instance invariant */
	public void addInstanceInvariant(InvariantClause _invariant) {
		instanceInvariants.add(_invariant);
	}

	/** @param _invariant a static invariant */
	public void addStaticInvariant(InvariantClause _invariant) {
		staticInvariants.add(_invariant);
	}

	/** @param _constraint an instance history constraint */
	public void addInstanceConstraint(HistoryConstraint _constraint) {
		instanceConstraints.add(_constraint);
	}

	/** @param _constraint a static history constraint */
	public void addStaticConstraint(HistoryConstraint _constraint) {
		staticConstraints.add(_constraint);
	}

	/** @param _clause an initially clause */
	public void addInitiallyClause(InitiallyClause _clause) {
		initiallyClauses.add(_clause);
	}

	/** @param _old an \old expression of a class-level clause */
	public void addOldVariable(OldExpression _old) {
		oldVariables.add(_old);
	}

	/** @return the instance invariants, never null */
	public InvariantClause[] getInstanceInvariants() {
		return instanceInvariants.toArray(new InvariantClause[instanceInvariants.size()]);
	}

	/** @return the static invariants, never null */
	public InvariantClause[] getStaticInvariants() {
		return staticInvariants.toArray(new InvariantClause[staticInvariants.size()]);
	}

	/** @return the instance history constraints, never null */
	public HistoryConstraint[] getInstanceConstraints() {
		return instanceConstraints.toArray(new HistoryConstraint[instanceConstraints.size()]);
	}

	/** @return the static history constraints, never null */
	public HistoryConstraint[] getStaticConstraints() {
		return staticConstraints.toArray(new HistoryConstraint[staticConstraints.size()]);
	}

	/** @return the initially clauses, never null */
	public InitiallyClause[] getInitiallyClauses() {
		return initiallyClauses.toArray(new InitiallyClause[initiallyClauses.size()]);
	}

	/**
	 * @return the \old expressions of the class-level clauses and of all
	 * declared methods and constructors, each once (the methods share the
	 * class-level ones), never null
	 */
	public OldExpression[] getOldVariables() {
		// Class-level expressions come first. contains uses equals, so an expression shared with
		// the class level or with another member is listed once.
		Vector<OldExpression> result = new Vector<OldExpression>(oldVariables);
		Vector<OldExpression> members = new Vector<OldExpression>();
		for (int i = 0; i < methods.size(); i++) {
			members.addAll(Arrays.asList(methods.get(i).getOldVariables()));
		}
		for (int i = 0; i < constructors.size(); i++) {
			members.addAll(Arrays.asList(constructors.get(i).getOldVariables()));
		}
		for (int i = 0; i < members.size(); i++) {
			if (!result.contains(members.get(i))) {
				result.add(members.get(i));
			}
		}
		return result.toArray(new OldExpression[result.size()]);
	}

	/**
	 * Registers a quantified expression whose evaluating method this class
	 * gets, and sets its internal counter to its number in this class, which
	 * names that method.
	 *
	 * @param _expression the quantified expression
	 */
	public void addQuantifiedExpression(QuantifiedExpression _expression) {
		// The counter is the position at first registration (0, 1, 2, ...). Registering again
		// changes nothing, and entries are never removed, so the numbers stay stable.
		if (!quantifiedExpressions.contains(_expression)) {
			_expression.setInternalCounter(quantifiedExpressions.size());
			quantifiedExpressions.add(_expression);
		}
	}

	/** @return the registered quantified expressions, never null */
	public QuantifiedExpression[] getQuantifiedExpressions() {
		return quantifiedExpressions.toArray(new QuantifiedExpression[quantifiedExpressions.size()]);
	}

	/**
	 * Tells whether this class or one of its extended classes or implemented
	 * interfaces has invariants, constraints, initially clauses, model
	 * fields, or a method or constructor with a specification. Loads the
	 * classes; reflects the methods of classes parsed from source.
	 *
	 * @return true if there is any JML specification
	 */
	public boolean hasJMLSpecifications() {
		load();
		if (!instanceInvariants.isEmpty() || !staticInvariants.isEmpty() || !instanceConstraints.isEmpty()
				|| !staticConstraints.isEmpty() || !initiallyClauses.isEmpty() || getModelFields().length > 0) {
			return true;
		}
		for (int i = 0; i < methods.size(); i++) {
			// A member counts only if it has a specification object and hasSpec() confirms a case.
			if (methods.get(i).getMethodSpecification() != null && methods.get(i).hasSpec()) {
				return true;
			}
		}
		for (int i = 0; i < constructors.size(); i++) {
			if (constructors.get(i).getMethodSpecification() != null && constructors.get(i).hasSpec()) {
				return true;
			}
		}
		// java.lang.Object is not in these lists, so it is never checked here. Each super type is
		// loaded by its own call.
		Vector<ClassReflection> superTypes = new Vector<ClassReflection>(extendedClasses);
		superTypes.addAll(implementedInterfaces);
		for (int i = 0; i < superTypes.size(); i++) {
			if (superTypes.get(i).hasJMLSpecifications()) {
				return true;
			}
		}
		return false;
	}
}
