package jass.jmljass.reflect;

import jass.jmljass.exception.ReflectException;
import jass.jmljass.reflect.jml.JMLSpecification;

/**
 * This class hadles the modifiers of {@link AnnotatedReflection} objects, including all
 * meanwhile defined Java and JML modifiers.<br>
 * JMLSpecifications can be added to AnnotatedReflection objects (see {@link jass.jmljass.reflect.jml.JMLSpecification}).
 * This class also implements some modifier composition checking.
 */
public class ModifierSet {
  /**
   * Empty modifiers.
   */
  public static final int ZERO                = 0x0000;
  /**
   * Modifier bit for being public.
   */
  public static final int PUBLIC              = 0x0001;
  /**
   * Modifier bit for being private.
   */
  public static final int PRIVATE             = 0x0002;
  /**
   * Modifier bit for being protected.
   */
  public static final int PROTECTED           = 0x0004;
  /**
   * Modifier bit for being static.<br>
   * Possible bindings: {@link #CLASS_MODIFIER}, {@link #FIELD_MODIFIER} and
   * {@link #METHOD_MODIFIER}.
   */
  public static final int STATIC              = 0x0008;
  /**
   * Modifier bit for being final.<br>
   * Possible bindings: {@link #CLASS_MODIFIER}, {@link #FIELD_MODIFIER} and
   * {@link #METHOD_MODIFIER}.
   */
  public static final int FINAL               = 0x0010;
  /**
   * Modifier bit for being synchronized.<br>
   * Possible binding: {@link #METHOD_MODIFIER}.
   */
  public static final int SYNCHRONIZED        = 0x0020;
  /**
   * Modifier bit for being volatile.<br>
   * Possible binding: {@link #FIELD_MODIFIER}.
   */
  public static final int VOLATILE            = 0x0040;
  /**
   * Modifier bit for being transient.<br>
   * Possible binding: {@link #FIELD_MODIFIER}.
   */
  public static final int TRANSIENT           = 0x0080;
  /**
   * Modifier bit for being native.<br>
   * Possible binding: {@link #METHOD_MODIFIER}.
   */
  public static final int NATIVE              = 0x0100;
  /**
   * Modifier bit for being interface
   */
  public static final int INTERFACE           = 0x0200;
  /**
   * Modifier bit for being abstract.<br>
   * Possible bindings: {@link #CLASS_MODIFIER} and {@link #METHOD_MODIFIER}.
   */
  public static final int ABSTRACT            = 0x0400;
  /**
   * Modifier bit for being strictfp.<br>
   * Possible bindings: {@link #CLASS_MODIFIER} and {@link #METHOD_MODIFIER}.
   */
  public static final int STRICTFP            = 0x0800;
  /**
   * Modifier package-visible.
   */
  public static final int PACKAGE             = 0x1000;
  /**
   * Modifier bit for being JML specification public.
   */
  public static final int SPEC_PUBLIC         = 0x2000;
  /**
   * Modifier bit for being JML spec_protected.
   */
  public static final int SPEC_PROTECTED      = 0x4000;
  /**
   * Modifier bit for being JML model.
   */
  public static final int MODEL               = 0x8000;
  /**
   * Modifier bit for being JML ghost.<br>
   * Possible binding: {@link #FIELD_MODIFIER}.
   */
  public static final int GHOST               = 0x10000;
  /**
   * Modifier bit for being JML pure.<br>
   * Possible binding: {@link #METHOD_MODIFIER}.
   */
  public static final int PURE                = 0x20000;
  /**
   * Modifier bit for being JML helper.<br>
   * Possible binding: {@link #METHOD_MODIFIER}.
   */
  public static final int HELPER              = 0x40000;
  /**
   * Modifier bit for JML uninitialized.
   */
  public static final int UNINITIALIZED       = 0x80000;
  /**
   * Modifier bit for JML NonNull.
   */
  public static final int NON_NULL            = 0x100000;
  /**
   * Modifier bit for being an instance field or method
   */
  public static final int INSTANCE             = 0x200000;
  
  /**
   * Modifier context for a class.
   */
  public static final int CLASS_MODIFIER     = 0;
  /**
   * Modifier context for a field.
   */
  public static final int FIELD_MODIFIER     = 1;
  /**
   * Modifier context for a method.
   */
  public static final int METHOD_MODIFIER    = 2;
  /**
   * Modifier context for an interface.
   */
  public static final int INTERFACE_MODIFIER = 3;

