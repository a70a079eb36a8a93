package jass.jmljass.reflect;

import jass.jmljass.parser.JMLjassCompilationUnit;
import jass.jmljass.parser.JMLjassParser;
import jass.jmljass.visitor.ReflectVisitor;
import jass.reflect.ReflectionError;
import jass.util.SourceFile;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * The class ClassPool uses a hashtable to map class names to class
 * reflection objects. In this hashtable all classes loaded by the
 * ClassPool are managed. The method reflect() reflects all classes
 * of the pool that have not yet been reflected.
 * <p>
 * For access to the string representations of the primitive java
 * types a utility array is used. The class also provides methods to
 * convert type names of array classes to their signature and
 * vice-versa. The signature of an array consists of an [ for every
 * dimension and a description of the type. Primitive types like int
 * are abbreviated by a single character, e.g. int by I. For
 * non-primitive types the description consists of a letter L
 * followed by the fully qualified name of the class and a semicolon
 * at the end. For example, the one-dimensional array [I represents
 * the type int[], the two-dimensional [[Ljava.lang.String; with
 * java.lang.String as base type of the array for String[][].
 * <p>
 * An array type links to its component type. When an array type is
 * reflected, its component type is reflected as well.
 */

public final class ClassPool {
    
	/** Mapping of class name (and name of array types) to
	 *  ClassReflection objects. */
    protected static Hashtable<String, ClassReflection> classes;
    
    /** Mapping of class name (and name of array types) to
     *  ClassReflection objects that refine methods in another class. */
    protected static Hashtable<String, ClassReflection> refiningClasses;
    
    /** Stores the names of classes that have not yet been compiled. */
    protected static Vector<String> classesToCompile = new Vector<String>();
    
    /** Storing the names of compiled classes. */
    protected static Vector<String> compiledClasses = new Vector<String>();
    
    /** Stack to mimick the evaluation order of Statements. The actual top
     *  of the stack is the last member pushed onto it. */
    protected static Stack<ControlObject> reflectionStack;    
    
    /** Flag that is raised whenever a new class is added to the pool. */
    protected static boolean hasChanged = true;
    
    /** Utility Array containing the string representations of the
     *  primitive java types. */
    private static String[][] PRIMITIVE_TYPES =
		{{"boolean", "Z"}, {"byte", "B"}, {"char", "C"}, {"short", "S"},
         {"int", "I"}, {"long", "J"}, {"float", "F"}, {"double", "D"}};
    
    /** Initialization */
    public static void initialize() {
    	// Initialize stack
    	reflectionStack = new Stack<ControlObject>();
    	// Must run before any other pool method, since classes, refiningClasses and
    	// reflectionStack stay null until here. Calling it again discards all pool entries, but
    	// classesToCompile and compiledClasses keep their contents.
    	System.out.println("[ClassPool] Initializing ClassPool...");
        
    	refiningClasses = new Hashtable<String, ClassReflection>();
        classes = new Hashtable<String, ClassReflection>();
        
        // Initialize primitive types and the JML number types:
        classes.put("void", new ClassReflection("void"));
        classes.put("boolean", new ClassReflection("boolean"));
        classes.put("char", new ClassReflection("char"));
        classes.put("byte", new ClassReflection("byte"));
        classes.put("short", new ClassReflection("short"));
        classes.put("int", new ClassReflection("int"));
        classes.put("long", new ClassReflection("long"));
        classes.put("float", new ClassReflection("float"));
        classes.put("double", new ClassReflection("double"));
        // void and null are not in PRIMITIVE_TYPES, so getClass resolves them only through the
        // entries registered here.
        classes.put("null", new ClassReflection("null"));
        // The JML number types share the int and float objects, so a lookup of \bigint yields an
        // entry named int, and its reflected flag is the same as that of int.
        classes.put("\\bigint", classes.get("int"));
        classes.put("\\real", classes.get("float"));
        
        
    }
    
    /** Forces addition of a class to the pool, replacing an entry
     *  with the same name. */
    public static void addClass(ClassReflection _class) {
    	// A null class is reported and ignored, leaving the pool unchanged.
    	if (_class != null) {
        	if (!classes.containsKey(_class.getName())) {
    	    	classes.put(_class.getName(), _class);
    	    } else {
    	    	classes.remove(_class);
    	    	classes.put(_class.getName(), _class);
    	    }
    	} else {
    		System.out.println("ERROR[ClassPool] Illegal class: 'null'.");
    	}
    }
    
    /** Adds a class to the vector of classes to compile. */
    public static void addClassToCompile(String _class) {
    	// Duplicates are ignored, so each name is queued at most once and the single remove in
    	// markAsCompiled clears it.
    	if (!classesToCompile.contains(_class)) {
    		classesToCompile.add(_class);
    	}
    }
    
    /** Returns "true" if there are still classes to compile left. */
    public static boolean hasMoreClassesToCompile() {
    	return !classesToCompile.isEmpty();
    }
    
    /** Moves a class from the classes to compile to the compiled classes. */
    public static void markAsCompiled(String _class) {
    	// The name is added to compiledClasses even when it was not queued, and without a
    	// duplicate check.
    	classesToCompile.remove(_class);
    	compiledClasses.add(_class);
    }
    
    /** Extracts the next class of the classesToCompile vector. */
    public static ClassReflection getNextClassToCompile() {
    	// Throws NoSuchElementException on an empty queue, so check hasMoreClassesToCompile first.
    	// Yields null if the name has no pool entry. The name stays queued until markAsCompiled.
    	return classes.get(classesToCompile.firstElement());
    }
    
    /**
     * @param _name
     * @return true, if _name represents a primitive type
     */
    private static boolean isPrimitiveName(String _name) {
    	// Only the eight table entries count; void and null are not treated as primitive here.
    	for (int i = 0; i < PRIMITIVE_TYPES.length; i++) {
    		if (_name.equals(PRIMITIVE_TYPES[i][0])) {
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * @param _name
     * @return true, if _name represents an array type
     */
    private static boolean isArrayName(String _name) {
    	return _name.startsWith("[");
    }
    
    /**
     * Returns the class with name _name from the pool or adds a new,
     * not yet reflected entry for it. If the pool already contains
     * the requested class it is not automatically reflected.
     * TypeAnalyzer.lookUpInClassPath is used to search the class path
     * for the class; primitive types are found in the utility array
     * PRIMITIVE_TYPES.
     * If the class can't be found, a jass.reflect.ReflectionError
     * is thrown.
     * Array types in the signature form [[Ljava.lang.String; are
     * linked to their component type.
     */
    public static ClassReflection getClass(String _name) {
		// Binary names of nested classes use '$' (Outer$Inner). Mapping it to '.' makes them share
		// one key with the source form Outer.Inner.
		_name = _name.replace('$', '.');
		// The component drops array signature and type arguments for the class path lookup, e.g.
		// [[Ljava.util.List<T>; gives java.util.List. The pool key stays the full name, so List<A>
		// and List<B> are separate entries.
		String component = genericToComponent(arrayToComponent(_name));
		try
		{
			// If the reflected information is present, return it
			if (classes.containsKey(_name)) {
				return classes.get(_name);
			}

			if (isPrimitiveName(component) || classes.containsKey(component)
					|| TypeAnalyzer.lookUpInClassPath(component)) {
				if (isArrayName(_name)) {
					
		    		ClassReflection ac = new ClassReflection();
		    		ac.setName(_name);
		    		ac.setComponentType(
		    				getClass(arrayToComponent(_name)),
		    				_name.lastIndexOf("[") + 1);
					classes.put(_name, ac);
					ac.isReflected = true;
					return ac;
		        } else {
		        	
		            ClassReflection c = new ClassReflection();
		            c.setName(_name);
		            // Only plain classes start unreflected, and hasChanged tells callers that
		            // reflect() has new work.
		            c.isReflected = false;
					classes.put(_name, c);
		            hasChanged = true;
		            return c;
		        }

			} else {

				// The error is printed and then rethrown to the caller. IOExceptions from the
				// lookup end the process with status 1 instead.
				ReflectionError e = new ReflectionError("Fatal Error: Could not find class '"
						+ _name
						+ "', maybe missing packagename in source file");
				e.printStackTrace();
				throw e;
			}
		} catch (IOException io) {
			System.out.println("Fatal Error:" + io
					+ " occured while searching in classpath. Was looking up"
					+ " class " + _name + ".");
			System.exit(1);
		}
		// dead code to get the compiler happy...
		throw new ReflectionError("Fatal Error: Could not find class " + _name
				+ ".");
	}
    
    /**
     * determines whether the class with name _name has refined some methods
     * and then returns it
     * @param _name the name of the class that has the refine-clauses
     * @return the refined class
     */
    public static ClassReflection getRefiningClass(String _name) {
    	
		// Same steps as getClass, but the cache and the lookup use refiningClasses and the
		// refining class path.
		_name = _name.replace('$', '.');
		String component = genericToComponent(arrayToComponent(_name));
		try
		{
			// If the reflected information is present, return it
			if (refiningClasses.containsKey(_name)) {
				return refiningClasses.get(_name);
			}

			if (isPrimitiveName(component)
					|| TypeAnalyzer.lookUpInRefiningClassPath(component)) {
				if (isArrayName(_name)) {
					
		    		ClassReflection ac = new ClassReflection();
		    		ac.setName(_name);
		    		// The component of a refining array type is taken from the main pool via
		    		// getClass, not from refiningClasses.
		    		ac.setComponentType(
		    				getClass(arrayToComponent(_name)),
		    				_name.lastIndexOf("[") + 1);
					refiningClasses.put(_name, ac);
					ac.isReflected = true;
					return ac;
		        } else {
		        	
		            ClassReflection c = new ClassReflection();
		            c.setName(_name);
		            c.isReflected = false;
					refiningClasses.put(_name, c);
		            hasChanged = true;
		            return c;
		        }

			} else {

				// After this warning, control falls through to the ReflectionError below, so an
				// unresolved refining class still fails for the caller.
				System.out.println("Warning: Couldn't resolve refined class "
					+ _name + ". Please check system property: jml.class.path.");
			}
		} catch (IOException io) {
			System.out.println("Fatal Error:" + io
					+ " occured while searching in classpath. Was looking up"
					+ " class " + _name + ".");
			System.exit(1);
		}
		throw new ReflectionError("Fatal Error: Could not find class " + _name
				+ ".");
	}
    
    
    /**
     * Returns the class with name _name from the pool or adds a new
     * entry for it. In contrast to the like-named method without
     * generics, a newly added class gets the type arguments specified
     * in _typeArgs.
     */
    public static ClassReflection getClass(String _name,
    		TypeArgumentReflection[] _typeArgs) {
    	
    	// Null type arguments fall back to the plain lookup.
    	if (_typeArgs == null) {
    		return getClass(_name);
    	}
    	
    	
		_name = _name.replace('$', '.');
		String component = genericToComponent(arrayToComponent(_name));
	    
		try
		{
			// If the reflected information is present, return it
			if (classes.containsKey(_name)) {
				// A cached entry is returned as it is. _typeArgs only reach entries created by
				// this call.
				return classes.get(_name);
			}
			
			if (isPrimitiveName(component) || classes.containsKey(component)
					|| TypeAnalyzer.lookUpInClassPath(component)) {
				if (isArrayName(_name)) {
					
		    		ClassReflection ac = new ClassReflection();
		    		ac.setName(_name);
		    		ac.setComponentType(
		    				getClass(arrayToComponent(_name)),
		    				_name.lastIndexOf("[") + 1);
		    		ac.addTypeArguments(_typeArgs);
					classes.put(_name, ac);
					ac.isReflected = true;
					return ac;
					
		        } else {
		        	
		            ClassReflection c = new ClassReflection();
		            c.setName(_name);
		            c.addTypeArguments(_typeArgs);
		            c.isReflected = false;
					classes.put(_name, c);
		            hasChanged = true;
		            return c;
		        }

			} else {
				
				ReflectionError e = new ReflectionError("Fatal Error: Could not find class '"
						+ _name
						+ "', maybe missing packagename in source file");
				e.printStackTrace();
				throw e;
			}
		} catch (IOException io) {
			System.out.println(
					"Fatal Error:" + io + " occured while searching in"
					+ " classpath. Was looking up class " + _name + ".");
			System.exit(1);
		}
		
		// dead code to get the compiler happy...
		throw new ReflectionError("Fatal Error: Could not find class " + _name
				+ ".");
	}
    
    
	/**
	 * Loads the reflection information to the class with name _name.
	 * The class must be present in the pool and must not be reflected
	 * yet, else a fatal error is triggered (i.e. the system exits
	 * with value 1).
	 * @param _name name of class to reflect.
	 */
    public static void reflectClass(String _name) {
        
        // Hashtable rejects null keys, so a null name throws NullPointerException here. For an
        // unknown name c is null, but the containsKey test short-circuits before c is used.
        ClassReflection c = classes.get(_name);
        if (classes.containsKey(_name) && !c.isReflected()) {
            
            reflect(c);
            
        } else {
        	
        	// Method should only be called if actual reflection is needed:
        	System.out.println("Fatal internal error: Class reflection"
				+ " requested but class " + _name
				+ ((!classes.containsKey(_name))
						? " is not present in classpool."
						: " is already reflected.")
			);
			System.exit(1);
        }
    }
    
    /** Converts the signature of an array like [[I representing the
     *  type int[][] to the type name int[][]. */
    public static String arrayToTypeName(String _array) {
        
        if (_array.startsWith("[")) { // Array
            
            StringBuffer sb = new StringBuffer();
            String baseTypeSignature = _array.substring(_array.lastIndexOf("[") + 1,
					_array.length());
            
            // The L form drops the leading L and the trailing ';'. No primitive code is L, so at
            // most one branch appends a base type.
            if (baseTypeSignature.startsWith("L")) {
                
                // Generate non-primitive base type:
                sb.append(baseTypeSignature.substring(1, baseTypeSignature.length() - 1));
                
            } 
            
            for (int i = 0; i < PRIMITIVE_TYPES.length; i++) {
                
                // Generate primitive base type:
                if (baseTypeSignature.startsWith(PRIMITIVE_TYPES[i][1])) {
                    
                    sb.append(PRIMITIVE_TYPES[i][0]);
                }
            }
            
            // Add array dimensions:
            for (int i = 0; i <= _array.lastIndexOf("["); i++) {
                sb.append("[]");
            }
            
            return sb.toString();
            
        } else {
            return _array;
        }
    }
    
    
    /** Converts a class name like MyClass<T1,T2> to MyClass. */
    public static String genericToComponent (String _genericName) {
        // The > 0 test returns a name without '<', or one starting with it, unchanged. Everything
        // from the first '<' on is dropped, e.g. Map<K,List<V>> gives Map.
        if (_genericName.indexOf("<") > 0) {
        	return _genericName.substring(0, _genericName.indexOf("<"));
        } else {
        	return _genericName;
        }
    }
    
    /** Converts the name of a component type to the signature of the
     *  correspondent array type, e.g. int to [I. */
    public static String componentToArray(String _arrayName, int _dimension) {
        
        // A dimension of zero or less returns the name unchanged. Examples: (int, 2) gives [[I,
        // and (java.lang.String, 1) gives [Ljava.lang.String;. Names not in PRIMITIVE_TYPES, void
        // included, take the L form.
        if (_dimension > 0) { // Array
            
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < _dimension; i++ ) {
                
                sb.append("[");
            }
            
            for (int i = 0; i < PRIMITIVE_TYPES.length; i++) {
                
                // Generate primitive base type:
                if (_arrayName.equals(PRIMITIVE_TYPES[i][0])) {
                    
                    return sb.append(PRIMITIVE_TYPES[i][1]).toString();
                }
            }
            
            // Generate non-primitive base type:
            return sb.append("L").append(_arrayName).append(";").toString();
            
        } else {
            return _arrayName;
        }
    }
    
    /** Transforms the signature representation of an array into the
     *  representation of the components class name. */
    public static String arrayToComponent(String _arrayName) {
        
        if (_arrayName.startsWith("[")) {
            
            String baseTypeSignature = _arrayName.substring(
					_arrayName.lastIndexOf("[")+1, _arrayName.length());
            
            if (baseTypeSignature.startsWith("L")) {
                return baseTypeSignature.substring(1, baseTypeSignature.length()-1);
            } else {
            
                for (int i = 0; i < PRIMITIVE_TYPES.length; i++) {
                
                    if (baseTypeSignature.startsWith(PRIMITIVE_TYPES[i][1])) {
                    
                        return PRIMITIVE_TYPES[i][0];
                    }
                }
                
                // This should not happen - return name:
                return _arrayName;
            }
        
        } else {
            return _arrayName;
        }
    }
    
    /** Loops over all known classes and requests a reflection of
     *  every class that has not yet been reflected. */
    public static void reflect() {
        
        // Aliased keys like \bigint and int share one object, so the isReflected check keeps it
        // from being reflected twice.
        Enumeration<ClassReflection> e = classes.elements();
        
        while (e.hasMoreElements()) {
            
            ClassReflection _class = e.nextElement();
            if ( !_class.isReflected() ) {
                _class.reflect();
            }
        }
    }
    
    
    public static int getSize() {
        return classes.size();
    }
    
    
    /**
     * Reflects the given class. If an array type is being requested,
     * its component type is reflected as well. If the component type
     * has already been reflected, its information is reused. Otherwise
     * a source file for the class is parsed if there is one, else the
     * class is loaded via java reflection.
     */
    private static void reflect(ClassReflection _class) {
        
        String _className = _class.getName();
        String name_to_reflect = arrayToComponent(_className);
        boolean ref_component = false;

        if (_className.startsWith("[")) { // Array: Reflect Base type
            ref_component = true;
        }
        
        // Null when the component has no pool entry. Each use below is guarded by containsKey.
        ClassReflection _classToReflect = classes.get(name_to_reflect);
        
        try {
        	// Examine the type of the class...
            if (classes.containsKey(name_to_reflect)
					&& _classToReflect.isReflected()) {
				// If the components class has been reflected already, use the
				// reflection info of the component.
				_class.initFromClass(_classToReflect);

			} else {
				// Check if there is a source file at all:
				SourceFile path = TypeAnalyzer
						.expandFullPath(name_to_reflect);
				// Sources with a known extension are parsed. Otherwise the class is loaded through
				// java reflection.
				if (path != null && !path.hasUnknownExtension()) {
					// Reflection via parser:
					ReflectVisitor reflectVisitor = new ReflectVisitor();
					FileInputStream source = new FileInputStream(path);
					JMLjassParser parser = new JMLjassParser(source);
					JMLjassCompilationUnit unit = null;
					try {
						unit = parser.CompilationUnit();
					} catch (Throwable e) {
						System.out.println("An error occured while parsing "
								+ name_to_reflect + ": "
								+ e.getLocalizedMessage());
						// A parse error ends the process with status 1, as the lookup failures
						// below do.
						System.exit(1);
					}
					source.close();
					ClassReflection cr = (ClassReflection) unit
							.jjtAccept(reflectVisitor, null);

					// For an array, initialize its base type from the
					// parsed information
					if (classes.containsKey(name_to_reflect) && ref_component) {
						ClassReflection component = classes
								.get(name_to_reflect);
						// For an array, the component entry is filled from the parsed class as
						// well, so both keys end up reflected.
						component.initFromClass(cr);
						component.detectInheritedEntities();
						component.setReflected();
					}
					// setReflected follows detectInheritedEntities, so the flag marks only entries
					// whose inherited members are in place.
					_class.detectInheritedEntities();
					_class.setReflected();
				} else {
					// Retrieve the class information via java reflection:
					Class cr = TypeAnalyzer.classForName(name_to_reflect);
						if (classes.containsKey(name_to_reflect)
								&& ref_component) {
							// ref_component is true if _class is an array
							ClassReflection component = classes
									.get(name_to_reflect);
							// Same order as on the parser path, with an extra reflect() call on
							// the component before it is flagged.
							component.initFromClass(cr);
							component.detectInheritedEntities();

							// check for corresponding JML file
							SourceFile[] refinedClasses = 
											TypeAnalyzer.getSourceFilesForRefiningClassName(
													name_to_reflect);
							if (refinedClasses.length > 0) {
								System.out.println("[ClassPool] Found "
										+ "specification file: "
										+ refinedClasses[0].getAbsolutePath());
							}
														
							component.reflect();
							component.setReflected();
						}
						_class.initFromClass(cr);
						_class.detectInheritedEntities();
					
					// check for corresponding JML file
					SourceFile[] refinedClasses = 
						TypeAnalyzer.getSourceFilesForRefiningClassName(
								name_to_reflect);
					// The specification file is only reported here. Reflection itself runs through
					// _class.reflect().
					if (refinedClasses.length > 0) {
						System.out.println("[ClassPool] Found "
								+ "specification file: "
								+ refinedClasses[0].getAbsolutePath());
					}
					
					_class.reflect();
					_class.setReflected();
				}
			}
		} catch (IOException io) {
			System.out.println("Fatal Error:" + io
					+ " occured while searching in classpath. Was looking up"
					+ " class " + _class + ".");
			System.exit(1);

		} catch (ClassNotFoundException cnf) {
			System.out.println("Fatal Error: ClassNotFoundException occured"
					+ " while trying to reflect class " + _class
					+ " via java.lang.reflect:\n" + cnf);
			System.exit(1);
		}
	}
    
    

    /**
     * Iterates over all classes in the pool and
     * prints their states.
     */
    public static void dump() {
        
        // Entries appear in Hashtable order, which is unspecified, followed by the names still
        // queued for compilation.
        String output =
                "\nClassPool (" + classes.size() + " classes): \n";
                
        Enumeration<ClassReflection> classEnum = classes.elements();
        while (classEnum.hasMoreElements()) {
            
            ClassReflection _class = classEnum.nextElement();
            output += "\t" + _class.getName() + ": "
				+ ((_class.isReflected()) ? " reflected" : " not reflected")
				+ "\n";
        }
        
        output += "\t----------------\n";
        Enumeration<String> compileEnum = classesToCompile.elements();
        output += "\tClasses left to compile:\n";
        while (compileEnum.hasMoreElements()) {
            String _class = compileEnum.nextElement();
            output += "\t" + _class + "\n";
        }
        
        System.out.println(output);
    }
    
    
    /** Push another object onto the reflectionStack. */
    public static void pushToReflectionStack(ControlObject o) {
        reflectionStack.push(o);
    }
    
    /** Peeks the object from top of the reflectionStack. */
    public static ControlObject peekFromReflectionStack() {
        // Peek and pop throw EmptyStackException on an empty stack, and all three methods throw
        // NullPointerException before initialize.
        return reflectionStack.peek();
    }
    
    /** Pops the object from top of the reflectionStack. */
    public static ControlObject popFromReflectionStack() {
        return reflectionStack.pop();
    }
    
}
