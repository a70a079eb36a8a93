/*
 * Parses JML-annotated source with JMLjassParser and turns the parse tree into a ClassReflection
 * with ReflectVisitor. It then checks the model: fields, static and instance invariants,
 * constraints, inner classes, method statements, \old variables and generated code for resolved
 * names. Each test builds its model through reflect, which resets ClassPool and TypeAnalyzer
 * first. The returned class is reflected before members are looked up or code is generated.
 */
package jass.jmljass.visitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jass.jmljass.parser.JMLjassParser;
import jass.jmljass.reflect.ClassPool;
import jass.jmljass.reflect.ClassReflection;
import jass.jmljass.reflect.MethodReflection;
import jass.jmljass.reflect.TypeAnalyzer;
import jass.jmljass.reflect.statements.IfStatement;
import jass.jmljass.reflect.statements.LocalVariableDeclarationStatement;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * The model the ReflectVisitor builds from a parse tree, and the rules it decides itself.
 */
public class ReflectVisitorTest {

	/**
	 * Each call resets both registries, so classes from an earlier source do not remain in the
	 * pool.
	 */
	static ClassReflection reflect(String _source) throws Exception {
		ClassPool.initialize();
		TypeAnalyzer.init();
		JMLjassParser parser = new JMLjassParser(new ByteArrayInputStream(_source.getBytes(StandardCharsets.UTF_8)));
		// visit returns the model of the compilation unit, cast here to the top-level
		// ClassReflection.
		return (ClassReflection) new ReflectVisitor().visit(parser.CompilationUnit(), null);
	}

	@Test
	public void buildsTheModelOfAClass() throws Exception {
		ClassReflection c = reflect(String.join("\n",
				"package p;",
				"public class Shop {",
				"  int stock;",
				"  //@ invariant stock >= 0;",
				"  //@ static invariant Math.abs(-1) == 1;",
				"  //@ requires n > 0; ensures stock == \\old(stock) - n;",
				"  public void sell(int n) { int left = stock - n; if (left >= 0) stock = left; }",
				"  static class Box { }",
				"}"));
		// reflect resolves types and members, which the look-ups below depend on.
		c.reflect();
		assertEquals("p.Shop", c.getName());
		assertNotNull(c.getField("stock"));
		assertEquals(1, c.getInstanceInvariants().length);
		// a static invariant goes to the static ones
		assertEquals(1, c.getStaticInvariants().length);
		assertEquals("p.Shop.Box", c.getInnerClasses()[0].getName());
		MethodReflection sell = c.getMethod("sell", new ClassReflection[] { ClassPool.getClass("int") });
		// Body statements keep their source order, with the local declaration first and the if
		// second.
		assertInstanceOf(LocalVariableDeclarationStatement.class, sell.getStatements()[0]);
		assertInstanceOf(IfStatement.class, sell.getStatements()[1]);
		assertTrue(sell.hasPublicSpec());
		// \old gets the method's next old-variable name and is registered with the method
		assertEquals("jml_old$sell$int_0", sell.getOldVariables()[0].getOldVariable());
		// The saved value has the type of \old(stock), which is int.
		assertEquals("int", sell.getOldVariables()[0].getType().getName());
	}

	@Test
	public void leavesOutWhatTheModelHasNoClassFor() throws Exception {
		// The source mixes JML forms: an in clause, \nonnullelements, a constraint with a for
		// clause, assignable and \fresh.
		ClassReflection c = reflect(String.join("\n",
				"public class Misc {",
				"  int x; //@ in x;",
				"  //@ invariant \\nonnullelements(new Object[0]);",
				"  //@ constraint x >= \\old(x) for set(int);",
				"  //@ requires v >= 0; assignable x; ensures \\fresh(this);",
				"  public void set(int v) { x = v; }",
				"}"));
		c.reflect();
		// The invariant that uses \nonnullelements leaves no invariant in the model.
		assertEquals(0, c.getInstanceInvariants().length);
		// The constraint that names set(int) in its for clause is kept.
		assertEquals(1, c.getInstanceConstraints().length);
		// The method keeps a public specification even with assignable and \fresh in its clauses.
		assertTrue(c.getDeclaredMethods()[0].hasPublicSpec());
	}

	@Test
	public void resolvesNamesMethodsAndGenericResults() throws Exception {
		ClassReflection c = reflect(String.join("\n",
				"import java.util.*;",
				"import static java.lang.Math.max;",
				"public class Names {",
				"  int Math = 1;",
				"  List<String> list;",
				"  int m(int a) { int x = Math + a; return java.lang.Math.max(x, max(a, list.get(0).length())); }",
				"}"));
		c.reflect();
		MethodReflection m = c.getDeclaredMethods()[0];
		// "Math" is the field (declared here), the qualified Math a type, max a method of the type
		// and a statically imported one, and get(0) of a List<String> a String
		assertEquals("int x = Math + a", m.getStatements()[0].generateJavaCode());
		assertEquals("return java.lang.Math.max(x, max(a, list.get(0).length()));",
				m.getStatements()[1].generateJavaCode());
	}
}