  /**
   * Checks whether this ModifierSet contains the public modifier.
   */
  public static boolean isPublic(int modifiers) {
    // Each flag constant is a single distinct bit, so sets are built with | and tested with &. A
    // zero modifiers value makes every is-check false.
    if ((modifiers & ModifierSet.PUBLIC) != 0)
      return true;
    return false;
  }


  /**
   * Checks whether this ModifierSet contains the protected modifier.
   */
  public static boolean isProtected(int modifiers) {
    if ((modifiers & ModifierSet.PROTECTED) != 0)
      return true;
    return false;
  }

  /**
   * Checks whether this ModifierSet contains the private modifier.
   */
  public static boolean isPrivate(int modifiers) {
    if ((modifiers & ModifierSet.PRIVATE) != 0)
      return true;
    return false;

  }

  /**
   * Checks whether this ModifierSet contains the package-visible modifier.
   */
  public static boolean isPackage(int modifiers) {
    // PACKAGE is an explicit bit of its own. A value with no visibility bits at all is not
    // reported as package-visible.
    if ((modifiers & ModifierSet.PACKAGE) != 0)
      return true;
    return false;
  }

  /**
   * Checks whether this ModifierSet contains the static modifier.
   */
  public static boolean isStatic(int modifiers) {
    if ((modifiers & ModifierSet.STATIC) != 0)
      return true;
    return false;
  }

  /**
   * Checks whether this ModifierSet contains the abstract modifier.
   */
  public static boolean isAbstract(int modifiers) {
    if ((modifiers & ModifierSet.ABSTRACT) != 0)
      return true;
    return false;
  }

  /**
   * Checks whether this ModifierSet contains the final modifier.
   */
  public static boolean isFinal(int modifiers) {
    if ((modifiers & ModifierSet.FINAL) != 0)
      return true;
    return false;
  }

  /**
   * Checks whether this ModifierSet contains the native modifier.
   */
  public static boolean isNative(int modifiers) {
    if ((modifiers & ModifierSet.NATIVE) != 0)
      return true;
    return false;
  }

  /**
   * Checks whether this ModifierSet contains the strictfp modifier.
   */
  public static boolean isStrictfp(int modifiers) {
    if ((modifiers & ModifierSet.STRICTFP) != 0)
      return true;
    return false;
  }

  /**
   * Checks whether this ModifierSet contains the synchronized modifier.
   */
  public static boolean isSynchronized(int modifiers) {
    if ((modifiers & ModifierSet.SYNCHRONIZED) != 0)
      return true;
    return false;
  }

  /**
   * Checks whether this ModifierSet contains the transient modifier.
   */
  public static boolean isTransient(int modifiers) {
    if ((modifiers & ModifierSet.TRANSIENT) != 0)
      return true;
    return false;
  }

  /**
   * Checks whether this ModifierSet contains the volatile modifier.
   */
  public static boolean isVolatile(int modifiers) {
    if ((modifiers & ModifierSet.VOLATILE) != 0)
      return true;
    return false;
  }

  /**
   * Checks whether this ModifierSet contains the spec_public modifier.
   */
  public static boolean isSpecPublic(int modifiers) {
    if ((modifiers & ModifierSet.SPEC_PUBLIC) != 0)
      return true;
    return false;
  }

  /**
   * Checks whether this ModifierSet contains the spec_protected modifier.
   */
  public static boolean isSpecProtected(int modifiers) {
    if ((modifiers & ModifierSet.SPEC_PROTECTED) != 0)
      return true;
    return false;
  }

  /**
   * Checks whether this ModifierSet contains the model modifier.
   */
  public static boolean isModel(int modifiers) {
    if ((modifiers & ModifierSet.MODEL) != 0)
      return true;
    return false;
  }

  /**
   * Checks whether this ModifierSet contains the ghost modifier.
   */
  public static boolean isGhost(int modifiers) {
    if ((modifiers & ModifierSet.GHOST) != 0)
      return true;
    return false;
  }

  /**
   * Checks whether this ModifierSet contains the pure modifier.
   */
  public static boolean isPure(int modifiers) {
    if ((modifiers & ModifierSet.PURE) != 0)
      return true;
    return false;
  }

  /**
   * Checks whether this ModifierSet contains the helper modifier.
   */
  public static boolean isHelper(int modifiers) {
    if ((modifiers & ModifierSet.HELPER) != 0)
      return true;
    return false;
  }

