package jass.jmljass.visitor;

import jass.jmljass.parser.JMLjassParserDefaultVisitor;
import jass.jmljass.reflect.ClassReflection;

import java.io.PrintWriter;

/** PLACEHOLDER (issue: OutputVisitor and the runtime). */
public class OutputVisitor extends JMLjassParserDefaultVisitor {
  public OutputVisitor(PrintWriter _out, ClassReflection _topLevelClass) {}
}
