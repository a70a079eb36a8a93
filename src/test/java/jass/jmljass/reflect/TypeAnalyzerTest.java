/*
 * Tests how TypeAnalyzer finds classes: first JDK classes, then source and specification files in
 * temporary directories named by the java.class.path and jml.class.path properties. After the
 * properties change, init has to be called before any look-up. The AfterEach method restores both
 * properties and calls init again.
 */
package jass.jmljass.reflect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jass.util.SourceFile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Class look-up on the class path and the refining class path. */
class TypeAnalyzerTest {

	/**
	 * The class path is captured when the test instance is built, before any test changes it.
	 */
	private final String classPath = System.getProperty("java.class.path");

	/**
	 * Without the reset, later tests would keep looking up classes in the deleted temporary
	 * directories.
	 */
	@AfterEach
	void restore() {
		System.setProperty("java.class.path", classPath);
		System.clearProperty("jml.class.path");
		TypeAnalyzer.init();
	}

	@Test
	void findsJdkClasses() throws Exception {
		TypeAnalyzer.init();
		// A nested class can be named with dots, and classForName maps the name to the Class
		// object for Map.Entry.
		assertTrue(TypeAnalyzer.lookUpInClassPath("java.util.Map.Entry"));
		assertFalse(TypeAnalyzer.lookUpInClassPath("java.util.NoSuchThing"));
		assertEquals(Map.Entry.class, TypeAnalyzer.classForName("java.util.Map.Entry"));
		// Array names use the binary form, and primitive names such as int are accepted as well.
		assertEquals(String[][].class, TypeAnalyzer.classForName("[[Ljava.lang.String;"));
		assertEquals(int.class, TypeAnalyzer.classForName("int"));
		assertThrows(ClassNotFoundException.class, () -> TypeAnalyzer.classForName("java.util.NoSuchThing"));
		// A JDK class has no source file on the class path, so no SourceFile is returned.
		assertNull(TypeAnalyzer.expandFullPath("java.lang.String"));
	}

	@Test
	void findsSourceAndSpecificationFiles(@TempDir Path _dir) throws Exception {
		Path classes = Files.createDirectories(_dir.resolve("classes/a"));
		Path specs = Files.createDirectories(_dir.resolve("specs/a"));
		// C exists only as a nested class inside B.java, which tests look-up through the enclosing
		// file.
		Files.writeString(classes.resolve("B.java"), "package a; class B { class C {} }");
		Files.writeString(specs.resolve("B.jml"), "");
		Files.writeString(specs.resolve("B.refines-java"), "");
		System.setProperty("java.class.path", _dir.resolve("classes").toString());
		System.setProperty("jml.class.path", _dir.resolve("specs").toString());
		TypeAnalyzer.init();

		// a.B.C is found through B.java, and expandFullPath returns that file.
		assertTrue(TypeAnalyzer.lookUpInClassPath("a.B.C"));
		SourceFile source = TypeAnalyzer.expandFullPath("a.B.C");
		assertEquals(classes.resolve("B.java").toFile().getAbsolutePath(), source.getAbsolutePath());
		// B.jml and B.refines-java both count as refining files, and the .refines-java file comes
		// first.
		SourceFile[] refining = TypeAnalyzer.getSourceFilesForRefiningClassName("a.B");
		assertEquals(2, refining.length);
		assertTrue(refining[0].getName().endsWith(".refines-java"));
		assertTrue(TypeAnalyzer.lookUpInRefiningClassPath("a.B"));
		assertFalse(TypeAnalyzer.lookUpInRefiningClassPath("a.D"));
	}
}
