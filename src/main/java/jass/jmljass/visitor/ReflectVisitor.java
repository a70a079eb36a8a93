package jass.jmljass.visitor;

import jass.jmljass.parser.JMLjassParserDefaultVisitor;

/** PLACEHOLDER (issue: ReflectVisitor). */
public class ReflectVisitor extends JMLjassParserDefaultVisitor {
}