  /**
   * Checks whether this ModifierSet contains the uninitialised (local JML-specific) modifier.
   */
  public static boolean isUninitialized(int modifiers) {
    if ((modifiers & ModifierSet.UNINITIALIZED) != 0)
      return true;
    return false;
  }

  /**
   * Checks whether this ModifierSet contains the non_null (local JML-specific) modifier.
   */
  public static boolean isNonNull(int modifiers) {
    if ((modifiers & ModifierSet.NON_NULL) != 0)
      return true;
    return false;
  }
  
  /**
   * Checks whether this ModifierSet contains the instance modifier.
   */
  public static boolean isInstance(int modifiers) {
    // INSTANCE is the highest flag at 0x200000, so all flags fit in the low 22 bits of an int.
    if ((modifiers & ModifierSet.INSTANCE) != 0)
      return true;
    return false;
  }
  
  /**
   * Removes a modifier
   * @param mod the modifier bits to clear
   */
  public static int removeModifier(int modifiers, int mod) {
    // Clears every bit in mod and keeps the rest. For example, modifiers 0x0019 with mod 0x0008
    // gives 0x0011. Bits not already set are left unchanged.
    return modifiers & (~(mod));
  }

  // ====================================================================================================================
  // Operations
  // ====================================================================================================================

  /**
   * Reflects the modifier set in this ModifierSet to the AnnotatedReflection
   * @return a boolean that indicates, if the default visibility was changed
   */
  public static boolean reflectModifiers(int _modifiers, AnnotatedReflection _reflection) throws ReflectException {
    // result doubles as a flag that one visibility bit has been seen, so a second one among
    // public, protected and private throws. When it returns, it is true only if exactly one of the
    // three was set.
    boolean result = false;
    if (ModifierSet.isPublic(_modifiers))
      result = true;
    if (ModifierSet.isProtected(_modifiers)) {
      if (result)
        throw new ReflectException("Illegal modifiers for " + _reflection.toString() + " in " + _reflection.getClassContext() + ": " + ModifierSet.modifiersToString(_modifiers));
      else
        result = true;
    }
    if (isPrivate(_modifiers)) {
      if (result)
        throw new ReflectException("Illegal modifiers for " + _reflection.toString() + ": " + ModifierSet.modifiersToString(_modifiers));
      else
        result = true;
    }
    
    // Native, synchronized, transient and volatile are rejected on classes, but only when the
    // reflection is not an interface. Interfaces skip this check entirely.
    if (_reflection instanceof ClassReflection) {
      if (! ((ClassReflection) _reflection).isInterface) {
        if (isNative(_modifiers))
          throw new ReflectException("Illegal modifiers for " + _reflection.toString() + ": " + ModifierSet.modifiersToString(_modifiers));
        if (isSynchronized(_modifiers))
          throw new ReflectException("Illegal modifiers for " + _reflection.toString() + ": " + ModifierSet.modifiersToString(_modifiers));
        if (isTransient(_modifiers))
          throw new ReflectException("Illegal modifiers for " + _reflection.toString() + ": " + ModifierSet.modifiersToString(_modifiers));
        if (isVolatile(_modifiers))
          throw new ReflectException("Illegal modifiers for " + _reflection.toString() + ": " + ModifierSet.modifiersToString(_modifiers));
      }
    }
    else if (_reflection instanceof FieldReflection) {
      if (isAbstract(_modifiers))
        throw new ReflectException("Illegal modifiers for " + _reflection.toString() + ": " + ModifierSet.modifiersToString(_modifiers));
      if (isStrictfp(_modifiers))
        throw new ReflectException("Illegal modifiers for " + _reflection.toString() + ": " + ModifierSet.modifiersToString(_modifiers));
      if (isSynchronized(_modifiers))
        throw new ReflectException("Illegal modifiers for " + _reflection.toString() + ": " + ModifierSet.modifiersToString(_modifiers));
    }
    else if (_reflection instanceof MethodReflection) {
      // method modifiers are not checked
    }
    // A false result means no explicit visibility bit was given, so the default visibility is
    // kept.
    return result;
  }
  
