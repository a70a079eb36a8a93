/*
 * Builds Java source text that is merged into classes and interfaces with JML specifications, so
 * that those specifications are checked at run time. Generated member names are built from the
 * constants below joined by "$", with the dots in class names replaced by "_". Each declaration
 * builder and its matching call builder must therefore yield the same string. Field builders emit
 * boolean[] result slots and surrogate references. Check builders emit per-visibility pre- and
 * post-state methods that try inherited cases through super or a surrogate before running the
 * class's own case. generateJavaCodeForSurrogateClass assembles a nested delegating class for an
 * interface from most of the other builders. Every method is static and only reads reflection
 * objects.
 */
package jass.jmljass.output;

import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassPool;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.ConstructorReflection;
import jass.jmljass.reflect.FieldReflection;
import jass.jmljass.reflect.InitializerReflection;
import jass.jmljass.reflect.MethodReflection;
import jass.jmljass.reflect.ModifierSet;
import jass.jmljass.reflect.TypeParameterReflection;
import jass.jmljass.reflect.expressions.AbstractExpression;
import jass.jmljass.reflect.jml.HistoryConstraint;
import jass.jmljass.reflect.jml.InitiallyClause;
import jass.jmljass.reflect.jml.InvariantClause;
import jass.jmljass.reflect.jml.MethodSpecification;
import jass.jmljass.reflect.jml.expressions.OldExpression;
import jass.jmljass.reflect.jml.expressions.QuantifiedExpression;
import jass.jmljass.reflect.statements.AbstractStatement;

import java.util.Vector;

/**
 * Provides utilities which are used for JML-enriched Java classes.
 * Among others it contains methods merging JML-assertions into Java classes.
 */

public final class JavaCodeGenerator {

  /**
   * These are fragments of generated identifiers, joined with SEPARATOR. Changing one renames the
   * member in every builder that uses it, both where it is declared and where it is called.
   */
  private static final String CHECK = "jml_check";
  private static final String EVALUATE = "jml_evaluate";
  private static final String INTERNAL = "jml_internal";
  private static final String MODEL_FIELD = "model_field";
  private static final String INSTANCE_INVARIANTS = "instance_invariants";
  private static final String STATIC_INVARIANTS = "static_invariants";
  private static final String INSTANCE_CONSTRAINTS = "instance_constraints";
  private static final String STATIC_CONSTRAINTS = "static_constraints";
  private static final String INITIALLIES = "initiallies";
  /**
   * PRE_STATE and POST_STATE end in an underscore and are followed directly by a visibility word,
   * which gives method names such as jml_check$pre_state_public$foo.
   */
  private static final String PRE_STATE = "pre_state_";
  private static final String POST_STATE = "post_state_";
  private static final String PUBLIC = "public";
  private static final String PROTECTED = "protected";
  private static final String PACKAGE = "package";
  private static final String PRIVATE = "private";
  /**
   * "$" is a legal character in a Java identifier, so names joined with it compile as ordinary
   * fields and methods.
   */
  private static final String SEPARATOR = "$";
  /**
   * JML_SURROGATE prefixes the field that holds a surrogate object. SURROGATE is the simple name
   * of the nested class generated inside an interface, reached as InterfaceName.JMLjassSurrogate.
   */
  private static final String JML_SURROGATE = "jml_surrogate";
  private static final String SURROGATE = "JMLjassSurrogate";

  /**
   * Method generates Java-code for the call of a pre-state variable.
   *
   * @param _method the method whose pre-state is accessed
   * @param _class The class where <code>_method</code> is declared
   * @param _visibility the visibility of the specification case
   * @return string representing Java-code for the call
   */

  public static String generateJavaCodeForPreStateVariableCall
          (AbstractMethodReflection _method, ClassReflection _class,
           String _visibility) {

    // Example: visibility "public", class a.b.C and method foo give jml_precond$public$a_b_C$foo.
    // Dots are replaced because they cannot appear in an identifier. The result must match a field
    // emitted by generateJavaCodeForPreStateVariables.
    return "jml_precond" + SEPARATOR + _visibility + SEPARATOR + _class.
            getName().replace(".", "_") + SEPARATOR +
            _method.getName();
  }

  /**
   * Method generates Java-code for the call of a post-state variable.
   *
   * @param _method the method whose post-state is accessed
   * @param _class The class where <code>_method</code> is declared
   * @param _visibility the visibility of the specification case
   * @return string representing Java-code for the call
   */

  public static String generateJavaCodeForPostStateVariableCall
          (AbstractMethodReflection _method, ClassReflection _class,
           String _visibility) {

    // Same scheme as the pre-state call, with the jml_postcond prefix. For class a.b.C, visibility
    // "package" and method foo it yields jml_postcond$package$a_b_C$foo, the name of a field from
    // generateJavaCodeForPostStateVariables.
    return "jml_postcond" + SEPARATOR + _visibility + SEPARATOR + _class.
            getName().replace(".", "_") + SEPARATOR +
            _method.getName();
  }

  /**
   * Method generates Java-code for the pre-state variables of a given
   * class.
   *
   * @param _class the class whose pre-state variables are created
   * @return string representing Java-code for the pre-state variables
   */

  public static String generateJavaCodeForPreStateVariables
          (ClassReflection _class) {

    // Collects one field declaration per line. The result is the empty string when no member of
    // the class has any specification case.
    String javaCode = "";

    // Declared methods, inherited methods and constructors are walked in that order, and each
    // contributes slots for every visibility in which it has a specification case.
    MethodReflection[] declaredMethods = _class.getDeclaredMethods();
    MethodReflection[] inheritedMethods = _class.getInheritedMethods();
    ConstructorReflection[] constructors = _class.getConstructors();

    // Generating for each declared method pre-state-variables

    for(int i = 0; i < declaredMethods.length; i++) {

      // One boolean[] slot is created per class that contributes a public case, named after that
      // class. Cases from different ancestors of the same method therefore land in separate
      // fields.
      if(declaredMethods[i].hasPublicSpec()) {

        ClassReflection[] specClasses = declaredMethods[i].getPublicSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          // A static method gets a static slot, so that its static check methods can assign the
          // field without an instance.
          javaCode += "private " +
                  (declaredMethods[i].isStatic() ? "static " : "") +
               "boolean[] " + "jml_precond" + SEPARATOR + PUBLIC + SEPARATOR +
                  specClasses[j].getName().replace(".", "_") +
                  SEPARATOR + declaredMethods[i].getName() + ";\n";
        }
      }

      if(declaredMethods[i].hasPackageSpec()) {

        ClassReflection[] specClasses = declaredMethods[i].getPackageSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          javaCode += "private " +
                  (declaredMethods[i].isStatic() ? "static " : "") +
               "boolean[] " + "jml_precond" + SEPARATOR + PACKAGE + SEPARATOR +
                  specClasses[j].getName().replace(".", "_") +
                  SEPARATOR + declaredMethods[i].getName() + ";\n";
        }
      }

