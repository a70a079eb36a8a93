package jass.jmljass.reflect;

import jass.util.SourceFile;

import java.io.IOException;

/** PLACEHOLDER (issue: ClassReflection and TypeAnalyzer). */
public class TypeAnalyzer {
  public static void init() {}
  public static boolean lookUpInClassPath(String _className) throws IOException { return false; }
  public static boolean lookUpInRefiningClassPath(String _className) throws IOException { return false; }
  public static SourceFile expandFullPath(String _className) throws IOException { return null; }
  public static Class<?> classForName(String _className) throws ClassNotFoundException { return Class.forName(_className); }
  public static SourceFile[] getSourceFilesForRefiningClassName(String _className) throws IOException { return new SourceFile[0]; }
}