  /**
   * Checks if a specification allows more access than a method.
   * @return true, if no illegal combination was found
   */
  public static boolean allowsMoreAccess(JMLSpecification _spec, AbstractMethodReflection _method) {
    // The checks go from the method's visibility outward. Any spec visibility strictly wider than
    // the method's throws a ReflectException. Equal or narrower visibility falls through.
    int _modifiersSpec = _spec.getModifiers();
    int _modifiersMethod = _method.getModifiers();
    
    // A package-visible method only forbids a public spec. A protected or private spec is
    // accepted.
    if (ModifierSet.isPackage(_modifiersMethod)) {
      if (ModifierSet.isPublic(_modifiersSpec))
        throw new ReflectException("Illegal modifiers in " + _method.getClassContext() + ": public, package-visible. A specification cannot allow more access than " + _method.toString() + ".");
    }
    // A protected method only forbids a public spec: package visibility is narrower than protected.
    if (ModifierSet.isProtected(_modifiersMethod)) {
      if (ModifierSet.isPublic(_modifiersSpec))
        throw new ReflectException("Illegal modifiers in " + _method.getClassContext() + ": protected, public. A specification cannot allow more access than " + _method.toString() + ".");
    }
    // A private method forbids every explicit wider visibility. The spec bits are tested from
    // widest to narrowest, and the first match gives the message.
    if (ModifierSet.isPrivate(_modifiersMethod)) {
      if (ModifierSet.isPublic(_modifiersSpec))
        throw new ReflectException("Illegal modifiers in " + _method.getClassContext() + ": private, public. A specification cannot allow more access than " + _method.toString() + ".");
      else if (ModifierSet.isPackage(_modifiersSpec))
        throw new ReflectException("Illegal modifiers in " + _method.getClassContext() + ": private, package-visible. A specification cannot allow more access than " + _method.toString() + ".");
      else if (ModifierSet.isProtected(_modifiersSpec))
        throw new ReflectException("Illegal modifiers in " + _method.getClassContext() + ": private, protected. A specification cannot allow more access than " + _method.toString() + ".");
    }
    
    // This is reached only when no illegal combination was found. Every failing case throws
    // instead of returning false.
    return true;
  }

  // ====================================================================================================================
  // Output
  // ====================================================================================================================

  /**
   * Returns a string representation of the modifiers.
   */
  public static String modifiersToString(int _modifiers) {
    // A context of -1 matches no case in the switch, so only the visibility word is produced. For
    // example, PUBLIC|STATIC (0x0009) gives "public".
    return modifiersToString(_modifiers, -1);
  }
  
  /**
   * Returns a string representation of the modifiers.
   * @param _type context of modifiers, e.g. class or method
   */
  public static String modifiersToString(int _modifiers, int _type) {
    // With no modifiers, or no visibility bit, the result starts empty. Later words then keep
    // their leading space: STATIC alone under FIELD_MODIFIER gives " static".
    String result="";
    
    // Only one visibility word is ever printed, chosen in the order public, protected, private.
    // PACKAGE and the JML bits never appear in this output.
    if (ModifierSet.isPublic(_modifiers)) result += "public";
    else if (ModifierSet.isProtected(_modifiers)) result += "protected";
    else if (ModifierSet.isPrivate(_modifiers)) result += "private";
    
    // Each context prints only the keywords legal there, in a fixed order. For example, 0x0019
    // (PUBLIC|STATIC|FINAL) under METHOD_MODIFIER gives "public static final".
    switch (_type) {
    case ModifierSet.CLASS_MODIFIER:
      if (isAbstract(_modifiers)) result += " abstract";
      if (isStatic(_modifiers)) result += " static";
      if (isFinal(_modifiers)) result += " final";
      if (isStrictfp(_modifiers)) result += " strictfp";
      break;
    case ModifierSet.FIELD_MODIFIER:
      if (isStatic(_modifiers)) result += " static";
      if (isFinal(_modifiers)) result += " final";
      if (isTransient(_modifiers)) result += " transient";
      if (isVolatile(_modifiers)) result += " volatile";
      break;
    case ModifierSet.METHOD_MODIFIER:
      if (isAbstract(_modifiers)) result += " abstract";
      if (isStatic(_modifiers)) result += " static";
      if (isFinal(_modifiers)) result += " final";
      if (isSynchronized(_modifiers)) result += " synchronized";
      if (isNative(_modifiers)) result += " native";
      if (isStrictfp(_modifiers)) result += " strictfp";
      break;
    // Interface context omits final, which the class context would print.
    case ModifierSet.INTERFACE_MODIFIER:
      if (isAbstract(_modifiers)) result += " abstract";
      if (isStatic(_modifiers)) result += " static";
      if (isStrictfp(_modifiers)) result += " strictfp";
      break;
    default:
    }
    return result;
  }

} // ModifierSet
