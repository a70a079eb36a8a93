/*
 * Contract for statement nodes: each carries a label, source line and class context, is
 * type-checked by reflect, is bound to its enclosing method, and renders itself as Java source.
 */
package jass.jmljass.reflect.statements;

import jass.jmljass.reflect.AbstractMethodReflection;
import jass.jmljass.reflect.ClassReflection;

public interface AbstractStatement {
    public void setLabel(String _label);
    public String getLabel();
    public void setCodeLine(int _codeLine);
    public int getCodeLine();
    public ClassReflection getClassContext();
    public void reflect();
    public void setDeclaringReflection(AbstractMethodReflection _declaringReflection);
    
    public AbstractMethodReflection getDeclaringReflection();
    public String generateJavaCode();
    /**
     * Containers use this to decide whether to append a semicolon after the child's generated
     * code.
     */
    public boolean isStandaloneStatement();
}