      if(declaredMethods[i].hasProtectedSpec()) {

        ClassReflection[] specClasses = declaredMethods[i].getProtectedSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          javaCode += "private " +
                  (declaredMethods[i].isStatic() ? "static " : "") +
               "boolean[] " + "jml_precond" + SEPARATOR + PROTECTED + SEPARATOR +
                  specClasses[j].getName().replace(".", "_") + SEPARATOR +
                  declaredMethods[i].getName() + ";\n";
        }
      }

      // The private slot is keyed to _class itself rather than to a list of spec classes, so each
      // member gets at most one private pre-state field.
      if(declaredMethods[i].hasPrivateSpec()) {

        javaCode += "private " +
                (declaredMethods[i].isStatic() ? "static " : "") +
             "boolean[] " + "jml_precond" + SEPARATOR + PRIVATE + SEPARATOR +
                _class.getName().replace(".", "_") +
                SEPARATOR + declaredMethods[i].getName() + ";\n";
      }
    }

    // Generating for each inherited method pre-state-variables

    for(int i = 0; i < inheritedMethods.length; i++) {

      // Inherited methods get exactly the same slots as declared ones. The slot name still uses
      // the method's own name, so a declared and an inherited method with equal names map to the
      // same identifier.
      if(inheritedMethods[i].hasPublicSpec()) {

        ClassReflection[] specClasses = inheritedMethods[i].getPublicSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          javaCode += "private " +
                  (inheritedMethods[i].isStatic() ? "static " : "") +
               "boolean[] " + "jml_precond" + SEPARATOR + PUBLIC + SEPARATOR +
                  specClasses[j].getName().replace(".", "_") +
                  SEPARATOR + inheritedMethods[i].getName() + ";\n";
        }
      }

      if(inheritedMethods[i].hasPackageSpec()) {

        ClassReflection[] specClasses = inheritedMethods[i].getPackageSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          javaCode += "private " +
                  (inheritedMethods[i].isStatic() ? "static " : "") +
               "boolean[] " + "jml_precond" + SEPARATOR + PACKAGE + SEPARATOR +
                  specClasses[j].getName().replace(".", "_") +
                  SEPARATOR + inheritedMethods[i].getName() + ";\n";
        }
      }

      if(inheritedMethods[i].hasProtectedSpec()) {

        ClassReflection[] specClasses = inheritedMethods[i].getProtectedSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          javaCode += "private " +
                  (inheritedMethods[i].isStatic() ? "static " : "") +
               "boolean[] " + "jml_precond" + SEPARATOR + PROTECTED + SEPARATOR +
                  specClasses[j].getName().replace(".", "_") + SEPARATOR +
                  inheritedMethods[i].getName() + ";\n";
        }
      }

      // As with declared methods, the private slot of an inherited method is named after _class.
      if(inheritedMethods[i].hasPrivateSpec()) {

        javaCode += "private " +
                (inheritedMethods[i].isStatic() ? "static " : "") +
             "boolean[] " + "jml_precond" + SEPARATOR + PRIVATE + SEPARATOR +
                _class.getName().replace(".", "_") +
                SEPARATOR + inheritedMethods[i].getName() + ";\n";
      }
    }

    // Generating for each constructor pre-state-variables

    for(int i = 0; i < constructors.length; i++) {

      // Constructors never receive "static": their check methods always run in an instance
      // context.
      if(constructors[i].hasPublicSpec()) {

        ClassReflection[] specClasses = constructors[i].getPublicSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          javaCode += "private " +
               "boolean[] " + "jml_precond" + SEPARATOR + PUBLIC + SEPARATOR +
                  specClasses[j].getName().replace(".", "_") +
                  SEPARATOR + constructors[i].getName() + ";\n";
        }
      }

      if(constructors[i].hasPackageSpec()) {

        ClassReflection[] specClasses = constructors[i].getPackageSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          javaCode += "private " +
               "boolean[] " + "jml_precond" + SEPARATOR + PACKAGE + SEPARATOR +
                  specClasses[j].getName().replace(".", "_") +
                  SEPARATOR + constructors[i].getName() + ";\n";
        }
      }

      if(constructors[i].hasProtectedSpec()) {

        ClassReflection[] specClasses = constructors[i].getProtectedSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          javaCode += "private " +
               "boolean[] " + "jml_precond" + SEPARATOR + PROTECTED + SEPARATOR +
                  specClasses[j].getName().replace(".", "_") + SEPARATOR +
                  constructors[i].getName() + ";\n";
        }
      }

      if(constructors[i].hasPrivateSpec()) {

        javaCode += "private " +
             "boolean[] " + "jml_precond" + SEPARATOR + PRIVATE + SEPARATOR +
                _class.getName().replace(".", "_") +
                SEPARATOR + constructors[i].getName() + ";\n";
      }
    }
    // Example: a non-static method foo with one public case from a.I and a private case in a.C
    // yields two lines, "private boolean[] jml_precond$public$a_I$foo;" and "private boolean[]
    // jml_precond$private$a_C$foo;".
    return javaCode;
  }

  /**
   * Method generates Java-code for the post-state variables of a given
   * class.
   *
   * @param _class the class whose post-state variables are created
   * @return string representing Java-code for the post-state variables
   */

  public static String generateJavaCodeForPostStateVariables
          (ClassReflection _class) {

    // Mirrors generateJavaCodeForPreStateVariables line for line, but with the jml_postcond
    // prefix. The catch blocks of the normal and exceptional post-state checkers store failed
    // inherited results in these slots.
    String javaCode = "";

    MethodReflection[] declaredMethods = _class.getDeclaredMethods();
    MethodReflection[] inheritedMethods = _class.getInheritedMethods();
    ConstructorReflection[] constructors = _class.getConstructors();

    // Generate for each declared method post-state variables

    for(int i = 0; i < declaredMethods.length; i++) {

      // One slot per class contributing a public case. Normal and exceptional post-state checks of
      // the same method share this slot.
      if(declaredMethods[i].hasPublicSpec()) {

        ClassReflection[] specClasses = declaredMethods[i].getPublicSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          javaCode += "private " +
                  (declaredMethods[i].isStatic() ? "static " : "") +
               "boolean[] " + "jml_postcond" + SEPARATOR + PUBLIC + SEPARATOR +
                  specClasses[j].getName().replace(".", "_") +
                  SEPARATOR + declaredMethods[i].getName() + ";\n";
        }
      }

      if(declaredMethods[i].hasPackageSpec()) {

        ClassReflection[] specClasses = declaredMethods[i].getPackageSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          javaCode += "private " +
                  (declaredMethods[i].isStatic() ? "static " : "") +
               "boolean[] " + "jml_postcond" + SEPARATOR + PACKAGE + SEPARATOR +
                  specClasses[j].getName().replace(".", "_") +
                  SEPARATOR + declaredMethods[i].getName() + ";\n";
        }
      }

      if(declaredMethods[i].hasProtectedSpec()) {

        ClassReflection[] specClasses = declaredMethods[i].getProtectedSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          javaCode += "private " +
                  (declaredMethods[i].isStatic() ? "static " : "") +
               "boolean[] " + "jml_postcond" + SEPARATOR + PROTECTED + SEPARATOR +
                  specClasses[j].getName().replace(".", "_") + SEPARATOR +
                  declaredMethods[i].getName() + ";\n";
        }
      }

      // A single private post-state slot per member, named after _class.
      if(declaredMethods[i].hasPrivateSpec()) {

        javaCode += "private " +
                (declaredMethods[i].isStatic() ? "static " : "") +
             "boolean[] " + "jml_postcond" + SEPARATOR + PRIVATE + SEPARATOR +
                _class.getName().replace(".", "_") +
                SEPARATOR + declaredMethods[i].getName() + ";\n";
      }
    }

    // Generate for each inherited method post-state variables

    for(int i = 0; i < inheritedMethods.length; i++) {

      if(inheritedMethods[i].hasPublicSpec()) {

        ClassReflection[] specClasses = inheritedMethods[i].getPublicSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          javaCode += "private " +
                  (inheritedMethods[i].isStatic() ? "static " : "") +
               "boolean[] " + "jml_postcond" + SEPARATOR + PUBLIC + SEPARATOR +
                  specClasses[j].getName().replace(".", "_") +
                  SEPARATOR + inheritedMethods[i].getName() + ";\n";
        }
      }

      if(inheritedMethods[i].hasPackageSpec()) {

        ClassReflection[] specClasses = inheritedMethods[i].getPackageSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          javaCode += "private " +
                  (inheritedMethods[i].isStatic() ? "static " : "") +
               "boolean[] " + "jml_postcond" + SEPARATOR + PACKAGE + SEPARATOR +
                  specClasses[j].getName().replace(".", "_") +
                  SEPARATOR + inheritedMethods[i].getName() + ";\n";
        }
      }

      if(inheritedMethods[i].hasProtectedSpec()) {

        ClassReflection[] specClasses = inheritedMethods[i].getProtectedSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          javaCode += "private " +
                  (inheritedMethods[i].isStatic() ? "static " : "") +
               "boolean[] " + "jml_postcond" + SEPARATOR + PROTECTED + SEPARATOR +
                  specClasses[j].getName().replace(".", "_") + SEPARATOR +
                  inheritedMethods[i].getName() + ";\n";
        }
      }

      if(inheritedMethods[i].hasPrivateSpec()) {

        javaCode += "private " +
                (inheritedMethods[i].isStatic() ? "static " : "") +
             "boolean[] " + "jml_postcond" + SEPARATOR + PRIVATE + SEPARATOR +
                _class.getName().replace(".", "_") +
                SEPARATOR + inheritedMethods[i].getName() + ";\n";
      }
    }

    // Generate for each constructor post-state variables

    for(int i = 0; i < constructors.length; i++) {

      // Constructor post-state slots are instance fields, unlike those of static methods.
      if(constructors[i].hasPublicSpec()) {

        ClassReflection[] specClasses = constructors[i].getPublicSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          javaCode += "private " +
               "boolean[] " + "jml_postcond" + SEPARATOR + PUBLIC + SEPARATOR +
                  specClasses[j].getName().replace(".", "_") +
                  SEPARATOR + constructors[i].getName() + ";\n";
        }
      }

      if(constructors[i].hasPackageSpec()) {

        ClassReflection[] specClasses = constructors[i].getPackageSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          javaCode += "private " +
               "boolean[] " + "jml_postcond" + SEPARATOR + PACKAGE + SEPARATOR +
                  specClasses[j].getName().replace(".", "_") +
                  SEPARATOR + constructors[i].getName() + ";\n";
        }
      }

      if(constructors[i].hasProtectedSpec()) {

        ClassReflection[] specClasses = constructors[i].getProtectedSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          javaCode += "private " +
               "boolean[] " + "jml_postcond" + SEPARATOR + PROTECTED + SEPARATOR +
                  specClasses[j].getName().replace(".", "_") + SEPARATOR +
                  constructors[i].getName() + ";\n";
        }
      }

      if(constructors[i].hasPrivateSpec()) {

        javaCode += "private " +
             "boolean[] " + "jml_postcond" + SEPARATOR + PRIVATE + SEPARATOR +
                _class.getName().replace(".", "_") +
                SEPARATOR + constructors[i].getName() + ";\n";
      }
    }

    // Returns the empty string when no member has a specification case.
    return javaCode;
  }

  /**
   * Method generates Java-code for the reference on the surrogate class
   * of a certain interface.
   *
   * @param _interface an interface to which the surrogate class belongs to
   * @return string representing the Java-code for the surrogate reference
   */

  public static String generateJavaCodeForSurrogateVariableDeclaration
          (ClassReflection _interface) {

    // Example: interface a.I gives a javadoc line and "private a.I.JMLjassSurrogate
    // jml_surrogate$a_I;". The field type and field name both use getGenericName, while the
    // javadoc uses getName. The field name must equal what
    // generateJavaCodeForSurrogateVariableCall produces.
    String javaCode =

            "/** Field holds a reference on the surrogate class of interface " +
            _interface.getName() + "*/\n" +
            "private " + _interface.getGenericName() + "." +
            SURROGATE + " " + JML_SURROGATE + SEPARATOR +
            _interface.getGenericName().replace(".", "_") +
            ";\n";

    return javaCode;
  }

  /**
   *  Generates Java-code for the surrogate variables that are allocated to
   *  a certain class.
   *
   *  @param _class a reference to the class for which to produce the code
   *  @return a string containing the Java-code for the surrogate variables
   */

  public static String generateJavaCodeForSurrogateVariables
          (ClassReflection _class) {

    // Gathers every interface that contributes a public, package or protected case to any member,
    // then declares one surrogate field for each. Private cases never add an interface here.
    String javaCode = "";

    MethodReflection[] declaredMethods = _class.getDeclaredMethods();
    MethodReflection[] inheritedMethods = _class.getInheritedMethods();
    ConstructorReflection[] constructors = _class.getConstructors();

    // Determining the classes for which to create fields for

    Vector<ClassReflection> relevantClasses = new Vector<ClassReflection>();

    // The contains check keeps the list duplicate-free, so an interface that specifies several
    // methods still gets only one field. Vector.contains compares with equals.
    for(int i = 0; i < declaredMethods.length; i++) {

      if(declaredMethods[i].hasPublicSpec()) {

        ClassReflection[] specClasses = declaredMethods[i].getPublicSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          // Only interfaces are kept. Cases inherited from superclasses are reached through super
          // and need no surrogate.
          if(specClasses[j].isInterface() &&
             !relevantClasses.contains(specClasses[j])) {

            relevantClasses.add(specClasses[j]);
          }
        }
      }

      if(declaredMethods[i].hasPackageSpec()) {

        ClassReflection[] specClasses = declaredMethods[i].getPackageSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          if(specClasses[j].isInterface() &&
             !relevantClasses.contains(specClasses[j])) {

            relevantClasses.add(specClasses[j]);
          }
        }
      }

      if(declaredMethods[i].hasProtectedSpec()) {

        ClassReflection[] specClasses = declaredMethods[i].getProtectedSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          if(specClasses[j].isInterface() &&
             !relevantClasses.contains(specClasses[j])) {

            relevantClasses.add(specClasses[j]);
          }
        }
      }
    }

     // Inherited methods are scanned with the same three visibility checks as declared ones.
     for(int i = 0; i < inheritedMethods.length; i++) {

      if(inheritedMethods[i].hasPublicSpec()) {

        ClassReflection[] specClasses = inheritedMethods[i].getPublicSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          if(specClasses[j].isInterface() &&
             !relevantClasses.contains(specClasses[j])) {

            relevantClasses.add(specClasses[j]);
          }
        }
      }

      if(inheritedMethods[i].hasPackageSpec()) {

        ClassReflection[] specClasses = inheritedMethods[i].getPackageSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          if(specClasses[j].isInterface() &&
             !relevantClasses.contains(specClasses[j])) {

            relevantClasses.add(specClasses[j]);
          }
        }
      }

      if(inheritedMethods[i].hasProtectedSpec()) {

        ClassReflection[] specClasses = inheritedMethods[i].getProtectedSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          if(specClasses[j].isInterface() &&
             !relevantClasses.contains(specClasses[j])) {

            relevantClasses.add(specClasses[j]);
          }
        }
      }
    }

    // Constructor specification cases can also name interfaces, which are added here.
    for(int i = 0; i < constructors.length; i++) {

      if(constructors[i].hasPublicSpec()) {

        ClassReflection[] specClasses = constructors[i].getPublicSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          if(specClasses[j].isInterface() &&
             !relevantClasses.contains(specClasses[j])) {

            relevantClasses.add(specClasses[j]);
          }
        }
      }

      if(constructors[i].hasPackageSpec()) {

        ClassReflection[] specClasses = constructors[i].getPackageSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          if(specClasses[j].isInterface() &&
             !relevantClasses.contains(specClasses[j])) {

            relevantClasses.add(specClasses[j]);
          }
        }
      }

      if(constructors[i].hasProtectedSpec()) {

        ClassReflection[] specClasses = constructors[i].getProtectedSpecClasses();

        for(int j = 0; j < specClasses.length; j++) {

          if(specClasses[j].isInterface() &&
             !relevantClasses.contains(specClasses[j])) {

            relevantClasses.add(specClasses[j]);
          }
        }
      }
    }

    // Creating the references

    for(int i = 0; i < relevantClasses.size(); i++) {

      // Declarations are emitted in the order the interfaces were first found.
      javaCode += generateJavaCodeForSurrogateVariableDeclaration(relevantClasses.get(i));
    }

    // Returns the empty string when no interface contributes a case.
    return javaCode;
  }

  /**
   *  Generates Java-code for calling a certain surrogate variable.
   *
   *  @param _interface the interface to which the surrogate variable was
   *  allocated
   *  @return a string representing the Java-code for calling the surrogate
   *  variable
   */

  public static String generateJavaCodeForSurrogateVariableCall
          (ClassReflection _interface) {

    // Example: interface a.I yields jml_surrogate$a_I, the same identifier that
    // generateJavaCodeForSurrogateVariableDeclaration declares.
    String javaCode = JML_SURROGATE + SEPARATOR + _interface.
            getGenericName().replace(".", "_");

    return javaCode;
  }

  /**
   *  Generates Java-code for surrogate classes.
   *
   *  @param _interface the interface for which to generate the code
   *  @return a string representing the Java-code for the surrogate class
   */

  public static String generateJavaCodeForSurrogateClass
          (ClassReflection _interface) {

    // The surrogate is emitted as a nested class of the interface. The header gets one tab and
    // members get two, and multi-line pieces are re-indented by replacing every "\n" with
    // "\n\t\t".
    String javaCode = "";

    // Print header information

    javaCode += "\tpublic final class " + SURROGATE + " implements " +
            _interface.getName() + " {\n";
    javaCode += "\n";
    // The generated class implements the interface itself, so it must give a body for each
    // interface method. It forwards each one to instanceReference below.
    javaCode += "\t\t/** Field holds reference on implementing class.*/\n";
    // instanceReference is the object that implements the interface. It is set by the generated
    // constructor and is the target of every delegating method and of non-static model-field
    // evaluation.
    javaCode += "\t\tprivate " + _interface.getName() +
            " instanceReference;\n";
    javaCode += "\n";
    // Surrogate fields for interfaces that specify this interface's methods. The leading "\t\t"
    // indents the first line and the replace indents the rest.
    javaCode += "\t\t" + generateJavaCodeForSurrogateVariables(_interface).
            replace("\n" , "\n\t\t");
    javaCode += "\n";

    // Generate variables for pre and post-state results.

    javaCode += "\t\t// Variables for pre-state results.\n";
    // The surrogate keeps its own pre- and post-state slots, because the check methods emitted
    // into it assign them.
    javaCode += "\t\t" + generateJavaCodeForPreStateVariables(_interface).
            replace("\n" , "\n\t\t");
    javaCode += "\n";
    javaCode += "\t\t// Variables for post-state results.\n";
    javaCode += "\t\t" + generateJavaCodeForPostStateVariables(_interface).
            replace("\n" , "\n\t\t");
    javaCode += "\n";

    // The generated constructor takes the implementing object, which is typically passed as "this"
    // from an instance initializer built by generateJavaCodeForInstanceInitializers.
    javaCode += "\t\tpublic " + SURROGATE + "(" + _interface.getName() +
            " _instanceReference) {\n";
    javaCode += "\t\t\tinstanceReference = _instanceReference;\n";
    javaCode += "\t\t}\n";
    javaCode += "\n";

    // Declaring variables for possible \old-expressions

    OldExpression[] oldVars = _interface.getOldVariables();

    // Each \old expression of the interface becomes a protected static field typed by the
    // expression's type. Pre-state code writes it and post-state code reads it.
    for(int i = 0; i < oldVars.length; i++) {

      String output =
              "/** Field holds the value of an \\old-expression in a pre-state.*/\n" +
              "\t\tprotected static " + oldVars[i].getType().getName() + " " +
              oldVars[i].getOldVariable() + ";\n\n";

      // The field text starts with its javadoc, so this prefix indents the javadoc and the
      // declaration follows on the indented next line.
      javaCode += "\t\t" + output;
    }

    // Declaring methods for evaluating quantified expressions

    javaCode += "\t\t" + generateJavaCodeForQuantifiedExpression
            (_interface.getQuantifiedExpressions()).replace("\n", "\n\t\t");

    // Next come the instance initializer for the surrogate class, then the methods that delegate
    // declared and inherited interface methods.
    javaCode += "\n";

    // Building a initializer block for initializing constructor references
    // on surrogate classes.

    javaCode += generateJavaCodeForInstanceInitializers(_interface);
    javaCode += "\n";

    // Declared interface methods are delegated first. The length test only skips an empty loop.
    MethodReflection[] interfaceMethods = _interface.getDeclaredMethods();

    // Delegating methods for all declared methods of an interface

    if(interfaceMethods.length > 0) {

      for(int i = 0; i < interfaceMethods.length; i++) {

        // The ABSTRACT bit is cleared because interface methods carry it and the surrogate must
        // give them bodies. The remaining modifiers are filtered to those allowed on methods.
        javaCode += "\t\t" +
                ModifierSet.modifiersToString(interfaceMethods[i].getModifiers() & ~ModifierSet.ABSTRACT,ModifierSet.METHOD_MODIFIER) +
                " ";
        // The generic type parameters come first, then the result type's generic name, formatted
        // through ClassPool.arrayToTypeName.
        javaCode += generateJavaCodeForTypeParameters(interfaceMethods[i]) + ClassPool.arrayToTypeName
                (interfaceMethods[i].getResultType().getGenericName());
        // toString is placed between the result type and the body, so it must render the method's
        // name and parameter list.
        javaCode += " " + interfaceMethods[i].toString() + " {\n";
        javaCode += "\t\t\t";

        // Non-void methods return the forwarded result. Void ones just call through.
        if(!interfaceMethods[i].getResultType().isVoid()) {

          javaCode += "return ";
        }

        javaCode += "instanceReference." + interfaceMethods[i].getMethodName() +
                "(";

        // Arguments are forwarded by their parameter names, in declaration order and separated by
        // ", ". Example: foo(int a, int b) becomes instanceReference.foo(a, b).
        FieldReflection[] formalParams = interfaceMethods[i].getFormalParameters();

        for(int j = 0; j < formalParams.length; j++) {

          javaCode += formalParams[j].getName();
          javaCode += (j == formalParams.length - 1 ? "" : ", ");
        }

        javaCode += ");\n";
        javaCode += "\t\t}\n\n";
      }
    }

    // Methods inherited by the interface are delegated in the same way, but the result type is
    // written with getName instead of the generic name.
    interfaceMethods = _interface.getInheritedMethods();

    // Delegating methods for all inherited methods of an interface

    if(interfaceMethods.length > 0) {

      for(int i = 0; i < interfaceMethods.length; i++) {

        javaCode += "\t\t" +
                ModifierSet.modifiersToString(interfaceMethods[i].getModifiers() & ~ModifierSet.ABSTRACT,ModifierSet.METHOD_MODIFIER) +
                " ";
        javaCode += generateJavaCodeForTypeParameters(interfaceMethods[i]) + interfaceMethods[i].getResultType().getName();
        javaCode += " " + interfaceMethods[i].toString() + " {\n";
        javaCode += "\t\t\t";

        if(!interfaceMethods[i].getResultType().isVoid()) {

          javaCode += "return ";
        }

        javaCode += "instanceReference." + interfaceMethods[i].getMethodName() +
                "(";

        FieldReflection[] formalParams = interfaceMethods[i].getFormalParameters();

        for(int j = 0; j < formalParams.length; j++) {

          javaCode += formalParams[j].getName();
          javaCode += (j == formalParams.length - 1 ? "" : ", ");
        }

        javaCode += ");\n";
        javaCode += "\t\t}\n\n";
      }
    }

    // The invariant, initially and constraint check methods are added next, each re-indented two
    // levels when the returned text is not empty.
    String instance_invariants = generateJavaCodeForInstanceInvariants(_interface);

    if(!instance_invariants.equals("")) {

      javaCode += "\t\t" + instance_invariants.replace("\n", "\n\t\t");
    }

    javaCode += "\n";

    String static_invariants = generateJavaCodeForStaticInvariants(_interface);

    if(!static_invariants.equals("")) {

      javaCode += "\t\t" + static_invariants.replace("\n", "\n\t\t");
    }

    javaCode += "\n";

    String initiallies = generateJavaCodeForInitiallyClauses(_interface);

    if(!initiallies.equals("")) {

      javaCode += "\t\t" + initiallies.replace("\n", "\n\t\t");
    }

    javaCode += "\n";

    String instance_constraints = generateJavaCodeForInstanceConstraints(_interface);

    if(!instance_constraints.equals("")) {

      javaCode += "\t\t" + instance_constraints.replace("\n", "\n\t\t");
    }

    javaCode += "\n";

    // Static constraint checks follow the same pattern as the other class-level checks.
    String static_constraints = generateJavaCodeForStaticConstraints(_interface);

    if(!static_invariants.equals("")) {

      javaCode += "\t\t" + static_constraints.replace("\n", "\n\t\t");
    }

    javaCode += "\n";

    // Generate code for model fields

    FieldReflection[] modelFields = _interface.getModelFields();

    // Each model field becomes an evaluator method inside the surrogate. For a non-static field
    // this evaluator forwards to instanceReference.
    for(int i = 0; i < modelFields.length; i++) {

      String model_field = generateJavaCodeForModelField(_interface,modelFields[i]);

      javaCode += "\t\t" + model_field.replace("\n", "\n\t\t");
      javaCode += "\n";
    }

    // Generate methods dealing with pre- and post-state results of methods

    MethodReflection[] methods = _interface.getDeclaredMethods();
    // Per-method checker bodies follow. Each checker is passed the interface as the calling class,
    // so that the interface's own cases are inlined instead of being called.
    ConstructorReflection[] constructors = _interface.getConstructors();

    for(int i = 0; i < methods.length; i++) {

      MethodSpecification spec = methods[i].getMethodSpecification();

      // Declared methods need a public specification case here. Inherited methods and constructors
      // below need any specification case.
      if(methods[i].hasPublicSpec()) {

        // Public pre-state and normal post-state checkers are both emitted for the method. The
        // exceptional checker is added only when signals clauses exist.
        String checkingCode = generateJavaCodeForPrestateChecking(methods[i],_interface);

        javaCode += "\t\t" + checkingCode.replace("\n", "\n\t\t");

        checkingCode = generateJavaCodeForNormalPostStateChecking(methods[i],_interface);

        javaCode += "\t\t" + checkingCode.replace("\n", "\n\t\t");

        // In case of \signals- or \signals_only-clauses evaluation of
        // exceptional post-state is necessary.

        if(spec != null && spec.hasSignalsClauses()) {

          checkingCode = generateJavaCodeForExceptionalPostStateChecking(methods[i],_interface);

          javaCode += "\t\t" + checkingCode.replace("\n", "\n\t\t");
        }
      }
    }

    // Inherited methods and constructors with any specification case get checkers too. Their text
    // is prefixed with one tab and is not re-indented.
    methods = _interface.getInheritedMethods();

    for(int i = 0; i < methods.length; i++) {

      if(methods[i].hasSpec()) {

        MethodSpecification spec = methods[i].getMethodSpecification();

        String checkingCode = generateJavaCodeForPrestateChecking(methods[i],_interface);

        javaCode += "\t" + checkingCode;

        checkingCode = generateJavaCodeForNormalPostStateChecking(methods[i],_interface);

        javaCode += "\t" + checkingCode;

        // In case of \signals- or \signals_only-clauses evaluation of
        // exceptional post-state is necessary.

        if(spec != null && spec.hasSignalsClauses()) {

          checkingCode = generateJavaCodeForExceptionalPostStateChecking(methods[i],_interface);

          javaCode += "\t" + checkingCode;
        }
      }
    }

    // Constructors are checked with the same three generators, using hasSpec rather than
    // hasPublicSpec.
    for(int i = 0; i < constructors.length; i++) {

      if(constructors[i].hasSpec()) {

        MethodSpecification spec = constructors[i].getMethodSpecification();

        String checkingCode = generateJavaCodeForPrestateChecking(constructors[i],_interface);

        javaCode += "\t" + checkingCode;

        checkingCode = generateJavaCodeForNormalPostStateChecking(constructors[i],_interface);

        javaCode += "\t" + checkingCode;

        // In case of \signals- or \signals_only-clauses evaluation of
        // exceptional post-state is necessary.

        if(spec != null && spec.hasSignalsClauses()) {

          checkingCode = generateJavaCodeForExceptionalPostStateChecking(constructors[i],_interface);

          javaCode += "\t" + checkingCode;
        }
      }
    }

    // This closes the surrogate class. Everything that follows is emitted at one-tab depth, so it
    // belongs to the enclosing interface.
    javaCode += "\n\t}\n";
    javaCode += "\n";

    // The rest provides abstract versions of the helper-methods.

    modelFields = _interface.getModelFields();

    // The interface itself declares abstract model-field evaluators, which each implementing class
    // must provide.
    for(int i = 0; i < modelFields.length; i++) {

      String model_field = generateJavaCodeForAbstractModelField(_interface,modelFields[i]);

      javaCode += "\t" + model_field.replace("\n", "\n\t");
      javaCode += "\n";
    }

    // Abstract pre- and post-state check signatures are declared on the interface for its declared
    // methods.
    methods = _interface.getDeclaredMethods();

    for(int i = 0; i < methods.length; i++) {

      // Helper methods and methods without a specification are skipped. The abstract builders
      // dereference the specification without a null check, so the null test must stay.
      if(!methods[i].isHelper() && methods[i].getMethodSpecification() != null) {

        String checkingCode = generateJavaCodeForAbstractPrestateChecking(methods[i]);

        javaCode += "\t" + checkingCode.replace("\n", "\n\t");
        javaCode += "\n";

        checkingCode = generateJavaCodeForAbstractPostStateChecking(methods[i]);

        javaCode += "\t" + checkingCode;
      }
    }

    // The result holds the whole nested class followed by the abstract interface members.
    return javaCode;
  }

  public static String generateJavaCodeForAbstractInstanceInvariants
          (ClassReflection _class) {

    // Returns only a bodiless declaration, ending in ";", when the class has at least one instance
    // invariant, and the empty string otherwise.
    String javaCode = "";

    InvariantClause[] invariants = _class.getInstanceInvariants();

    if(invariants != null && invariants.length > 0) {

      // With invariants present the emitted line is "public boolean
      // jml_check$instance_invariants$();".
      javaCode +=
              "/** Method is used to check instance invariants.*/\n" +
              "public boolean " + CHECK + SEPARATOR + INSTANCE_INVARIANTS +
              "$();\n";
    }

    return javaCode;
  }

  public static String generateJavaCodeForAbstractStaticInvariants
          (ClassReflection _class) {

    // Static counterpart of the abstract instance-invariant declaration: emitted only when static
    // invariants exist, otherwise the result is "".
    String javaCode = "";

    InvariantClause[] invariants = _class.getStaticInvariants();

    if(invariants != null && invariants.length > 0) {

      javaCode +=
              "/** Method is used to check static invariants.*/\n" +
              "public static boolean " + CHECK + SEPARATOR + STATIC_INVARIANTS +
              "$();\n";
    }

    return javaCode;
  }

  public static String generateJavaCodeForAbstractInstanceConstraints
          (ClassReflection _class) {

    // Emits "public boolean jml_check$instance_constraints();" as a declaration when instance
    // constraints exist, otherwise "".
    String javaCode = "";

    HistoryConstraint[] constraints = _class.getInstanceConstraints();

    if(constraints != null && constraints.length > 0) {

      javaCode +=
              "/** Method is used to check instance constraints.*/\n" +
              "public boolean " + CHECK + SEPARATOR + INSTANCE_CONSTRAINTS +
              "();\n";
    }

    return javaCode;
  }

  public static String generateJavaCodeForAbstractStaticConstraints
          (ClassReflection _class) {

    // Emits "public static boolean jml_check$static_constraints();" when static constraints exist,
    // otherwise "".
    String javaCode = "";

    HistoryConstraint[] constraints = _class.getStaticConstraints();

    if(constraints != null && constraints.length > 0) {

      javaCode +=
              "/** Method is used to check static constraints.*/\n" +
              "public static boolean " + CHECK + SEPARATOR + STATIC_CONSTRAINTS +
              "();\n";
    }

    return javaCode;
  }

  public static String generateJavaCodeForInstanceInvariants
          (ClassReflection _class) {

    // Always emits a complete method, even when the class has no invariants. In that case it only
    // chains to parents and returns true.
    String javaCode =
            "/** Method is used to check instance invariants.*/\n" +
            "public boolean " + CHECK + SEPARATOR + INSTANCE_INVARIANTS +
            "() {\n";

    // If one of the super-classes or implemented interfaces has specifications
    // themself - invoke its specification-check method.

    ClassReflection[] extendedClasses = _class.getExtendsList();
    // Parent checks run before the class's own invariants. That way, a failure in an ancestor
    // surfaces first.
    ClassReflection[] implementedInterfaces = _class.getImplementsList();

    // For each spec-bearing parent, an interface is reached through its surrogate field and a
    // class through super.
    for(int i = 0; i < extendedClasses.length; i++) {

      if(extendedClasses[i].hasJMLSpecifications()) {

        javaCode += "\t";

        if(extendedClasses[i].isInterface()) {

          javaCode += generateJavaCodeForSurrogateVariableCall(extendedClasses[i]) +
                  ".";
        }
        else {

          javaCode += "super.";
        }

        javaCode += CHECK + SEPARATOR + INSTANCE_INVARIANTS + "();\n";
      }
    }

    // Implemented interfaces are always reached through their surrogate fields.
    for(int i = 0; i < implementedInterfaces.length; i++) {

      if(implementedInterfaces[i].hasJMLSpecifications()) {

        // The surrogate is null while a superclass constructor runs (it calls this check too).
        javaCode += "\tif (" + generateJavaCodeForSurrogateVariableCall(implementedInterfaces[i]) + " != null) ";
        javaCode += generateJavaCodeForSurrogateVariableCall(implementedInterfaces[i]) +
                ".";
        javaCode += CHECK + SEPARATOR + INSTANCE_INVARIANTS + "();\n";
      }
    }

    // Each invariant contributes the statement produced by its generateJavaCode. The method itself
    // has no other failure path.
    InvariantClause[] invariants = _class.getInstanceInvariants();

    if (invariants != null && invariants.length > 0) {

      for (int i = 0; i < invariants.length; i++) {

        javaCode = javaCode + "\t" + invariants[i].generateJavaCode() + "\n";
      }
    }

    // The generated method returns true whenever it completes normally. Any failure has to come
    // from the clause statements above.
    javaCode += "\treturn true;\n}\n";

    return javaCode;
  }

  public static String generateJavaCodeForStaticInvariants
          (ClassReflection _class) {

    // Static context: there is no super and no this, so parents are called by qualified name.
    String javaCode =
            "/** Method is used to check static invariants.*/\n" +
            "public static boolean " + CHECK + SEPARATOR + STATIC_INVARIANTS +
            "() {\n";

    InvariantClause[] invariants = _class.getStaticInvariants();

    // If one of the super-classes or implemented interfaces has specifications
    // themself - invoke its specification-check method.

    ClassReflection[] extendedClasses = _class.getExtendsList();
    ClassReflection[] implementedInterfaces = _class.getImplementsList();

    for(int i = 0; i < extendedClasses.length; i++) {

      if(extendedClasses[i].hasJMLSpecifications()) {

        if(extendedClasses[i].isInterface()) {

          // Example: static invariants of an extended interface a.I are called as
          // a.I.JMLjassSurrogate.jml_check$static_invariants().
          javaCode += "\t" + extendedClasses[i].getName() + "." + SURROGATE +
                  "." + CHECK + SEPARATOR + STATIC_INVARIANTS + "();\n";
        }
        else {

          // A spec-bearing superclass a.B is called as a.B.jml_check$static_invariants().
          javaCode += "\t" + extendedClasses[i].getName() + "." + CHECK + SEPARATOR +
                  STATIC_INVARIANTS + "();\n";
        }
      }
    }

    // Implemented interfaces always use the nested surrogate class, because a static call cannot
    // go through a surrogate instance field.
    for(int i = 0; i < implementedInterfaces.length; i++) {

      if(implementedInterfaces[i].hasJMLSpecifications()) {

        javaCode += "\t" + implementedInterfaces[i].getName() + "." + SURROGATE +
                "." + CHECK + SEPARATOR + STATIC_INVARIANTS + "();\n";
      }
    }

    if (invariants != null && invariants.length > 0) {

      for (int i = 0; i < invariants.length; i++) {

        javaCode = javaCode + "\t" + invariants[i].generateJavaCode() + "\n";
      }
    }

    // As with the instance version, the generated method returns true on normal completion.
    javaCode += "\treturn true;\n}\n";

    return javaCode;
  }

  public static String generateJavaCodeForInstanceConstraints
          (ClassReflection _class) {

    // Same structure as the instance-invariant check: parents first, via super or a surrogate
    // field, then the class's own history constraints, then "return true".
    String javaCode =
            "/** Method is used to check instance constraints.*/\n" +
            "public boolean " + CHECK + SEPARATOR + INSTANCE_CONSTRAINTS +
            "() {\n";

    HistoryConstraint[] constraints = _class.getInstanceConstraints();

    // If one of the super-classes or implemented interfaces has specifications
    // themself - invoke its specification-check method.

    ClassReflection[] extendedClasses = _class.getExtendsList();
    ClassReflection[] implementedInterfaces = _class.getImplementsList();

    for(int i = 0; i < extendedClasses.length; i++) {

      if(extendedClasses[i].hasJMLSpecifications()) {

        javaCode += "\t";

        if(extendedClasses[i].isInterface()) {

          javaCode += generateJavaCodeForSurrogateVariableCall(extendedClasses[i]) +
                  ".";
        }
        else {

          javaCode += "super.";
        }

        javaCode += CHECK + SEPARATOR + INSTANCE_CONSTRAINTS + "();\n";
      }
    }

    // For constraints, the call on an implemented interface's surrogate is emitted without a null
    // guard.
    for(int i = 0; i < implementedInterfaces.length; i++) {

      if(implementedInterfaces[i].hasJMLSpecifications()) {

        javaCode += "\t";
        javaCode += generateJavaCodeForSurrogateVariableCall(implementedInterfaces[i]) +
                ".";
        javaCode += CHECK + SEPARATOR + INSTANCE_CONSTRAINTS + "();\n";
      }
    }

    if (constraints != null && constraints.length > 0) {

      for (int i = 0; i < constraints.length; i++) {

        // Each history constraint supplies its own statement text.
        javaCode = javaCode + "\t" + constraints[i].generateJavaCode() + "\n";
      }
    }

    javaCode += "\treturn true;\n}\n";

    return javaCode;
  }

  public static String generateJavaCodeForStaticConstraints
          (ClassReflection _class) {

    HistoryConstraint[] constraints = _class.getStaticConstraints();

    // Static constraint check: parents are called by qualified name, as in the static invariant
    // check.
    String javaCode =
            "/** Method is used to check static constraints.*/\n" +
            "public static boolean " + CHECK + SEPARATOR + STATIC_CONSTRAINTS +
            "() {\n";

    // If one of the super-classes or implemented interfaces has specifications
    // themself - invoke its specification-check method.

    ClassReflection[] extendedClasses = _class.getExtendsList();
    ClassReflection[] implementedInterfaces = _class.getImplementsList();

    // An interface parent is reached as Name.JMLjassSurrogate and a class parent as Name.
    for(int i = 0; i < extendedClasses.length; i++) {

      if(extendedClasses[i].hasJMLSpecifications()) {

        if(extendedClasses[i].isInterface()) {

          javaCode += "\t" + extendedClasses[i].getName() + "." + SURROGATE +
                  "." + CHECK + SEPARATOR + STATIC_CONSTRAINTS + "();\n";
        }
        else {

          javaCode += "\t" + extendedClasses[i].getName() + "." + CHECK + SEPARATOR +
                  STATIC_CONSTRAINTS + "();\n";
        }
      }
    }

    for(int i = 0; i < implementedInterfaces.length; i++) {

      if(implementedInterfaces[i].hasJMLSpecifications()) {

        javaCode += "\t" + implementedInterfaces[i].getName() + "." + SURROGATE +
                "." + CHECK + SEPARATOR + STATIC_CONSTRAINTS + "();\n";
      }
    }

    if (constraints != null && constraints.length > 0) {

      for (int i = 0; i < constraints.length; i++) {

        javaCode = javaCode + "\t" + constraints[i].generateJavaCode() + "\n";
      }
    }

    javaCode += "\treturn true;\n}\n";

    return javaCode;
  }

  public static String generateJavaCodeForAbstractModelField(ClassReflection _class,
                                                      FieldReflection _modelField) {

    // Declares, without a body, the evaluator for a model field. Example: model field size of type
    // int gives "int jml_evaluate$model_field$size();" after the field's modifiers.
    String javaCode = "";

    javaCode += "/** Method is used to represent model field " +
            _modelField.getName() + ".*/\n";
    // Unlike the concrete version, the field's modifiers are written without the METHOD_MODIFIER
    // filter.
    javaCode += ModifierSet.modifiersToString(_modelField.getModifiers());
    javaCode += " " + ClassPool.arrayToTypeName(_modelField.getType().getGenericName());
    javaCode += " " + EVALUATE + SEPARATOR + MODEL_FIELD + SEPARATOR +
            _modelField.getName() + "();\n";

    return javaCode;
  }

  public static String generateJavaCodeForModelField(ClassReflection _class,
                                                      FieldReflection _modelField) {

    // The abstraction function, when present, computes the model value directly. Otherwise the
    // value is delegated to another evaluator.
    AbstractExpression abstractionFunction = _modelField.getAbstractionFunction();

    String javaCode = "";

    javaCode += "/** Method is used to represent model field " +
            _modelField.getName() + ".*/\n";
    javaCode += ModifierSet.modifiersToString(_modelField.getModifiers(),ModifierSet.METHOD_MODIFIER);
    javaCode += " " + ClassPool.arrayToTypeName(_modelField.getType().getGenericName());
    javaCode += " " + EVALUATE + SEPARATOR + MODEL_FIELD + SEPARATOR +
            _modelField.getName() + "() {\n";

    // Inside an interface's surrogate, a non-static value belongs to the implementing object. A
    // static one is computed here or by the static evaluator.
    if(_class.isInterface()) {

      // A static model field of an interface uses its abstraction function when present. Otherwise
      // it uses the qualified static evaluator from generateJavaCodeForModelFieldCall.
      if(_modelField.isStatic()) {

        if(abstractionFunction != null) {

          javaCode += "\treturn " +
                  abstractionFunction.generateJavaCode() + ";\n";
        }
        else {

          javaCode += "\treturn " +
                  generateJavaCodeForModelFieldCall(_class,_modelField) +
                  ";\n";
        }
      }
      else {

        // Non-static fields are forwarded to the implementing object, for example "return
        // instanceReference.jml_evaluate$model_field$size();".
        javaCode += "\treturn instanceReference." +
                generateJavaCodeForModelFieldCall(_class,_modelField) +
                ";\n";
      }
    }
    else {

      // In a class, an abstraction function takes precedence over delegation to the declaring
      // type.
      if(abstractionFunction != null) {

        javaCode += "\treturn " +
                abstractionFunction.generateJavaCode() + ";\n";
      }
      else {

        // Delegation targets the type that declares the field, which may be the class itself, an
        // ancestor class or an interface.
        ClassReflection declaringClass = _modelField.getDeclaringClass();

        // Static delegation is by qualified name, going through the nested surrogate class when
        // the declaring type is an interface.
        if(_modelField.isStatic()) {

          if(declaringClass.isInterface()) {

            javaCode += "\treturn " + declaringClass.getName() + "." +
                    SURROGATE + "." +
                    generateJavaCodeForModelFieldCall(declaringClass,_modelField) +
                    ";\n";
          }
          else {

            javaCode += "\treturn " + declaringClass.getName() + "." +
                    generateJavaCodeForModelFieldCall(declaringClass,_modelField) +
                    ";\n";
          }
        }
        else {

          // A non-static field from an interface is evaluated through that interface's surrogate
          // field in this object.
          if(declaringClass.isInterface()) {

            javaCode += "\treturn " + generateJavaCodeForSurrogateVariableCall(declaringClass) +
                    "." + generateJavaCodeForModelFieldCall(declaringClass,_modelField) +
                    ";\n";
          }
          else {

            // For a class-declared non-static field, generateJavaCodeForModelFieldCall returns an
            // unqualified call.
            javaCode += "\treturn " +
                    generateJavaCodeForModelFieldCall(declaringClass,_modelField) +
                    ";\n";
          }
        }
      }
    }

    // The returned method has exactly one return statement.
    javaCode += "}\n";

    return javaCode;
  }

  public static String generateJavaCodeForInitiallyClauses
          (ClassReflection _class) {

    InitiallyClause[] initiallies = _class.getInitiallyClauses();

    // Always emits a full method. Like the instance invariant check, it chains to parents before
    // evaluating this class's initially clauses, then returns true.
    String javaCode =
            "/** Method is used to check initially clauses of model fields.*/\n" +
            "public boolean " + CHECK + SEPARATOR + INITIALLIES + "() {\n";

    ClassReflection[] extendedClasses = _class.getExtendsList();
    ClassReflection[] implementedInterfaces = _class.getImplementsList();

    // An extended interface is reached through its surrogate field and a superclass through super.
    for(int i = 0; i < extendedClasses.length; i++) {

      if(extendedClasses[i].hasJMLSpecifications()) {

        javaCode += "\t";

        if(extendedClasses[i].isInterface()) {

          javaCode += generateJavaCodeForSurrogateVariableCall(extendedClasses[i]) +
                  ".";
        }
        else {

          javaCode += "super.";
        }

        javaCode += CHECK + SEPARATOR + INITIALLIES + "();\n";
      }
    }

    // Implemented interfaces are guarded by the null test described in the existing comment.
    for(int i = 0; i < implementedInterfaces.length; i++) {

      if(implementedInterfaces[i].hasJMLSpecifications()) {

        // The surrogate is null while a superclass constructor runs (it calls this check too).
        javaCode += "\tif (" + generateJavaCodeForSurrogateVariableCall(implementedInterfaces[i]) + " != null) ";
        javaCode += generateJavaCodeForSurrogateVariableCall(implementedInterfaces[i]) +
                ".";
        javaCode += CHECK + SEPARATOR + INITIALLIES + "();\n";
      }
    }

    // Each initially clause appends its own statement text.
    if (initiallies != null && initiallies.length > 0) {

      for (int i = 0; i < initiallies.length; i++) {

        javaCode = javaCode + "\t" + initiallies[i].generateJavaCode()
                + "\n";
      }
    }

    javaCode += "\treturn true;\n}\n";

    return javaCode;
  }

  public static String generateJavaCodeForInstanceInitializers
          (ClassReflection _class) {

    // Returns a bare "{ ... }" instance initializer block. Its order matters: surrogates are
    // created, then original initializer statements are copied, then the initially check runs,
    // which calls through those surrogates.
    InitializerReflection[] initializers = _class.getInstanceInitializers();

    String javaCode = "{\n";
    ClassReflection[] implementedInterfaces = _class.getImplementsList();
    ClassReflection[] extendsList = _class.getExtendsList();

    // Create surrogate variables

    for(int i = 0; i < implementedInterfaces.length; i++) {

      // Each spec-bearing implemented interface gets its surrogate. Example: a.I gives
      // "jml_surrogate$a_I = new a.I.JMLjassSurrogate(this);".
      if(implementedInterfaces[i].hasJMLSpecifications()) {

        javaCode += "\t" +
                generateJavaCodeForSurrogateVariableCall(implementedInterfaces[i]) +
                " = new " +
                implementedInterfaces[i].getName() + "." + SURROGATE +
                "(this);\n";
      }
    }

    // Surrogates for extended types are created only when _class is an interface. For a class, the
    // extends list holds a superclass, which is reached through super instead.
    for(int i = 0; i < extendsList.length; i++) {

      if(extendsList[i].hasJMLSpecifications() && _class.isInterface()) {

        javaCode += "\t" +
                generateJavaCodeForSurrogateVariableCall(extendsList[i]) +
                " = new " +
                extendsList[i].getName() + "." + SURROGATE +
                "(this);\n";
      }
    }

    // Copy the instance initializer statements and check the initially clauses

    if(initializers.length > 0) {

      // All instance initializer statements are copied in order, each terminated with ";".
      for(int i = 0; i < initializers.length; i++) {

        AbstractStatement[] statements = initializers[i].getStatements();

        for(int j = 0; j < statements.length; j++) {

          javaCode += "\t" + statements[j].generateJavaCode() +
                  ";\n";
        }
      }
    }

    // Initially clauses are checked after all copied initializer statements, on the fully
    // initialized state: in the initializer of the object's own class, not of a superclass.
    javaCode += "\t" + (_class.isInterface() ? "" : "if (getClass() == " + _class.getSimpleName() + ".class) ")
            + CHECK + SEPARATOR + INITIALLIES + "();\n";
    // Example: class a.C ends with "if (getClass() == C.class) jml_check$initiallies();", while an
    // interface's block calls the check unconditionally.
    javaCode += "}\n";

    return javaCode;
  }

  public static String generateJavaCodeForStaticInitializers
          (ClassReflection _class) {

    // A static initializer is produced only when the class already has static initializers.
    InitializerReflection[] initializers = _class.getStaticInitializers();

    // The copied statements run first, and the static invariant check is called last, on the
    // resulting static state.
    if(initializers.length > 0) {

      String javaCode = "static {\n";

      for(int i = 0; i < initializers.length; i++) {

        AbstractStatement[] statements = initializers[i].getStatements();

        for(int j = 0; j < statements.length; j++) {

          javaCode += "\t" + statements[j].generateJavaCode() +
                  ";\n";
        }
      }

      javaCode += "\t" + CHECK + SEPARATOR + STATIC_INVARIANTS + "();\n";
      javaCode += "}\n";

      return javaCode;
    }

    // With no static initializers the result is "", so no static invariant check is added here.
    return "";
  }

  public static String generateJavaCodeForAbstractPrestateChecking
          (AbstractMethodReflection _method) {

    // spec is dereferenced without a null check, so callers must only pass methods that have a
    // specification.
    MethodSpecification spec = _method.getMethodSpecification();
    String javaCode = "";

    // Generate code for a public pre-status-check

    if(spec.hasPublicSpec()) {

      javaCode += "/** Method is used to perform public pre-state checking of method " +
              _method.toString() + ".*/\n";
      // Only declarations ending in ";" are emitted, for public, package and protected cases. No
      // private declaration is produced.
      javaCode += "public" +
              (ModifierSet.isStatic(_method.getModifiers()) ? " static " : " ");
      // Example: public static int foo(int a) gives "public static boolean[]
      // jml_check$pre_state_public$foo(int a);".
      javaCode += generateJavaCodeForTypeParameters(_method) + "boolean[] " + CHECK + SEPARATOR + PRE_STATE +
              PUBLIC + SEPARATOR;
      javaCode += _method.getName() + "(";

      FieldReflection[] params = _method.getFormalParameters();

      for(int i = 0; i < params.length; i++) {

        // Parameter types use the generic name formatted by ClassPool.arrayToTypeName, and
        // parameters are separated by ", ".
        javaCode += ClassPool.arrayToTypeName(params[i].getType().getGenericName()) + " " + params[i].getName();
        javaCode += (i == params.length - 1 ? "" : ", ");
      }

      javaCode += ");\n";
    }

    // A blank line is inserted only between two emitted declarations, never before the first one.
    if(spec.hasPublicSpec() && spec.hasPackageSpec()) {

      javaCode += "\n";
    }

    // Generate code for a package pre-status-check

    if(spec.hasPackageSpec()) {

      javaCode += "/** Method is used to perform package-visible pre-state checking of method " +
              _method.toString() + ".*/\n";
      // The package-visible declaration has no access keyword: it gets either " static " or "".
      javaCode +=
              (ModifierSet.isStatic(_method.getModifiers()) ? " static " : "");
      javaCode += generateJavaCodeForTypeParameters(_method) + "boolean[] " + CHECK + SEPARATOR + PRE_STATE +
              PACKAGE + SEPARATOR;
      javaCode += _method.getName() + "(";

      FieldReflection[] params = _method.getFormalParameters();

      for(int i = 0; i < params.length; i++) {

        javaCode += ClassPool.arrayToTypeName(params[i].getType().getGenericName()) + " " + params[i].getName();
        javaCode += (i == params.length - 1 ? "" : ", ");
      }

      javaCode += ");\n";
    }

    // A separator is placed before the protected declaration only when one of the previous two was
    // emitted.
    if((spec.hasPublicSpec() || spec.hasPackageSpec()) &&
       spec.hasProtectedSpec()) {

      javaCode += "\n";
    }

    // Generate code for a protected pre-status-check

    if(spec.hasProtectedSpec()) {

      javaCode += "/** Method is used to perform protected pre-state checking of method " +
              _method.toString() + ".*/\n";
      javaCode += "protected" +
              (ModifierSet.isStatic(_method.getModifiers()) ? " static " : " ");
      javaCode += generateJavaCodeForTypeParameters(_method) + "boolean[] " + CHECK + SEPARATOR + PRE_STATE +
              PROTECTED + SEPARATOR;
      javaCode += _method.getName() + "(";

      FieldReflection[] params = _method.getFormalParameters();

      for(int i = 0; i < params.length; i++) {

        javaCode += ClassPool.arrayToTypeName(params[i].getType().getGenericName()) + " " + params[i].getName();
        javaCode += (i == params.length - 1 ? "" : ", ");
      }

      javaCode += ");\n";
    }

    return javaCode;
  }

  public static String generateJavaCodeForAbstractPostStateChecking
          (AbstractMethodReflection _method) {

    // Like the abstract pre-state builder, this requires a non-null spec and emits declarations
    // only for public and package cases.
    MethodSpecification spec = _method.getMethodSpecification();
    String javaCode = "";

    // Generate code for normal public post-state-check

    if(spec.hasPublicSpec()) {

      // This javadoc line ends in "\n\t", so the public declaration starts on a tab-indented line.
      javaCode += "/** Method is used to perform non-exceptional, public post-state " +
              "checking of method " + _method.toString() + ".*/\n\t";
      javaCode += "public" +
              (ModifierSet.isStatic(_method.getModifiers()) ? " static " : " ");
      javaCode += generateJavaCodeForTypeParameters(_method) + "boolean[] " + CHECK + SEPARATOR + POST_STATE +
              PUBLIC + SEPARATOR;
      javaCode += _method.getName() + "(";

      FieldReflection[] params = _method.getFormalParameters();

      for(int i = 0; i < params.length; i++) {

        javaCode += ClassPool.arrayToTypeName(params[i].getType().getGenericName()) + " " + params[i].getName();
        javaCode += (i == params.length - 1 ? "" : ", ");
      }

      // A non-void result is passed as an extra jml_result parameter. Example: int foo(int a)
      // gives "(int a, int jml_result)", and int bar() gives "(int jml_result)".
      javaCode += (_method.getResultType().isVoid() ? "" : (params.length > 0 ? ", " : "") +
              ClassPool.arrayToTypeName(_method.getResultType().getGenericName()) + " jml_result");
      javaCode += ");\n";
    }

    if(spec.hasPublicSpec() && spec.hasPackageSpec()) {

      javaCode += "\n";
    }

    // Generate code for normal package post-state-check

    if(spec.hasPackageSpec()) {

      javaCode += "/** Method is used to perform non-exceptional, package post-state " +
              "checking of method " + _method.toString() + ".*/\n";
      javaCode +=
              (ModifierSet.isStatic(_method.getModifiers()) ? " static " : "");
      javaCode += generateJavaCodeForTypeParameters(_method) + "boolean[] " + CHECK + SEPARATOR + POST_STATE +
              PACKAGE + SEPARATOR;
      javaCode += _method.getName() + "(";

      FieldReflection[] params = _method.getFormalParameters();

      for(int i = 0; i < params.length; i++) {

        javaCode += ClassPool.arrayToTypeName(params[i].getType().getGenericName()) + " " + params[i].getName();
        javaCode += (i == params.length - 1 ? "" : ", ");
      }

      javaCode += (_method.getResultType().isVoid() ? "" : (params.length > 0 ? ", " : "") +
              ClassPool.arrayToTypeName(_method.getResultType().getGenericName()) + " jml_result");

      javaCode += ");\n";
    }

    // A trailing blank line separates this block from whatever follows.
    javaCode += "\n";

    return javaCode;
  }

  public static String generateJavaCodeForPrestateChecking
          (AbstractMethodReflection _method, ClassReflection _class) {

    // Emits one checker method for each visibility that has a case. Together, the inherited cases
    // implement "any case holds": assertionSuccess starts false, and any inherited check that
    // returns normally sets it to true.
    MethodSpecification spec = _method.getMethodSpecification();
    String javaCode = "";
    // The flags come from the method, while the case text comes from spec. spec may be null, so
    // each use of spec is guarded.
    boolean hasPublicSpec = _method.hasPublicSpec();
    boolean hasPackageSpec = _method.hasPackageSpec();
    boolean hasProtectedSpec = _method.hasProtectedSpec();
    boolean hasPrivateSpec = _method.hasPrivateSpec();

    // Generating pre-state checks for all different visibilities

    if(hasPublicSpec) {

      javaCode += "/** Method is used to perform public pre-state checking of method " +
              _method.toString() + ".*/\n";
      // The checker has the member's visibility and staticness and mirrors its parameter list, so
      // calls built by the *Call generators can pass the same names.
      javaCode += "public" +
              (ModifierSet.isStatic(_method.getModifiers()) ? " static " : " ");
      javaCode += generateJavaCodeForTypeParameters(_method) + "boolean[] " + CHECK + SEPARATOR + PRE_STATE +
              PUBLIC + SEPARATOR ;
      javaCode += _method.getName() + "(";

      FieldReflection[] params = _method.getFormalParameters();

      for(int i = 0; i < params.length; i++) {

        javaCode += ClassPool.arrayToTypeName(params[i].getType().getGenericName()) + " " + params[i].getName();
        javaCode += (i == params.length - 1 ? "" : ", ");
      }

      // The body opens with two local flags. Only the generated local or fallback code reads
      // assertionFailure.
      javaCode += ") {\n";
      javaCode += "\t" + "/* This field indicates whether any inherited " +
                  "pre-condition has been evaluated to true.*/\n" +
                  "boolean assertionSuccess = false;\n";
      javaCode += "\t" + "/* This field indicates a violation of all pre-conditions " +
                  "of this method.*/\n" +
                  "boolean assertionFailure = true;\n";

      // Generating code to evaluate inherited specification cases in case
      // that they exist

      ClassReflection[] publicSpecClasses = _method.getPublicSpecClasses();
      String localCode = "";

      // Every class that contributes a public case, other than _class, is called in its own try
      // block. The case of _class is inlined instead.
      for(int i = 0; i < publicSpecClasses.length; i++) {

        // Classes are compared by name here. The *Call generators compare the ClassReflection
        // objects with equals.
        if(!publicSpecClasses[i].getName().equals(_class.getName())) {

        javaCode += "\ttry {\n";
        javaCode += "\t\t" + generateJavaCodeForPreStateCheckingPublicCall(_method,
                                                           publicSpecClasses[i],
                                                           _class);
        // assertionSuccess || true is simply true, so a single inherited case that passes
        // satisfies the precondition.
        javaCode += "\t\tassertionSuccess = assertionSuccess || true;\n";
        javaCode += "\t}\n";
        // A failed inherited case throws JMLPreStateException. Its per-clause results are stored
        // in the matching jml_precond slot, and assertionSuccess keeps its value.
        javaCode += "\tcatch (JMLPreStateException pre) {\n";
        javaCode += "\t\tassertionSuccess = assertionSuccess || false;\n";
        javaCode += "\t\tjml_precond" + SEPARATOR + PUBLIC + SEPARATOR +
                publicSpecClasses[i].getName().replace(".", "_") +
                SEPARATOR + _method.getName() + " = pre.getPreconds();\n";
        javaCode += "\t}\n";
        }
        else {

          // The class's own case is added to localCode, so it always follows every inherited try
          // block in the body.
          if(spec != null && spec.hasSpecFromClass(_class)) {

            // The index passed matches the visibility: 0 public, 1 package, 2 protected, 3
            // private, as at the other call sites.
            localCode += "\t" + spec.generateJavaCodeForPreState(0) + "\n";
          }
        }
      }

      // When there is no own case, this fallback ends the method. Example: if no try block was
      // emitted, assertionSuccess stays false and the generated method throws on every call.
      if(localCode.equals("")) {

        // The assignment inside the if both records and tests the outcome: assertionFailure
        // becomes true exactly when no inherited case succeeded.
        localCode += "\tif (assertionFailure = !assertionSuccess) throw " +
                "new JMLPreStateException(\"Violation of precondition in method " +
                _method.toString() + ".\", " +
                "new boolean[0]);\n";
        localCode += "\treturn new boolean[0];\n";
      }

      // localCode is added after all try blocks, which keeps the inherited-then-own order.
      javaCode += localCode;
      javaCode += "}\n";
    }

    // Blank lines between the per-visibility methods appear only between two emitted methods.
    if(hasPublicSpec && hasPackageSpec) {

      javaCode += "\n";
    }

    if(hasPackageSpec) {

      // The package checker has no access keyword. Its modifier prefix is " static " or " ".
      javaCode += "/** Method is used to perform package-visible pre-state checking of method " +
              _method.toString() + ".*/\n";
      javaCode +=
              (ModifierSet.isStatic(_method.getModifiers()) ? " static " : " ");
      javaCode += generateJavaCodeForTypeParameters(_method) + "boolean[] " + CHECK + SEPARATOR + PRE_STATE +
              PACKAGE + SEPARATOR;
      javaCode += _method.getName() + "(";

      FieldReflection[] params = _method.getFormalParameters();

      for(int i = 0; i < params.length; i++) {

        javaCode += ClassPool.arrayToTypeName(params[i].getType().getGenericName()) + " " + params[i].getName();
        javaCode += (i == params.length - 1 ? "" : ", ");
      }

      javaCode += ") {\n";
      javaCode += "\t" + "/* This field indicates whether any inherited " +
                  "pre-condition has been evaluated to true.*/\n" +
                   "boolean assertionSuccess = false;\n";
      javaCode += "\t" + "/* This field indicates a violation of all pre-conditions " +
                  "of this method.*/\n" +
                  "boolean assertionFailure = true;\n";

      // The package cases follow the same pattern with index 1 and jml_precond$package slots.
      ClassReflection[] packageSpecClasses = _method.getPackageSpecClasses();
      String localCode = "";

      for(int i = 0; i < packageSpecClasses.length; i++) {

        if(!packageSpecClasses[i].getName().equals(_class.getName())) {

        javaCode += "\ttry {\n";
        javaCode += "\t\t" + generateJavaCodeForPreStateCheckingPackageCall(_method,
                                                         packageSpecClasses[i],
                                                         _class);
        javaCode += "\t\tassertionSuccess = assertionSuccess || true;\n";
        javaCode += "\t}\n";
        javaCode += "\tcatch (JMLPreStateException pre) {\n";
        javaCode += "\t\tassertionSuccess = assertionSuccess || false;\n";
        javaCode += "\t\tjml_precond" + SEPARATOR + PACKAGE + SEPARATOR +
                packageSpecClasses[i].getName().replace(".", "_") +
                SEPARATOR + _method.getName() + " = pre.getPreconds();\n";
        javaCode += "\t}\n";
        }
        else {

          if(spec != null && spec.hasSpecFromClass(_class)) {

            localCode += "\t" + spec.generateJavaCodeForPreState(1) + "\n";
          }
        }
      }

      if(localCode.equals("")) {

        localCode += "\tif (assertionFailure = !assertionSuccess) throw " +
                "new JMLPreStateException(\"Violation of precondition in method " +
                _method.toString() + ".\", " +
                "new boolean[0]);\n";
        localCode += "\treturn new boolean[0];\n";
      }

      javaCode += localCode;
      javaCode += "}\n";
    }

    if((hasPublicSpec || hasPackageSpec) && hasProtectedSpec) {

      javaCode += "\n";
    }

    if(hasProtectedSpec) {

      javaCode += "/** Method is used to perform protected pre-state checking of method " +
              _method.toString() + ".*/\n";
      javaCode += "protected" +
              (ModifierSet.isStatic(_method.getModifiers()) ? " static " : " ");
      javaCode += generateJavaCodeForTypeParameters(_method) + "boolean[] " + CHECK + SEPARATOR + PRE_STATE +
              PROTECTED + SEPARATOR;
      javaCode += _method.getName() + "(";

      FieldReflection[] params = _method.getFormalParameters();

      for(int i = 0; i < params.length; i++) {

        javaCode += ClassPool.arrayToTypeName(params[i].getType().getGenericName()) + " " + params[i].getName();
        javaCode += (i == params.length - 1 ? "" : ", ");
      }

      javaCode += ") {\n";
      javaCode += "\t" + "/* This field indicates whether any inherited " +
                  "pre-condition has been evaluated to true.*/\n" +
                  "boolean assertionSuccess = false;\n";
      javaCode += "\t" + "/* This field indicates a violation of all pre-conditions " +
                  "of this method.*/\n" +
                  "boolean assertionFailure = true;\n";

      // The protected cases use index 2 and jml_precond$protected slots.
      ClassReflection[] protectedSpecClasses = _method.getProtectedSpecClasses();
      String localCode = "";

      for(int i = 0; i < protectedSpecClasses.length; i++) {

        if(!protectedSpecClasses[i].getName().equals(_class.getName())) {

        javaCode += "\ttry {\n";
        javaCode += "\t\t" + generateJavaCodeForPreStateCheckingProtectedCall(_method,
                                                            protectedSpecClasses[i],
                                                            _class);
        javaCode += "\t\tassertionSuccess = assertionSuccess || true;\n";
        javaCode += "\t}\n";
        javaCode += "\tcatch (JMLPreStateException pre) {\n";
        javaCode += "\t\tassertionSuccess = assertionSuccess || false;\n";
        javaCode += "\t\tjml_precond" + SEPARATOR + PROTECTED + SEPARATOR +
                protectedSpecClasses[i].getName().replace(".", "_") +
                SEPARATOR + _method.getName() + " = pre.getPreconds();\n";
        javaCode += "\t}\n";
        }
        else {

          if(spec != null && spec.hasSpecFromClass(_class)) {

            localCode += "\t" + spec.generateJavaCodeForPreState(2) + "\n";
          }
        }
      }

      if(localCode.equals("")) {

        localCode += "\tif (assertionFailure = !assertionSuccess) throw " +
                "new JMLPreStateException(\"Violation of precondition in method " +
                _method.toString() + ".\", " +
                "new boolean[0]);\n";
        localCode += "\treturn new boolean[0];\n";
      }

      javaCode += localCode;
      javaCode += "}\n";
    }

    if((hasPublicSpec || hasPackageSpec || hasProtectedSpec) && hasPrivateSpec) {

      javaCode += "\n";
    }

    // Private cases are never inherited here: there is no try loop, only the method's own spec at
    // index 3.
    if(hasPrivateSpec) {

      javaCode += "/** Method is used to perform private pre-state checking of method " +
              _method.toString() + ".*/\n";
      javaCode += "private" +
              (ModifierSet.isStatic(_method.getModifiers()) ? " static " : " ");
      javaCode += generateJavaCodeForTypeParameters(_method) + "boolean[] " + CHECK + SEPARATOR + PRE_STATE +
              PRIVATE + SEPARATOR;
      javaCode += _method.getName() + "(";

      FieldReflection[] params = _method.getFormalParameters();

      for(int i = 0; i < params.length; i++) {

        javaCode += ClassPool.arrayToTypeName(params[i].getType().getGenericName()) + " " + params[i].getName();
        javaCode += (i == params.length - 1 ? "" : ", ");
      }

      javaCode += ") {\n";
      javaCode += "\t" + "/* This field indicates whether any inherited " +
                  "pre-condition has been evaluated to true.*/\n" +
                  "boolean assertionSuccess = false;\n";
      javaCode += "\t" + "/* This field indicates a violation of all pre-conditions " +
                  "of this method.*/\n" +
                  "boolean assertionFailure = true;\n";

      String localCode = "";

      // With a null spec, the fallback below makes the private checker throw on every call,
      // because assertionSuccess stays false.
      if(spec != null) {

        localCode += "\t" + spec.generateJavaCodeForPreState(3) + "\n";
      }

      if(localCode.equals("")) {

        localCode += "\tif (assertionFailure = !assertionSuccess) throw " +
                "new JMLPreStateException(\"Violation of precondition in method " +
                _method.toString() + ".\", " +
                "new boolean[0]);\n";
        localCode += "\treturn new boolean[0];\n";
      }

      javaCode += localCode;
      javaCode += "}\n";
    }

    return javaCode;
  }

  public static String generateJavaCodeForNormalPostStateChecking
          (AbstractMethodReflection _method, ClassReflection _class) {

    // Normal post-state checkers combine inherited cases as "all must hold". assertionSuccess
    // starts true, and any inherited failure sets it to false.
    MethodSpecification spec = _method.getMethodSpecification();
    String javaCode = "";
    boolean hasPublicSpec = _method.hasPublicSpec();
    boolean hasPackageSpec = _method.hasPackageSpec();
    boolean hasProtectedSpec = _method.hasProtectedSpec();
    boolean hasPrivateSpec = _method.hasPrivateSpec();

    if(hasPublicSpec) {

      javaCode += "/** Method is used to perform non-exceptional, public post-state " +
              "checking of method " + _method.toString() + ".*/\n";
      // The parameter list mirrors the method's own list. A MethodReflection with a non-void
      // result gets an extra jml_result parameter.
      javaCode += "public" +
              (ModifierSet.isStatic(_method.getModifiers()) ? " static " : " ");
      javaCode += generateJavaCodeForTypeParameters(_method) + "boolean[] " + CHECK + SEPARATOR + POST_STATE +
              PUBLIC + SEPARATOR;
      javaCode += _method.getName() + "(";

      FieldReflection[] params = _method.getFormalParameters();

      for(int i = 0; i < params.length; i++) {

        javaCode += ClassPool.arrayToTypeName(params[i].getType().getGenericName()) + " " + params[i].getName();
        javaCode += (i == params.length - 1 ? "" : ", ");
      }

      // The instanceof test keeps constructors out, so constructor checkers never receive
      // jml_result.
      if(_method instanceof MethodReflection) {

        ClassReflection resultType = _method.getResultType();

        if(!resultType.isVoid()) {

          // Example: int foo(int a) gives "(int a, int jml_result)". With no parameters the
          // leading comma is omitted.
          javaCode += (params.length > 0 ? ", " : "") +  ClassPool.arrayToTypeName(_method.getResultType().
                  getGenericName()) + " jml_result";
        }
      }

      javaCode += ") {\n";
      javaCode += "\n";
      // assertionFailure starts false here, the opposite of the pre-state checker. It only changes
      // in the fallback or in the spec's own code.
      javaCode += "\t" + "/* This field indicates a violation of any post-condition " +
                  "of this method.*/\n" +
                  "\tboolean assertionFailure = false;\n";
      javaCode += "\t" + "/* This field indicates whether all inherited post-conditions " +
                  "have been evaluated to true.*/\n" +
                  "boolean assertionSuccess = true;\n";

      // Generating code to evaluate inherited specification cases in case
      // that they exist

      ClassReflection[] publicSpecClasses = _method.getPublicSpecClasses();
      String localCode = "";

      for(int i = 0; i < publicSpecClasses.length; i++) {

        if(!publicSpecClasses[i].getName().equals(_class.getName())) {

        javaCode += "\ttry {\n";
        javaCode += "\t\t" + generateJavaCodeForNormalPostStateCheckingPublicCall(_method,
                                                                  publicSpecClasses[i],
                                                                  _class);
        // assertionSuccess && true leaves the flag unchanged, so a passing inherited case cannot
        // undo an earlier failure.
        javaCode += "\t\tassertionSuccess = assertionSuccess && true;\n";
        javaCode += "\t}\n";
        javaCode += "\tcatch (JMLPostStateException post) {\n";
        // assertionSuccess && false is false, so one failing inherited postcondition is enough to
        // fail. Its results are stored in the jml_postcond slot.
        javaCode += "\t\tassertionSuccess = assertionSuccess && false;\n";
        javaCode += "\t\tjml_postcond" + SEPARATOR + PUBLIC + SEPARATOR +
                publicSpecClasses[i].getName().replace(".", "_") +
                SEPARATOR + _method.getName() + " = post.getPostconds();\n";
        javaCode += "\t}\n";
        }
        else {

          if(spec != null && spec.hasSpecFromClass(_class)) {

            localCode += "\t" + spec.generateJavaCodeForNormalPostState(0) + "\n";
          }
        }
      }

      // Without an own case, the fallback throws JMLPostStateException if any inherited case
      // failed. Otherwise it returns an empty array.
      if(localCode.equals("")) {

        localCode += "\tif (assertionFailure = !assertionSuccess) throw " +
                "new JMLPostStateException(\"Violation of postcondition in method " +
                _method.toString() + ".\", " +
                "new boolean[0]);\n";
        localCode += "\treturn new boolean[0];\n";
      }

      javaCode += localCode;
      javaCode += "}\n";
    }

    if(hasPublicSpec && hasPackageSpec) {

      javaCode += "\n";
    }

    // The package checker follows the same scheme with index 1.
    if(hasPackageSpec) {

      javaCode += "/** Method is used to perform non-exceptional, package-visible post-state " +
              "checking of method " + _method.toString() + ".*/\n";
      javaCode +=
              (ModifierSet.isStatic(_method.getModifiers()) ? " static " : " ");
      javaCode += generateJavaCodeForTypeParameters(_method) + "boolean[] " + CHECK + SEPARATOR + POST_STATE +
              PACKAGE + SEPARATOR;
      javaCode += _method.getName() + "(";

      FieldReflection[] params = _method.getFormalParameters();

      for(int i = 0; i < params.length; i++) {

        javaCode += ClassPool.arrayToTypeName(params[i].getType().getGenericName()) + " " + params[i].getName();
        javaCode += (i == params.length - 1 ? "" : ", ");
      }

      if(_method instanceof MethodReflection) {

        ClassReflection resultType = _method.getResultType();

        if(!resultType.isVoid()) {

          javaCode += (params.length > 0 ? ", " : "") +  ClassPool.arrayToTypeName(_method.getResultType().
                  getGenericName()) + " jml_result";
        }
      }

      javaCode += ") {\n";
      javaCode += "\n";
      javaCode += "\t" + "/* This field indicates a violation of any post-condition " +
                  "of this method.*/\n" +
                  "\tboolean assertionFailure = false;\n";
      javaCode += "\t" + "/* This field indicates whether all inherited post-conditions " +
                  "have been evaluated to true.*/\n" +
                  "boolean assertionSuccess = true;\n";

      ClassReflection[] packageSpecClasses = _method.getPackageSpecClasses();
      String localCode = "";

      for(int i = 0; i < packageSpecClasses.length; i++) {

        if(!packageSpecClasses[i].getName().equals(_class.getName())) {

        javaCode += "\ttry {\n";
        javaCode += "\t\t" + generateJavaCodeForNormalPostStateCheckingPackageCall
                (_method,packageSpecClasses[i],_class);
        javaCode += "\t\tassertionSuccess = assertionSuccess && true;\n";
        javaCode += "\t}\n";
        javaCode += "\tcatch (JMLPostStateException post) {\n";
        javaCode += "\t\tassertionSuccess = assertionSuccess && false;\n";
        javaCode += "\t\tjml_postcond" + SEPARATOR + PACKAGE + SEPARATOR +
                packageSpecClasses[i].getName().replace(".", "_") +
                SEPARATOR + _method.getName() + " = post.getPostconds();\n";
        javaCode += "\t}\n";
        }
        else {

          if(spec != null && spec.hasSpecFromClass(_class)) {

            localCode += "\t" + spec.generateJavaCodeForNormalPostState(1) + "\n";
          }
        }
      }

      if(localCode.equals("")) {

        localCode += "\tif (assertionFailure = !assertionSuccess) throw " +
                "new JMLPostStateException(\"Violation of postcondition in method " +
                _method.toString() + ".\", " +
                "new boolean[0]);\n";
        localCode += "\treturn new boolean[0];\n";
      }

      javaCode += localCode;
      javaCode += "}\n";
    }

    if((hasPublicSpec || hasPackageSpec) && hasProtectedSpec) {

      javaCode += "\n";
    }

    // The protected checker follows the same scheme with index 2.
    if(hasProtectedSpec) {

      javaCode += "/** Method is used to perform non-exceptional, protected post-state " +
              "checking of method " + _method.toString() + ".*/\n";
      javaCode += "protected" +
              (ModifierSet.isStatic(_method.getModifiers()) ? " static " : " ");
      javaCode += generateJavaCodeForTypeParameters(_method) + "boolean[] " + CHECK + SEPARATOR + POST_STATE +
              PROTECTED + SEPARATOR;
      javaCode += _method.getName() + "(";

      FieldReflection[] params = _method.getFormalParameters();

      for(int i = 0; i < params.length; i++) {

        javaCode += ClassPool.arrayToTypeName(params[i].getType().getGenericName()) + " " + params[i].getName();
        javaCode += (i == params.length - 1 ? "" : ", ");
      }

      if(_method instanceof MethodReflection) {

        ClassReflection resultType = _method.getResultType();

        if(!resultType.isVoid()) {

          javaCode += (params.length > 0 ? ", " : "") + ClassPool.arrayToTypeName(_method.getResultType().
                  getGenericName()) + " jml_result";
        }
      }

      javaCode += ") {\n";
      javaCode += "\n";
      javaCode += "\t" + "/* This field indicates a violation of any post-condition " +
                  "of this method.*/\n" +
                  "\tboolean assertionFailure = false;\n";
      javaCode += "\t" + "/* This field indicates whether all inherited post-conditions " +
                  "have been evaluated to true.*/\n" +
                  "boolean assertionSuccess = true;\n";

      ClassReflection[] protectedSpecClasses = _method.getProtectedSpecClasses();
      String localCode = "";

      for(int i = 0; i < protectedSpecClasses.length; i++) {

        if(!protectedSpecClasses[i].getName().equals(_class.getName())) {

        javaCode += "\ttry {\n";
        javaCode += "\t\t" + generateJavaCodeForNormalPostStateCheckingProtectedCall
                (_method,protectedSpecClasses[i],_class);
        javaCode += "\t\tassertionSuccess = assertionSuccess && true;\n";
        javaCode += "\t}\n";
        javaCode += "\tcatch (JMLPostStateException post) {\n";
        javaCode += "\t\tassertionSuccess = assertionSuccess && false;\n";
        javaCode += "\t\tjml_postcond" + SEPARATOR + PROTECTED + SEPARATOR +
                protectedSpecClasses[i].getName().replace(".", "_") +
                SEPARATOR + _method.getName() + " = post.getPostconds();\n";
        javaCode += "\t}\n";
        }
        else {

          if(spec != null && spec.hasSpecFromClass(_class)) {

            localCode += "\t" + spec.generateJavaCodeForNormalPostState(2) + "\n";
          }
        }
      }

      if(localCode.equals("")) {

        localCode += "\tif (assertionFailure = !assertionSuccess) throw " +
                "new JMLPostStateException(\"Violation of postcondition in method " +
                _method.toString() + ".\", " +
                "new boolean[0]);\n";
        localCode += "\treturn new boolean[0];\n";
      }

      javaCode += localCode;
      javaCode += "}\n";
    }

    if((hasPublicSpec || hasPackageSpec || hasProtectedSpec) && hasPrivateSpec) {

      javaCode += "\n";
    }

    // The private checker inlines only the method's own spec at index 3. With a null spec, the
    // fallback returns an empty array, because assertionSuccess stays true.
    if(hasPrivateSpec) {

      javaCode += "/** Method is used to perform non-exceptional, private post-state " +
              "checking of method " + _method.toString() + ".*/\n";
      javaCode += "private" +
              (ModifierSet.isStatic(_method.getModifiers()) ? " static " : " ");
      javaCode += generateJavaCodeForTypeParameters(_method) + "boolean[] " + CHECK + SEPARATOR + POST_STATE +
              PRIVATE + SEPARATOR;
      javaCode += _method.getName() + "(";

      FieldReflection[] params = _method.getFormalParameters();

      for(int i = 0; i < params.length; i++) {

        javaCode += ClassPool.arrayToTypeName(params[i].getType().getGenericName()) + " " + params[i].getName();
        javaCode += (i == params.length - 1 ? "" : ", ");
      }

      if(_method instanceof MethodReflection) {

        ClassReflection resultType = _method.getResultType();

        if(!resultType.isVoid()) {

          javaCode += (params.length > 0 ? ", " : "") + ClassPool.arrayToTypeName(_method.getResultType().
                  getGenericName()) + " jml_result";
        }
      }

      javaCode += ") {\n";
      javaCode += "\n";
      javaCode += "\t" + "/* This field indicates a violation of any post-condition " +
                  "of this method.*/\n" +
                  "\tboolean assertionFailure = false;\n";
      javaCode += "\t" + "/* This field indicates whether all inherited post-conditions " +
                  "have been evaluated to true.*/\n" +
                  "boolean assertionSuccess = true;\n";

      String localCode = "";

      if(spec != null) {

        localCode += "\t" + spec.generateJavaCodeForNormalPostState(3) + "\n";
      }

      if(localCode.equals("")) {

        localCode += "\tif (assertionFailure = !assertionSuccess) throw " +
                "new JMLPostStateException(\"Violation of postcondition in method " +
                _method.toString() + ".\", " +
                "new boolean[0]);\n";
        localCode += "\treturn new boolean[0];\n";
      }

      javaCode += localCode;
      javaCode += "}\n";
    }

    return javaCode;
  }

  public static String generateJavaCodeForExceptionalPostStateChecking
          (AbstractMethodReflection _method, ClassReflection _class) {

    // Exceptional checkers use the same names as normal post-state checkers. They are overloads
    // told apart by the trailing Exception parameter jml_exc, and they share the jml_postcond
    // slots.
    MethodSpecification spec = _method.getMethodSpecification();
    String javaCode = "";
    boolean hasPublicSpec = _method.hasPublicSpec();
    boolean hasPackageSpec = _method.hasPackageSpec();
    boolean hasProtectedSpec = _method.hasProtectedSpec();
    boolean hasPrivateSpec = _method.hasPrivateSpec();

    if(hasPublicSpec) {

      javaCode += "/** Method is used to perform exceptional, public post-state " +
              "checking of method " + _method.toString() + ".*/\n";
      javaCode += "public" +
              (ModifierSet.isStatic(_method.getModifiers()) ? " static " : " ");
      javaCode += generateJavaCodeForTypeParameters(_method) + "boolean[] " + CHECK + SEPARATOR + POST_STATE +
              PUBLIC + SEPARATOR;
      javaCode += _method.getName() + "(";

      FieldReflection[] params = _method.getFormalParameters();

      for(int i = 0; i < params.length; i++) {

        javaCode += ClassPool.arrayToTypeName(params[i].getType().getGenericName()) + " " + params[i].getName();
        javaCode += (i == params.length - 1 ? "" : ", ");
      }

      // The comma is added only when other parameters precede jml_exc. Example: foo(int a) gives
      // "(int a, Exception jml_exc)".
      if(params.length > 0) {

        javaCode += ", ";
      }

      // No jml_result is passed, because an exceptional exit produces no result value.
      // Constructors and methods are handled alike.
      javaCode += "Exception jml_exc";
      javaCode += ") {\n";
      javaCode += "\t" + "/* This field indicates a violation of any post-condition " +
                  "of this method.*/\n" +
                  "\tboolean assertionFailure = false;\n";
      javaCode += "\t" + "/* This field indicates whether all inherited post-conditions " +
                  "have been evaluated to true.*/\n" +
                  "boolean assertionSuccess = true;\n";

      // Generating code to evaluate inherited specification cases in case
      // that they exist

      ClassReflection[] publicSpecClasses = _method.getPublicSpecClasses();
      String localCode = "";

      for(int i = 0; i < publicSpecClasses.length; i++) {

        if(!publicSpecClasses[i].getName().equals(_class.getName())) {

        javaCode += "\ttry {\n";
        javaCode += "\t\t" + generateJavaCodeForExceptionalPostStateCheckingPublicCall
                (_method,publicSpecClasses[i],_class);
        // Inherited exceptional cases are combined with &&, as in the normal post-state checker.
        javaCode += "\t\tassertionSuccess = assertionSuccess && true;\n";
        javaCode += "\t}\n";
        javaCode += "\tcatch (JMLPostStateException post) {\n";
        javaCode += "\t\tassertionSuccess = assertionSuccess && false;\n";
        javaCode += "\t\tjml_postcond" + SEPARATOR + PUBLIC + SEPARATOR +
                publicSpecClasses[i].getName().replace(".", "_") +
                SEPARATOR + _method.getName() + " = post.getPostconds();\n";
        javaCode += "\t}\n";
        }
        else {

          if(spec != null && spec.hasSpecFromClass(_class)) {

            localCode += "\t" + spec.generateJavaCodeForExceptionalPostState(0) + "\n";
          }
        }
      }

      if(localCode.equals("")) {

        localCode += "\tif (assertionFailure = !assertionSuccess) throw " +
                "new JMLPostStateException(\"Violation of postcondition in method " +
                _method.toString() + ".\", " +
                "new boolean[0]);\n";
        localCode += "\treturn new boolean[0];\n";
      }

      javaCode += localCode;
      javaCode += "}\n";
    }

    if(hasPublicSpec && hasPackageSpec) {

      javaCode += "\n";
    }

    // The package exceptional checker uses index 1. Its modifier prefix is " static " or " ".
    if(hasPackageSpec) {

      javaCode += "/** Method is used to perform exceptional, package-visible post-state " +
              "checking of method " + _method.toString() + ".*/\n";
      javaCode +=
              (ModifierSet.isStatic(_method.getModifiers()) ? " static " : " ");
      javaCode += generateJavaCodeForTypeParameters(_method) + "boolean[] " + CHECK + SEPARATOR + POST_STATE +
              PACKAGE + SEPARATOR;
      javaCode += _method.getName() + "(";

      FieldReflection[] params = _method.getFormalParameters();

      for(int i = 0; i < params.length; i++) {

        javaCode += ClassPool.arrayToTypeName(params[i].getType().getGenericName()) + " " + params[i].getName();
        javaCode += (i == params.length - 1 ? "" : ", ");
      }

      if(params.length > 0) {

        javaCode += ", ";
      }

      javaCode += "Exception jml_exc";

      javaCode += ") {\n";
      javaCode += "\t" + "/* This field indicates a violation of any post-condition " +
                  "of this method.*/\n" +
                  "\tboolean assertionFailure = false;\n";
      javaCode += "\t" + "/* This field indicates whether all inherited post-conditions " +
                  "have been evaluated to true.*/\n" +
                  "boolean assertionSuccess = true;\n";

      ClassReflection[] packageSpecClasses = _method.getPackageSpecClasses();
      String localCode = "";

      for(int i = 0; i < packageSpecClasses.length; i++) {

        if(!packageSpecClasses[i].getName().equals(_class.getName())) {

        javaCode += "\ttry {\n";
        javaCode += "\t\t" + generateJavaCodeForExceptionalPostStateCheckingPackageCall
                (_method,packageSpecClasses[i],_class);
        javaCode += "\t\tassertionSuccess = assertionSuccess && true;\n";
        javaCode += "\t}\n";
        javaCode += "\tcatch (JMLPostStateException post) {\n";
        javaCode += "\t\tassertionSuccess = assertionSuccess && false;\n";
        javaCode += "\t\tjml_postcond" + SEPARATOR + PACKAGE + SEPARATOR +
                packageSpecClasses[i].getName().replace(".", "_") +
                SEPARATOR + _method.getName() + " = post.getPostconds();\n";
        javaCode += "\t}\n";
        }
        else {

          if(spec != null && spec.hasSpecFromClass(_class)) {

            localCode += "\t" + spec.generateJavaCodeForExceptionalPostState(1) + "\n";
          }
        }
      }

      if(localCode.equals("")) {

        localCode += "\tif (assertionFailure = !assertionSuccess) throw " +
                "new JMLPostStateException(\"Violation of postcondition in method " +
                _method.toString() + ".\", " +
                "new boolean[0]);\n";
        localCode += "\treturn new boolean[0];\n";
      }

      javaCode += localCode;
      javaCode += "}\n";
    }

    if((hasPublicSpec || hasPackageSpec) && hasProtectedSpec) {

      javaCode += "\n";
    }

    if(hasProtectedSpec) {

      javaCode += "/** Method is used to perform exceptional, protected post-state " +
              "checking of method " + _method.toString() + ".*/\n";
      javaCode += "protected" +
              (ModifierSet.isStatic(_method.getModifiers()) ? " static " : " ");
      javaCode += generateJavaCodeForTypeParameters(_method) + "boolean[] " + CHECK + SEPARATOR + POST_STATE +
              PROTECTED + SEPARATOR;
      javaCode += _method.getName() + "(";

      FieldReflection[] params = _method.getFormalParameters();

      for(int i = 0; i < params.length; i++) {

        javaCode += ClassPool.arrayToTypeName(params[i].getType().getGenericName()) + " " + params[i].getName();
        javaCode += (i == params.length - 1 ? "" : ", ");
      }

      if(params.length > 0) {

        javaCode += ", ";
      }

      javaCode += "Exception jml_exc";
      javaCode += ") {\n";
      javaCode += "\t" + "/* This field indicates a violation of any post-condition " +
                  "of this method.*/\n" +
                  "\tboolean assertionFailure = false;\n";
      javaCode += "\t" + "/* This field indicates whether all inherited post-conditions " +
                  "have been evaluated to true.*/\n" +
                  "boolean assertionSuccess = true;\n";

      ClassReflection[] protectedSpecClasses = _method.getProtectedSpecClasses();
      String localCode = "";

      for(int i = 0; i < protectedSpecClasses.length; i++) {

        if(!protectedSpecClasses[i].getName().equals(_class.getName())) {

        javaCode += "\ttry {\n";
        javaCode += "\t\t" + generateJavaCodeForExceptionalPostStateCheckingProtectedCall
                (_method,protectedSpecClasses[i],_class);
        javaCode += "\t\tassertionSuccess = assertionSuccess && true;\n";
        javaCode += "\t}\n";
        javaCode += "\tcatch (JMLPostStateException post) {\n";
        javaCode += "\t\tassertionSuccess = assertionSuccess && false;\n";
        javaCode += "\t\tjml_postcond" + SEPARATOR + PROTECTED + SEPARATOR +
                protectedSpecClasses[i].getName().replace(".", "_") +
                SEPARATOR + _method.getName() + " = post.getPostconds();\n";
        javaCode += "\t}\n";
        }
        else {

          if(spec != null && spec.hasSpecFromClass(_class)) {

            localCode += "\t" + spec.generateJavaCodeForExceptionalPostState(2) + "\n";
          }
        }
      }

      if(localCode.equals("")) {

        localCode += "\tif (assertionFailure = !assertionSuccess) throw " +
                "new JMLPostStateException(\"Violation of postcondition in method " +
                _method.toString() + ".\", " +
                "new boolean[0]);\n";
        localCode += "\treturn new boolean[0];\n";
      }

      javaCode += localCode;
      javaCode += "}\n";
    }

    if((hasPublicSpec || hasPackageSpec || hasProtectedSpec) && hasPrivateSpec) {

      javaCode += "\n";
    }

    // The private exceptional checker inlines only the method's own exceptional case at index 3.
    if(hasPrivateSpec) {

      javaCode += "/** Method is used to perform exceptional, private post-state " +
              "checking of method " + _method.toString() + ".*/\n";
      javaCode += "private" +
              (ModifierSet.isStatic(_method.getModifiers()) ? " static " : " ");
      javaCode += generateJavaCodeForTypeParameters(_method) + "boolean[] " + CHECK + SEPARATOR + POST_STATE +
              PRIVATE + SEPARATOR;
      javaCode += _method.getName() + "(";

      FieldReflection[] params = _method.getFormalParameters();

      for(int i = 0; i < params.length; i++) {

        javaCode += ClassPool.arrayToTypeName(params[i].getType().getGenericName()) + " " + params[i].getName();
        javaCode += (i == params.length - 1 ? "" : ", ");
      }

      if(params.length > 0) {

        javaCode += ", ";
      }

      javaCode += "Exception jml_exc";
      javaCode += ") {\n";
      javaCode += "\t" + "/* This field indicates a violation of any post-condition " +
                  "of this method.*/\n" +
                  "\tboolean assertionFailure = false;\n";
      javaCode += "\t" + "/* This field indicates whether all inherited post-conditions " +
                  "have been evaluated to true.*/\n" +
                  "boolean assertionSuccess = true;\n";

      String localCode = "";

      if(spec != null) {

        localCode += "\t" + spec.generateJavaCodeForExceptionalPostState(3) + "\n";
      }

      if(localCode.equals("")) {

        localCode += "\tif (assertionFailure = !assertionSuccess) throw " +
                "new JMLPostStateException(\"Violation of postcondition in method " +
                _method.toString() + ".\", " +
                "new boolean[0]);\n";
        localCode += "\treturn new boolean[0];\n";
      }

      javaCode += localCode;
      javaCode += "}\n";
    }

    return javaCode;
  }

  public static String generateJavaCodeForOldExpressions(
          OldExpression[] _oldExpressions,
          AbstractMethodReflection _reflection) {

    // Produces one assignment per \old expression. It captures the pre-state value into the
    // variable that post-state code later reads.
    String javaCode = "";

    for(int i = 0; i < _oldExpressions.length; i++) {

      javaCode += "/* Save state of \\old-expression to variable " +
              _oldExpressions[i].getOldVariable() + ".*/\n";

      // The left side is the expression's own generated code, which names the storage variable.
      // The right side is the inner expression, evaluated now.
      javaCode += _oldExpressions[i].generateJavaCode() + " = ";
      javaCode += _oldExpressions[i].getOldExpression().generateJavaCode() + ";\n";
    }

    return javaCode;
  }

  /**
   * The \old variables are static fields, which a nested call (to this class, on any object)
   * overwrites. This keeps their values in locals "jml_keep..." at the start of a method or
   * constructor, and generateJavaCodeForRestoringOldVariables puts them back at its end.
   */
  public static String generateJavaCodeForKeepingOldVariables(
          OldExpression[] _oldExpressions) {

    // The local keeps the field's declared type, written with its generic name. Example: a field
    // named jml_old1 is kept in a local named jml_keep1.
    String javaCode = "";

    for(int i = 0; i < _oldExpressions.length; i++) {

      javaCode += "\t" + ClassPool.arrayToTypeName(_oldExpressions[i].getType().getGenericName()) +
              " " + _oldExpressions[i].getOldVariable().replace("jml_old", "jml_keep") + " = " +
              _oldExpressions[i].getOldVariable() + ";\n";
    }

    return javaCode;
  }

  /**
   * Puts back the values that generateJavaCodeForKeepingOldVariables kept.
   */
  public static String generateJavaCodeForRestoringOldVariables(
          OldExpression[] _oldExpressions) {

    // Must be emitted in the same scope as the keep code, because it reads the jml_keep locals
    // declared there.
    String javaCode = "";

    for(int i = 0; i < _oldExpressions.length; i++) {

      javaCode += "\t" + _oldExpressions[i].getOldVariable() + " = " +
              _oldExpressions[i].getOldVariable().replace("jml_old", "jml_keep") + ";\n";
    }

    return javaCode;
  }

  public static String generateJavaCodeForStaticConstraintsCall() {

    // The static and instance check-call builders that follow return a comment line followed by an
    // unqualified call, so the call resolves in whatever class the code is placed in.
    String javaCode = "/* Check static constraints.*/\n";
    javaCode += CHECK + SEPARATOR + STATIC_CONSTRAINTS + "();";

    return javaCode;
  }

  /**
   * Instance checks need an instance context, so this call belongs in non-static members or
   * constructors.
   */
  public static String generateJavaCodeForInstanceConstraintsCall() {

    String javaCode = "/* Check instance constraints.*/\n";
    javaCode += CHECK + SEPARATOR + INSTANCE_CONSTRAINTS + "();";

    return javaCode;
  }

  public static String generateJavaCodeForStaticInvariantsCall() {

    String javaCode = "/* Check static invariants.*/\n";
    javaCode += CHECK + SEPARATOR + STATIC_INVARIANTS + "();";

    return javaCode;
  }

  public static String generateJavaCodeForInstanceInvariantsCall() {

    String javaCode = "/* Check instance invariants.*/\n";
    javaCode += CHECK + SEPARATOR + INSTANCE_INVARIANTS + "();";

    return javaCode;
  }

  public static String generateJavaCodeForModelFieldCall(ClassReflection _class,
                                                  FieldReflection _modelField) {

    // Builds the expression that reads a model field's value from inside _class, chosen by whether
    // the field is static and where it is declared.
    ClassReflection declaringClass = _modelField.getDeclaringClass();

    String call = "";

    // Static fields are always qualified. Example: field n declared in interface a.I gives
    // a.I.JMLjassSurrogate.jml_evaluate$model_field$n().
    if(_modelField.isStatic()) {

      call += declaringClass.getName();

      if(declaringClass.isInterface()) {

        call += "." + SURROGATE;
      }

      call += "." + EVALUATE + SEPARATOR + MODEL_FIELD +
              SEPARATOR + _modelField.getName() + "()";
    }
    else {

      // A non-static field declared in another type is reached through that interface's surrogate
      // field, or by an unqualified call when the declaring type is a class.
      if(!declaringClass.getName().equals(_class.getName())) {

        if(declaringClass.isInterface()) {

          // Example: field n from interface a.I gives
          // jml_surrogate$a_I.jml_evaluate$model_field$n().
          call += generateJavaCodeForSurrogateVariableCall(declaringClass) +
                  "." + EVALUATE + SEPARATOR + MODEL_FIELD +
                  SEPARATOR + _modelField.getName() + "()";
        }
        else {

          call += EVALUATE + SEPARATOR + MODEL_FIELD +
                  SEPARATOR + _modelField.getName() + "()";
        }
      }
      else {

        // A field declared in _class itself is evaluated by an unqualified call.
        call += EVALUATE + SEPARATOR + MODEL_FIELD +
                SEPARATOR + _modelField.getName() + "()";
      }
    }

    return call;
  }

  public static String generateJavaCodeForPreStateCheckingPublicCall
          (AbstractMethodReflection _method, ClassReflection _class,
           ClassReflection _callingClass) {

    // Builds "slot = target.jml_check$pre_state_public$foo(args);". The slot is the field for
    // _class, and the target depends on whether _class is the calling class.
    String call = "/* Check public pre-condition of this method.*/\n";

    call += "jml_precond" + SEPARATOR + PUBLIC + SEPARATOR +
            _class.getName().replace(".", "_") +
            SEPARATOR + _method.getName() + " = ";

    // No qualifier is added when _class is the calling class. An interface is reached through its
    // surrogate field and any other class through super.
    if(!_class.equals(_callingClass)) {

      if(_class.isInterface()) {

        call += generateJavaCodeForSurrogateVariableCall(_class) + ".";
      }
      else {

        call += "super.";
      }
    }

    call += CHECK + SEPARATOR + PRE_STATE + PUBLIC +
            SEPARATOR;
    call += _method.getName() + "(";

    // Arguments are plain parameter names. The statement must therefore sit in a checker whose
    // parameters carry the same names, which the checker generators provide.
    FieldReflection[] params = _method.getFormalParameters();

    for(int i = 0; i < params.length; i++) {

      // Example: foo(a, b) specified by interface p.I gives "jml_precond$public$p_I$foo =
      // jml_surrogate$p_I.jml_check$pre_state_public$foo(a, b);".
      call += params[i].getName();
      call += (i == params.length - 1 ? "" : ", ");
    }

    call += ");\n";

    return call;
  }

  public static String generateJavaCodeForPreStateCheckingPackageCall
          (AbstractMethodReflection _method, ClassReflection _class,
           ClassReflection _callingClass) {

    // The package pre-state call uses the same target rules as the public version, with the
    // PACKAGE slot and method names.
    String call = "/* Check package-visible pre-condition of this method.*/\n";

    call += "jml_precond" + SEPARATOR + PACKAGE + SEPARATOR +
            _class.getName().replace(".", "_") +
            SEPARATOR + _method.getName() + " = ";

    if(!_class.equals(_callingClass)) {

      if(_class.isInterface()) {

        call += generateJavaCodeForSurrogateVariableCall(_class) + ".";
      }
      else {

        call += "super.";
      }
    }

    call += CHECK + SEPARATOR + PRE_STATE + PACKAGE +
            SEPARATOR;
    call += _method.getName() + "(";

    FieldReflection[] params = _method.getFormalParameters();

    for(int i = 0; i < params.length; i++) {

      call += params[i].getName();
      call += (i == params.length - 1 ? "" : ", ");
    }

    call += ");\n";

    return call;
  }

  public static String generateJavaCodeForPreStateCheckingProtectedCall
          (AbstractMethodReflection _method, ClassReflection _class,
           ClassReflection _callingClass) {

    // The protected pre-state call uses the same target rules as the public version, with the
    // PROTECTED slot and method names.
    String call = "/* Check protected pre-condition of this method.*/\n";

    call += "jml_precond" + SEPARATOR + PROTECTED + SEPARATOR +
            _class.getName().replace(".", "_") +
            SEPARATOR + _method.getName() + " = ";

    if(!_class.equals(_callingClass)) {

      if(_class.isInterface()) {

        call += generateJavaCodeForSurrogateVariableCall(_class) + ".";
      }
      else {

        call += "super.";
      }
    }

    call += CHECK + SEPARATOR + PRE_STATE + PROTECTED +
            SEPARATOR;
    call += _method.getName() + "(";

    FieldReflection[] params = _method.getFormalParameters();

    for(int i = 0; i < params.length; i++) {

      call += params[i].getName();
      call += (i == params.length - 1 ? "" : ", ");
    }

    call += ");\n";

    return call;
  }

  public static String generateJavaCodeForPreStateCheckingPrivateCall
          (AbstractMethodReflection _method, ClassReflection _class) {

    // The private call has no qualifier, because private checks are only called within _class.
    String call = "/* Check private pre-condition of this method.*/\n";

    call += "jml_precond" + SEPARATOR + PRIVATE + SEPARATOR +
            _class.getName().replace(".", "_") +
            SEPARATOR + _method.getName() + " = ";

    call += CHECK + SEPARATOR + PRE_STATE + PRIVATE +
            SEPARATOR;
    call += _method.getName() + "(";

    FieldReflection[] params = _method.getFormalParameters();

    for(int i = 0; i < params.length; i++) {

      call += params[i].getName();
      call += (i == params.length - 1 ? "" : ", ");
    }

    call += ");\n";

    return call;
  }

  public static String generateJavaCodeForNormalPostStateCheckingPublicCall
          (AbstractMethodReflection _method, ClassReflection _class,
           ClassReflection _callingClass) {

    // Builds the call to a normal post-state checker. It passes jml_result after the parameters
    // when the member is a MethodReflection with a non-void result.
    String call = "/* Check non-exceptional, public post-condition of this method.*/\n";

    call += "jml_postcond" + SEPARATOR + PUBLIC + SEPARATOR +
            _class.getName().replace(".", "_") +
            SEPARATOR + _method.getName() + " = ";

    if(!_class.equals(_callingClass)) {

      if(_class.isInterface()) {

        call += generateJavaCodeForSurrogateVariableCall(_class) + ".";
      }
      else {

        call += "super.";
      }
    }

    call += CHECK + SEPARATOR + POST_STATE + PUBLIC +
            SEPARATOR;
    call += _method.getName() + "(";

    FieldReflection[] params = _method.getFormalParameters();

    for(int i = 0; i < params.length; i++) {

      call += params[i].getName();
      call += (i == params.length - 1 ? "" : ", ");
    }

    if(_method instanceof MethodReflection) {

      ClassReflection resultType = _method.getResultType();

      if(!resultType.isVoid()) {

        // Example: int foo(a) gives "(a,  jml_result)". A constructor or void method passes only
        // its parameters.
        call += (params.length > 0 ? ", " : "") + " jml_result";
      }
    }

    call += ");\n";

    return call;
  }

  public static String generateJavaCodeForNormalPostStateCheckingPackageCall
          (AbstractMethodReflection _method, ClassReflection _class,
           ClassReflection _callingClass) {

    // The package variant differs from the public one only in the slot and checker names.
    String call = "/* Check non-exceptional, package-visible post-condition of this method.*/\n";

    call += "jml_postcond" + SEPARATOR + PACKAGE + SEPARATOR +
            _class.getName().replace(".", "_") +
            SEPARATOR + _method.getName() + " = ";

    if(!_class.equals(_callingClass)) {

      if(_class.isInterface()) {

        call += generateJavaCodeForSurrogateVariableCall(_class) + ".";
      }
      else {

        call += "super.";
      }
    }

    call += CHECK + SEPARATOR + POST_STATE + PACKAGE +
            SEPARATOR;
    call += _method.getName() + "(";

    FieldReflection[] params = _method.getFormalParameters();

    for(int i = 0; i < params.length; i++) {

      call += params[i].getName();
      call += (i == params.length - 1 ? "" : ", ");
    }

    if(_method instanceof MethodReflection) {

      ClassReflection resultType = _method.getResultType();

      if(!resultType.isVoid()) {

        call += (params.length > 0 ? ", " : "") + " jml_result";
      }
    }

    call += ");\n";

    return call;
  }

  public static String generateJavaCodeForNormalPostStateCheckingProtectedCall
          (AbstractMethodReflection _method, ClassReflection _class,
           ClassReflection _callingClass) {

    // The protected variant differs from the public one only in the slot and checker names.
    String call = "/* Check non-exceptional, protected post-condition of this method.*/\n";

    call += "jml_postcond" + SEPARATOR + PROTECTED + SEPARATOR +
            _class.getName().replace(".", "_") +
            SEPARATOR + _method.getName() + " = ";

    if(!_class.equals(_callingClass)) {

      if(_class.isInterface()) {

        call += generateJavaCodeForSurrogateVariableCall(_class) + ".";
      }
      else {

        call += "super.";
      }
    }

    call += CHECK + SEPARATOR + POST_STATE + PROTECTED +
            SEPARATOR;
    call += _method.getName() + "(";

    FieldReflection[] params = _method.getFormalParameters();

    for(int i = 0; i < params.length; i++) {

      call += params[i].getName();
      call += (i == params.length - 1 ? "" : ", ");
    }

    if(_method instanceof MethodReflection) {

      ClassReflection resultType = _method.getResultType();

      if(!resultType.isVoid()) {

        call += (params.length > 0 ? ", " : "") + " jml_result";
      }
    }

    call += ");\n";

    return call;
  }

  public static String generateJavaCodeForNormalPostStateCheckingPrivateCall
          (AbstractMethodReflection _method, ClassReflection _class) {

    // The private variant is unqualified and calls only the class's own private post-state
    // checker.
    String call = "/* Check non-exceptional, provate post-condition of this method.*/\n";

    call += "jml_postcond" + SEPARATOR + PRIVATE + SEPARATOR +
            _class.getName().replace(".", "_") +
            SEPARATOR + _method.getName() + " = ";

    call += CHECK + SEPARATOR + POST_STATE + PRIVATE +
            SEPARATOR;
    call += _method.getName() + "(";

    FieldReflection[] params = _method.getFormalParameters();

    for(int i = 0; i < params.length; i++) {

      call += params[i].getName();
      call += (i == params.length - 1 ? "" : ", ");
    }

    if(_method instanceof MethodReflection) {

      ClassReflection resultType = _method.getResultType();

      if(!resultType.isVoid()) {

        call += (params.length > 0 ? ", " : "") +  " jml_result";
      }
    }

    call += ");\n";

    return call;
  }

  public static String generateJavaCodeForExceptionalPostStateCheckingPublicCall
          (AbstractMethodReflection _method, ClassReflection _class,
           ClassReflection _callingClass) {

    // Builds the call to an exceptional post-state checker. jml_exc is always the last argument,
    // which selects the Exception overload over the normal checker.
    String call = "/* Check exceptional, public post-condition of this method.*/\n";

    call += "jml_postcond" + SEPARATOR + PUBLIC + SEPARATOR +
            _class.getName().replace(".", "_") +
            SEPARATOR + _method.getName() + " = ";

    if(!_class.equals(_callingClass)) {

      if(_class.isInterface()) {

        call += generateJavaCodeForSurrogateVariableCall(_class) + ".";
      }
      else {

        call += "super.";
      }
    }

    call += CHECK + SEPARATOR + POST_STATE + PUBLIC +
            SEPARATOR;
    call += _method.getName() + "(";

    FieldReflection[] params = _method.getFormalParameters();

    for(int i = 0; i < params.length; i++) {

      call += params[i].getName();
      call += (i == params.length - 1 ? "" : ", ");
    }

    // Example: foo(a) gives "(a, jml_exc)", and bar() gives "(jml_exc)".
    if(params.length > 0) {

      call += ", ";
    }

    call += "jml_exc";
    call += ");\n";

    return call;
  }

  public static String generateJavaCodeForExceptionalPostStateCheckingPackageCall
          (AbstractMethodReflection _method, ClassReflection _class,
           ClassReflection _callingClass) {

    // The package exceptional call uses the same qualifier rules and argument list as the public
    // one.
    String call = "/* Check exceptional, package-visible post-condition of this method.*/\n";

    call += "jml_postcond" + SEPARATOR + PACKAGE + SEPARATOR +
            _class.getName().replace(".", "_") +
            SEPARATOR + _method.getName() + " = ";

    if(!_class.equals(_callingClass)) {

      if(_class.isInterface()) {

        call += generateJavaCodeForSurrogateVariableCall(_class) + ".";
      }
      else {

        call += "super.";
      }
    }

    call += CHECK + SEPARATOR + POST_STATE + PACKAGE +
            SEPARATOR;
    call += _method.getName() + "(";

    FieldReflection[] params = _method.getFormalParameters();

    for(int i = 0; i < params.length; i++) {

      call += params[i].getName();
      call += (i == params.length - 1 ? "" : ", ");
    }

    if(params.length > 0) {

      call += ", ";
    }

    call += "jml_exc";

    call += ");\n";

    return call;
  }

  public static String generateJavaCodeForExceptionalPostStateCheckingProtectedCall
          (AbstractMethodReflection _method, ClassReflection _class,
           ClassReflection _callingClass) {

    // The protected exceptional call uses the same qualifier rules and argument list as the public
    // one.
    String call = "/* Check exceptional, protected post-condition of this method.*/\n";

    call += "jml_postcond" + SEPARATOR + PROTECTED + SEPARATOR +
            _class.getName().replace(".", "_") +
            SEPARATOR + _method.getName() + " = ";

    if(!_class.equals(_callingClass)) {

      if(_class.isInterface()) {

        call += generateJavaCodeForSurrogateVariableCall(_class) + ".";
      }
      else {

        call += "super.";
      }
    }

    call += CHECK + SEPARATOR + POST_STATE + PROTECTED +
            SEPARATOR;
    call += _method.getName() + "(";

    FieldReflection[] params = _method.getFormalParameters();

    for(int i = 0; i < params.length; i++) {

      call += params[i].getName();
      call += (i == params.length - 1 ? "" : ", ");
    }

    if(params.length > 0) {

      call += ", ";
    }

    call += "jml_exc";

    call += ");\n";

    return call;
  }

  public static String generateJavaCodeForExceptionalPostStateCheckingPrivateCall
          (AbstractMethodReflection _method, ClassReflection _class) {

    // The private exceptional call has no qualifier and always targets _class's own private
    // checker.
    String call = "/* Check exceptional, private post-condition of this method.*/\n";

    call += "jml_postcond" + SEPARATOR + PRIVATE + SEPARATOR +
            _class.getName().replace(".", "_") +
            SEPARATOR + _method.getName() + " = ";

    call += CHECK + SEPARATOR + POST_STATE + PRIVATE +
            SEPARATOR;
    call += _method.getName() + "(";

    FieldReflection[] params = _method.getFormalParameters();

    for(int i = 0; i < params.length; i++) {

      call += params[i].getName();
      call += (i == params.length - 1 ? "" : ", ");
    }

    if(params.length > 0) {

      call += ", ";
    }

    call += "jml_exc";

    call += ");\n";

    return call;
  }

  /**
   * Writes the type parameters of a generic method or constructor as declared before its result
   * type, e.g. "<E extends java.lang.Comparable<E>> "; "" for none (and for no method).
   */
  public static String generateJavaCodeForTypeParameters(AbstractMethodReflection _method) {

    // A null method is treated as having no type parameters, so the result is "".
    TypeParameterReflection[] parameters = (_method != null) ? _method.getTypeParameters() : new TypeParameterReflection[0];
    String javaCode = "";

    for(int i = 0; i < parameters.length; i++) {

      // reflect() is called on each parameter before its bounds are read.
      parameters[i].reflect();
      ClassReflection[] bounds = parameters[i].getBounds();
      // The first parameter opens with "<" and later ones are separated by ", ". Each bound is
      // rendered through the ClassReflection's string form.
      javaCode += (i == 0 ? "<" : ", ") + parameters[i].getName();

      for(int j = 0; j < bounds.length; j++) {
        // The first bound follows " extends " and any further bounds follow " & ". Example: E with
        // bound Comparable<E> and K without bounds give "<E extends Comparable<E>, K> ".
        javaCode += (j == 0 ? " extends " : " & ") + bounds[j];
      }
    }

    // The trailing space lets callers put the result directly in front of a result type.
    return javaCode + (parameters.length > 0 ? "> " : "");
  }

  /**
   * Emits one private evaluator per quantified expression, of the quantifier's type and static in
   * a static context. Each name combines the class context and the expression's counter.
   */
  public static String generateJavaCodeForQuantifiedExpression(QuantifiedExpression[] _quantifiedExpressions) {

    // Returns "" for an empty array. Otherwise each expression yields one method followed by a
    // blank line.
    String javaCode = "";

    for(int i = 0; i < _quantifiedExpressions.length; i++) {

      javaCode += "/** Method is used to evaluate quantified expression. */\n";
      // The declaring method's type parameters are repeated, so the evaluator can mention them in
      // its signature and body.
      javaCode += "private " + (_quantifiedExpressions[i].isStatic() ? "static " : "") +
                  generateJavaCodeForTypeParameters(_quantifiedExpressions[i].getDeclaringReflection()) +
                  _quantifiedExpressions[i].getType() + " " + EVALUATE + SEPARATOR + "quantification" +
                  SEPARATOR;
      // Example: class context a.C with internal counter 3 gives the name
      // jml_evaluate$quantification$a_C_3.
      javaCode += _quantifiedExpressions[i].getClassContext().getName().
              replace(".", "_") + "_";
      javaCode += _quantifiedExpressions[i].getInternalCounter() + "(" +
                  _quantifiedExpressions[i].generateJavaCodeForParameters(true) + ") {\n";
      // The expression supplies its own parameter list and body. This builder only wraps them in
      // the signature and closing brace.
      javaCode += _quantifiedExpressions[i].generateJavaCodeForEvaluatingMethod();
      javaCode += "}\n\n";
    }

    return javaCode;
  }
}
