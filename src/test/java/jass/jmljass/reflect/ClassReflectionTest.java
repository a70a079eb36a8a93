/*
 * Tests the type rules of ClassReflection: primitive widening, boxing, null, array and interface
 * assignment, and method choice by invocation conversion. It also tests how simple, qualified,
 * nested, array, generic and type-variable names resolve against a class's package, imports and
 * scope. Before each test, setUp resets the pool and the analyzer and registers the hand-built
 * class p.Foo. Every test then looks up types through the same shared ClassPool.
 */
package jass.jmljass.reflect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jass.jmljass.reflect.jml.InvariantClause;
import jass.jmljass.reflect.jml.expressions.QuantifiedExpression;
import jass.reflect.ReflectionError;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Type rules, member look-up and name resolution of ClassReflection. */
class ClassReflectionTest {

	/**
	 * p.Foo is rebuilt for every test, so member additions made in one test do not leak into the
	 * next.
	 */
	private ClassReflection foo;

	@BeforeEach
	void setUp() {
		// Both static registries are reset before p.Foo is added, so each test starts from a pool
		// holding only p.Foo and what gets looked up.
		ClassPool.initialize();
		TypeAnalyzer.init();
		// p.Foo, parsed from a file that is not on the class path, with
		// import java.util.List; import java.io.*;
		foo = new ClassReflection();
		foo.setName("p.Foo");
		CompilationUnitContext context = new CompilationUnitContext();
		context.setPackageName("p");
		context.addImportDeclaration(new ImportReflection("java.util.List", false, false));
		// This is the on-demand import of java.io that the comment above shows; File[] resolves
		// through it below.
		context.addImportDeclaration(new ImportReflection("java.io", false, true));
		foo.setCompilationUnitContext(context);
		// Registering p.Foo lets getClass and resolveType find it by name, for example as "Foo"
		// from its inner class.
		ClassPool.addClass(foo);
	}

	private static ClassReflection type(String _name) {
		return ClassPool.getClass(_name);
	}

	@Test
	void primitiveWideningAndBoxing() {
		// Widening goes from smaller to larger primitives, and char widens to int, but not the
		// reverse.
		assertTrue(type("int").isAssignableFrom("byte"));
		assertTrue(type("int").isAssignableFrom("char"));
		assertTrue(type("double").isAssignableFrom("long"));
		assertFalse(type("byte").isAssignableFrom("int"));
		// Between char and short neither direction is allowed, because each has values the other
		// cannot hold.
		assertFalse(type("char").isAssignableFrom("short"));
		assertFalse(type("boolean").isAssignableFrom("int"));
		// Integer unboxes to int, and int then widens to long.
		assertTrue(type("long").isAssignableFrom("java.lang.Integer"));
		assertTrue(type("java.lang.Integer").isAssignableFrom("int"));
		// Boxing followed by widening is not allowed: int boxes only to Integer, never to Long.
		assertFalse(type("java.lang.Long").isAssignableFrom("int"));
		// double boxes to Double, which then widens as a reference to Number.
		assertTrue(type("java.lang.Number").isAssignableFrom("double"));
		assertTrue(type("java.lang.Boolean").isAssignableFrom("boolean"));
		// isSubTypeOf accepts primitive widening as well, so byte counts as a subtype of short.
		assertTrue(type("byte").isSubTypeOf("short"));
		// Character counts as numeric, since it unboxes to char.
		assertTrue(type("java.lang.Character").isNumeric());
		assertFalse(type("java.lang.Boolean").isNumeric());
	}

	@Test
	void nullArraysAndInterfaces() {
		// The null type goes only to reference types, and nothing is assignable to null.
		assertTrue(type("java.lang.String").isAssignableFrom("null"));
		assertFalse(type("int").isAssignableFrom("null"));
		assertFalse(type("null").isAssignableFrom("java.lang.String"));
		// Array types use binary names such as [Ljava.lang.String; and are covariant in their
		// element type.
		assertTrue(type("[Ljava.lang.Object;").isAssignableFrom("[Ljava.lang.String;"));
		assertFalse(type("[Ljava.lang.String;").isAssignableFrom("[Ljava.lang.Object;"));
		// int[][] is an Object[] because its element type int[] is an Object, but int[] is not,
		// since int is primitive.
		assertTrue(type("[Ljava.lang.Object;").isAssignableFrom("[[I"));
		assertFalse(type("[Ljava.lang.Object;").isAssignableFrom("[I"));
		// Every array is assignable to Cloneable.
		assertTrue(type("java.lang.Cloneable").isAssignableFrom("[I"));
		assertTrue(type("java.lang.Object").isAssignableFrom("java.lang.Runnable"));
		assertTrue(type("java.lang.String").isSubTypeOf("java.lang.CharSequence"));
		assertTrue(type("java.util.List").isAssignableFrom("java.util.ArrayList"));
		assertFalse(type("java.util.ArrayList").isAssignableFrom("java.util.List"));
	}

	@Test
	void methodLookUpUsesInvocationConversion() {
		ClassReflection string = type("java.lang.String");
		// No indexOf(char) exists, so char widens and indexOf(int) is chosen.
		assertEquals("int", string.getMethod("indexOf", new ClassReflection[] {type("char")})
			.getFormalParameters()[0].getType().getName());
		// valueOf(int) is the most specific of int, long, float, double, Object
		assertEquals("int", string.getMethod("valueOf", new ClassReflection[] {type("byte")})
			.getFormalParameters()[0].getType().getName());
		// The Integer argument unboxes to the int that charAt takes.
		assertEquals("char", string.getMethod("charAt", new ClassReflection[] {type("java.lang.Integer")})
			.getResultType().getName());
		// If no overload accepts the argument, the result is null rather than an exception.
		assertNull(string.getMethod("charAt", new ClassReflection[] {type("java.lang.String")}));
		// found in the implicit super class java.lang.Object
		assertEquals("java.lang.Object", type("java.lang.Integer")
			.getMethod("notify", new ClassReflection[0]).getClassContext().getName());
		assertEquals("int", type("java.lang.Integer").getField("MAX_VALUE").getType().getName());
		assertTrue(type("java.lang.StringBuilder")
			.getConstructor(new ClassReflection[] {type("java.lang.String")}) != null);
		// p.Foo declares no constructor, yet a no-argument constructor is found.
		assertTrue(foo.getConstructor(new ClassReflection[0]) != null);
	}

	@Test
	void resolvesThroughScopeImportsAndJavaLang() {
		ClassReflection inner = new ClassReflection();
		inner.setName("p.Foo.Inner");
		inner.setOuterClass(foo);
		foo.addInnerClass(inner);
		ClassPool.addClass(inner);
		// T is bounded by Number, which makes a variable of type T assignable to Number below.
		TypeParameterReflection t = new TypeParameterReflection(foo, "T");
		t.addBound("Number");
		foo.addTypeParameter(t);

		// getGenericName keeps the resolved type arguments, while getName gives the erased class.
		assertEquals("java.util.List<java.lang.String>", foo.resolveType("List<String>").getGenericName());
		assertEquals("java.util.List", foo.resolveType("List<String>").getName());
		assertEquals("[Ljava.io.File;", foo.resolveType("File[]").getName());
		assertEquals("java.lang.Integer", foo.resolveType("Integer").getName());
		// Nested classes are named with dots, not with the $ that Class.getName uses.
		assertEquals("java.util.Map.Entry", foo.resolveType("java.util.Map.Entry").getName());
		assertEquals("[[I", foo.resolveType("int[][]").getName());
		// The inner class sees its outer class by simple name, and the outer class sees its inner
		// class in the same way.
		assertSame(foo, inner.resolveType("Foo"));
		assertSame(inner, foo.resolveType("Inner"));
		assertEquals("[Lp.Foo;", foo.resolveType("Foo[]").getName());
		// The outer class's type parameter is in scope inside the inner class and prints as just
		// "T".
		ClassReflection tv = inner.resolveType("T");
		assertEquals("T", tv.toString());
		assertTrue(type("java.lang.Number").isAssignableFrom(tv));
		// A varargs parameter resolves to an array of its element type.
		assertEquals("T[]", foo.resolveType("T...").toString());
		// A name that nothing resolves to raises ReflectionError instead of returning null.
		assertThrows(ReflectionError.class, () -> foo.resolveType("NoSuchType"));
	}

	@Test
	void jmlSpecificationsAreInherited() {
		ClassReflection sub = new ClassReflection();
		sub.setName("p.Sub");
		sub.setCompilationUnitContext(foo.getCompilationUnitContext());
		sub.addExtendedClass(foo);
		ClassPool.addClass(sub);
		assertFalse(sub.hasJMLSpecifications());
		foo.addInstanceInvariant(new InvariantClause(foo));
		// Adding an invariant to the superclass changes what the subclass reports, so
		// specifications are looked up through extended classes.
		assertTrue(sub.hasJMLSpecifications());
		assertFalse(type("java.lang.String").hasJMLSpecifications());
	}

	@Test
	void quantifiedExpressionsAreNumbered() {
		QuantifiedExpression first = new QuantifiedExpression(foo);
		QuantifiedExpression second = new QuantifiedExpression(foo);
		foo.addQuantifiedExpression(first);
		foo.addQuantifiedExpression(second);
		// Adding the same expression a second time is ignored; it is neither counted nor
		// renumbered.
		foo.addQuantifiedExpression(first);
		assertEquals(2, foo.getQuantifiedExpressions().length);
		// Counters follow the order in which expressions are added, starting at zero, so the
		// second one gets 1.
		assertEquals(1, second.getInternalCounter());
	}
}
