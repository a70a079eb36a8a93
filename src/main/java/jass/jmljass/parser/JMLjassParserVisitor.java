/*
 * Defines the double-dispatch contract for walking the parse tree. Each node class's jjtAccept
 * calls visit(this, data), and because this has the node's own static type there, Java picks the
 * matching overload below at compile time. An implementing class therefore supplies one method per
 * node kind. It receives the caller's data object unchanged and returns whatever its walk needs,
 * since the interface gives neither argument nor result any meaning. Nothing here recurses, so
 * whether children are visited, and in what order, is decided inside each implementation.
 */
package jass.jmljass.parser;

/**
 * None of these methods has a default body. Adding a node class means adding its overload here,
 * and every implementing class must then supply that overload before it compiles again.
 */
public interface JMLjassParserVisitor
{
  /**
   * Fallback overload: since the node classes extend SimpleNode, a jjtAccept on a node kind with
   * no overload of its own resolves here. So does any call whose argument is statically typed
   * SimpleNode, and type-specific handling is then skipped.
   */
  public Object visit(SimpleNode node, Object data);
  /**
   * The order of the overloads has no effect on dispatch. They are grouped by kind, starting with
   * the compilation unit and its package and import declarations.
   */
  public Object visit(JMLjassCompilationUnit node, Object data);
  public Object visit(JMLjassPackageDeclaration node, Object data);
  public Object visit(JMLjassImportDeclaration node, Object data);
  /**
   * Modifiers and JavaModifiers are two distinct node kinds, and JMLModifier is a third, declared
   * further down. A visitor that collects modifiers has to implement all three.
   */
  public Object visit(JMLjassModifiers node, Object data);
  public Object visit(JMLjassJavaModifiers node, Object data);
  /**
   * Type declarations and their pieces: class or interface, extends and implements lists, enums
   * with their body and constants.
   */
  public Object visit(JMLjassTypeDeclaration node, Object data);
  public Object visit(JMLjassClassOrInterfaceDeclaration node, Object data);
  public Object visit(JMLjassExtendsList node, Object data);
  public Object visit(JMLjassImplementsList node, Object data);
  public Object visit(JMLjassEnumDeclaration node, Object data);
  public Object visit(JMLjassEnumBody node, Object data);
  public Object visit(JMLjassEnumConstant node, Object data);
  /**
   * Generic type parameters and their bounds are separate node kinds, so a visitor that ignores
   * generics can leave these as no-ops.
   */
  public Object visit(JMLjassTypeParameters node, Object data);
  public Object visit(JMLjassTypeParameter node, Object data);
  public Object visit(JMLjassTypeBound node, Object data);
  public Object visit(JMLjassJMLModifier node, Object data);
  /**
   * Class body members come next, layered from body to body declaration to member declaration
   * before reaching fields, methods, constructors and initializers.
   */
  public Object visit(JMLjassClassOrInterfaceBody node, Object data);
  public Object visit(JMLjassClassOrInterfaceBodyDeclaration node, Object data);
  public Object visit(JMLjassMemberDeclaration node, Object data);
  public Object visit(JMLjassFieldDeclaration node, Object data);
  /**
   * Declared variables span several node kinds (declarations, declarators, a single declarator,
   * its id, its initializer). Each level gets its own call, so per-variable work must be placed at
   * the right overload.
   */
  public Object visit(JMLjassVariableDeclarations node, Object data);
  public Object visit(JMLjassVariableDeclarators node, Object data);
  public Object visit(JMLjassVariableDeclarator node, Object data);
  public Object visit(JMLjassVariableDeclaratorId node, Object data);
  public Object visit(JMLjassVariableInitializer node, Object data);
  public Object visit(JMLjassArrayInitializer node, Object data);
  /**
   * Methods and constructors: the declarator, formal parameter list and each formal parameter are
   * separate node kinds. An explicit this or super call inside a constructor has its own overload.
   */
  public Object visit(JMLjassMethodDeclaration node, Object data);
  public Object visit(JMLjassMethodDeclarator node, Object data);
  public Object visit(JMLjassFormalParameters node, Object data);
  public Object visit(JMLjassFormalParameter node, Object data);
  public Object visit(JMLjassConstructorDeclaration node, Object data);
  public Object visit(JMLjassExplicitConstructorInvocation node, Object data);
  public Object visit(JMLjassInitializer node, Object data);
  /**
   * JML type-level specifications follow: invariants, history constraints with their constrained
   * method lists, represents declarations and initially clauses.
   */
  public Object visit(JMLjassTypeSpec node, Object data);
  public Object visit(JMLjassJMLDeclaration node, Object data);
  public Object visit(JMLjassInvariant node, Object data);
  public Object visit(JMLjassHistoryConstraint node, Object data);
  public Object visit(JMLjassConstrainedList node, Object data);
  public Object visit(JMLjassMethodNameList node, Object data);
  public Object visit(JMLjassMethodName node, Object data);
  /**
   * Method references are split into start and rest nodes, with parameter disambiguity lists as
   * further kinds beneath them.
   */
  public Object visit(JMLjassMethodReference node, Object data);
  public Object visit(JMLjassMethodReferenceStart node, Object data);
  public Object visit(JMLjassMethodReferenceRest node, Object data);
  public Object visit(JMLjassParameterDisambiguityList node, Object data);
  public Object visit(JMLjassParameterDisambiguity node, Object data);
  public Object visit(JMLjassRepresentsDeclaration node, Object data);
  public Object visit(JMLjassAbstrFuncOrAssign node, Object data);
  public Object visit(JMLjassInitiallyClause node, Object data);
  /**
   * Type nodes: reference, class or interface, possibly generic, type arguments, wildcard bounds,
   * primitive and result types. Name and NameList are visited through their own overloads.
   */
  public Object visit(JMLjassType node, Object data);
  public Object visit(JMLjassReferenceType node, Object data);
  public Object visit(JMLjassClassOrInterfaceType node, Object data);
  public Object visit(JMLjassPossiblyGenericClassOrInterfaceType node, Object data);
  public Object visit(JMLjassTypeArguments node, Object data);
  public Object visit(JMLjassTypeArgument node, Object data);
  public Object visit(JMLjassWildcardBounds node, Object data);
  public Object visit(JMLjassPrimitiveType node, Object data);
  public Object visit(JMLjassResultType node, Object data);
  public Object visit(JMLjassName node, Object data);
  public Object visit(JMLjassNameList node, Object data);
  /**
   * Method specifications nest through several layers (specification, case sequence, case,
   * lightweight or generic or heavyweight case, header and body). A visitor gathering clauses only
   * sees them once its walk reaches those lower nodes.
   */
  public Object visit(JMLjassMethodSpecification node, Object data);
  public Object visit(JMLjassExtendingSpecification node, Object data);
  public Object visit(JMLjassSpecification node, Object data);
  public Object visit(JMLjassSpecificationCaseSequence node, Object data);
  public Object visit(JMLjassSpecificationCase node, Object data);
  public Object visit(JMLjassLightweightSpecificationCase node, Object data);
  public Object visit(JMLjassGenericSpecificationCase node, Object data);
  public Object visit(JMLjassGenericSpecificationBody node, Object data);
  public Object visit(JMLjassGenericSpecificationCaseSequence node, Object data);
  public Object visit(JMLjassSpecificationHeader node, Object data);
  public Object visit(JMLjassSimpleSpecificationBody node, Object data);
  public Object visit(JMLjassSimpleSpecificationBodyClause node, Object data);
  /**
   * Behaviour is spelled this way in the node class names, and an implementation must match it
   * exactly or it declares an unrelated method instead of overriding this one.
   */
  public Object visit(JMLjassHeavyweightSpecificationCase node, Object data);
  public Object visit(JMLjassBehaviourSpecificationCase node, Object data);
  public Object visit(JMLjassPrivacy node, Object data);
  public Object visit(JMLjassNormalBehaviourSpecificationCase node, Object data);
  public Object visit(JMLjassExceptionalBehaviourSpecificationCase node, Object data);
  /**
   * Specification variable declarations for forall and old variables, each with a plural and a
   * singular node kind.
   */
  public Object visit(JMLjassSpecificationVariableDeclarations node, Object data);
  public Object visit(JMLjassForallVariableDeclarations node, Object data);
  public Object visit(JMLjassForallVariableDeclaration node, Object data);
  public Object visit(JMLjassOldVariableDeclarations node, Object data);
  public Object visit(JMLjassOldVariableDeclaration node, Object data);
  /**
   * Specification clauses each have their own node kind: requires, ensures, signals, signals_only,
   * diverges, assignable, captures and data-group clauses. PredicateOrNot is a separate kind
   * alongside them.
   */
  public Object visit(JMLjassRequiresClause node, Object data);
  public Object visit(JMLjassPredicateOrNot node, Object data);
  public Object visit(JMLjassEnsuresClause node, Object data);
  public Object visit(JMLjassSignalsClause node, Object data);
  public Object visit(JMLjassSignalsOnlyClause node, Object data);
  public Object visit(JMLjassDivergesClause node, Object data);
  public Object visit(JMLjassAssignableClause node, Object data);
  public Object visit(JMLjassCapturesClause node, Object data);
  public Object visit(JMLjassJMLDataGroupClause node, Object data);
  public Object visit(JMLjassInGroupClause node, Object data);
  public Object visit(JMLjassGroupList node, Object data);
  public Object visit(JMLjassGroupName node, Object data);
  /**
   * Maps-into clauses bring member-field, member-reference, array-reference and array-dimension
   * node kinds.
   */
  public Object visit(JMLjassMapsIntoClause node, Object data);
  public Object visit(JMLjassMemberFieldReference node, Object data);
  public Object visit(JMLjassMapsMemberReferenceExpression node, Object data);
  public Object visit(JMLjassMapsArrayReferenceExpression node, Object data);
  public Object visit(JMLjassMapsSpecificationArrayDimension node, Object data);
  /**
   * Predicates and specification expressions are distinct kinds from the general Expression node
   * that follows.
   */
  public Object visit(JMLjassPredicate node, Object data);
  public Object visit(JMLjassSpecificationExpressionList node, Object data);
  public Object visit(JMLjassSpecificationExpression node, Object data);
  /**
   * The expression kinds run from Expression down through MultiplicativeExpression. Equivalence,
   * Equality, Relational, Additive and Multiplicative each pair with a separate operator node
   * kind, and assignment has one too, so a visitor that needs the operator also handles that kind.
   */
  public Object visit(JMLjassExpression node, Object data);
  public Object visit(JMLjassAssignmentOperator node, Object data);
  public Object visit(JMLjassConditionalExpression node, Object data);
  public Object visit(JMLjassEquivalenceExpression node, Object data);
  public Object visit(JMLjassEquivalenceOperator node, Object data);
  public Object visit(JMLjassImpliesExpression node, Object data);
  public Object visit(JMLjassImpliesNonBackwardExpression node, Object data);
  public Object visit(JMLjassConditionalOrExpression node, Object data);
  public Object visit(JMLjassConditionalAndExpression node, Object data);
  public Object visit(JMLjassInclusiveOrExpression node, Object data);
  public Object visit(JMLjassExclusiveOrExpression node, Object data);
  public Object visit(JMLjassAndExpression node, Object data);
  public Object visit(JMLjassEqualityExpression node, Object data);
  public Object visit(JMLjassEqualityOperator node, Object data);
  public Object visit(JMLjassInstanceOfExpression node, Object data);
  public Object visit(JMLjassRelationalExpression node, Object data);
  public Object visit(JMLjassRelationalOperator node, Object data);
  /**
   * ShiftExpression has no operator overload next to it; the shift operators are the three node
   * kinds RUNSIGNEDSHIFT, RSIGNEDSHIFT and LSIGNEDSHIFT declared further down.
   */
  public Object visit(JMLjassShiftExpression node, Object data);
  public Object visit(JMLjassAdditiveExpression node, Object data);
  public Object visit(JMLjassAdditiveOperator node, Object data);
  public Object visit(JMLjassMultiplicativeExpression node, Object data);
  public Object visit(JMLjassMultiplicativeOperator node, Object data);
  /**
   * Unary forms: pre-increment and pre-decrement are their own kinds, apart from UnaryExpression
   * and UnaryExpressionNotPlusMinus, and CastLookahead is a node kind of its own.
   */
  public Object visit(JMLjassUnaryExpression node, Object data);
  public Object visit(JMLjassPreIncrementExpression node, Object data);
  public Object visit(JMLjassPreDecrementExpression node, Object data);
  public Object visit(JMLjassUnaryExpressionNotPlusMinus node, Object data);
  public Object visit(JMLjassCastLookahead node, Object data);
  public Object visit(JMLjassPostfixExpression node, Object data);
  public Object visit(JMLjassCastExpression node, Object data);
  /**
   * Primary expressions are split into prefix, suffix and member selector kinds.
   */
  public Object visit(JMLjassPrimaryExpression node, Object data);
  public Object visit(JMLjassMemberSelector node, Object data);
  public Object visit(JMLjassPrimaryPrefix node, Object data);
  public Object visit(JMLjassPrimarySuffix node, Object data);
  /**
   * JML-specific primaries such as fresh, result, old, not_assigned, not_modified, typeof,
   * elemtype, type, max, is_initialized and invariant_for each get their own overload.
   */
  public Object visit(JMLjassJMLPrimary node, Object data);
  public Object visit(JMLjassFreshExpression node, Object data);
  public Object visit(JMLjassResultExpression node, Object data);
  public Object visit(JMLjassOldExpression node, Object data);
  public Object visit(JMLjassNotAssignedExpression node, Object data);
  public Object visit(JMLjassNotModifiedExpression node, Object data);
  public Object visit(JMLjassNonNullElementsExpression node, Object data);
  public Object visit(JMLjassTypeOfExpression node, Object data);
  public Object visit(JMLjassElemtypeExpression node, Object data);
  public Object visit(JMLjassTypeExpression node, Object data);
  public Object visit(JMLjassMaxExpression node, Object data);
  public Object visit(JMLjassIsInitializedExpression node, Object data);
  public Object visit(JMLjassInvariantForExpression node, Object data);
  /**
   * Quantified expressions: the quantifier and the quantified variable declarations are visited as
   * separate nodes.
   */
  public Object visit(JMLjassSpecificationQuantifiedExpression node, Object data);
  public Object visit(JMLjassQuantifier node, Object data);
  public Object visit(JMLjassQuantifiedVariableDeclarations node, Object data);
  public Object visit(JMLjassQuantifiedVariableDeclarator node, Object data);
  /**
   * Specification variable declarators and initializers, including array initializers.
   */
  public Object visit(JMLjassSpecificationVariableDeclarators node, Object data);
  public Object visit(JMLjassSpecificationVariableDeclarator node, Object data);
  public Object visit(JMLjassSpecificationArrayInitializer node, Object data);
  public Object visit(JMLjassSpecificationInitializer node, Object data);
  /**
   * Store references, as used by assignable-style lists, span list, reference, expression, name,
   * name suffix, array reference and keyword kinds.
   */
  public Object visit(JMLjassStoreReferenceList node, Object data);
  public Object visit(JMLjassStoreReference node, Object data);
  public Object visit(JMLjassStoreReferenceExpression node, Object data);
  public Object visit(JMLjassStoreReferenceName node, Object data);
  public Object visit(JMLjassStoreReferenceNameSuffix node, Object data);
  public Object visit(JMLjassSpecificationArrayReferenceExpression node, Object data);
  public Object visit(JMLjassStoreReferenceKeyword node, Object data);
  /**
   * Literals: boolean and null literals have their own kinds apart from Literal.
   */
  public Object visit(JMLjassLiteral node, Object data);
  public Object visit(JMLjassBooleanLiteral node, Object data);
  public Object visit(JMLjassNullLiteral node, Object data);
  /**
   * Arguments and allocation.
   */
  public Object visit(JMLjassArguments node, Object data);
  public Object visit(JMLjassArgumentList node, Object data);
  public Object visit(JMLjassAllocationExpression node, Object data);
  public Object visit(JMLjassArrayDimsAndInits node, Object data);
  /**
   * Statements: JML annotation statements, set statements and loop annotations sit alongside the
   * ordinary Java statement kinds.
   */
  public Object visit(JMLjassStatement node, Object data);
  public Object visit(JMLjassJMLAnnotationStatement node, Object data);
  public Object visit(JMLjassSetStatement node, Object data);
  /**
   * Loop annotations: a possibly annotated loop, the loop statement, loop invariants and variant
   * functions are separate kinds.
   */
  public Object visit(JMLjassPossiblyAnnotatedLoop node, Object data);
  public Object visit(JMLjassLoopStatement node, Object data);
  public Object visit(JMLjassLoopInvariant node, Object data);
  public Object visit(JMLjassVariantFunction node, Object data);
  public Object visit(JMLjassAssertStatement node, Object data);
  public Object visit(JMLjassLabeledStatement node, Object data);
  public Object visit(JMLjassBlock node, Object data);
  public Object visit(JMLjassBlockStatement node, Object data);
  public Object visit(JMLjassLocalVariableDeclaration node, Object data);
  public Object visit(JMLjassEmptyStatement node, Object data);
  public Object visit(JMLjassStatementExpression node, Object data);
  public Object visit(JMLjassSwitchStatement node, Object data);
  public Object visit(JMLjassSwitchLabelStatement node, Object data);
  public Object visit(JMLjassSwitchLabel node, Object data);
  public Object visit(JMLjassIfStatement node, Object data);
  public Object visit(JMLjassWhileStatement node, Object data);
  public Object visit(JMLjassDoStatement node, Object data);
  /**
   * For loops appear as ForStatement plus separate enhanced and standard forms, with init and
   * update parts as their own kinds.
   */
  public Object visit(JMLjassForStatement node, Object data);
  public Object visit(JMLjassEnhancedForStatement node, Object data);
  public Object visit(JMLjassStandardForStatement node, Object data);
  public Object visit(JMLjassForInit node, Object data);
  public Object visit(JMLjassStatementExpressionList node, Object data);
  public Object visit(JMLjassForUpdate node, Object data);
  public Object visit(JMLjassBreakStatement node, Object data);
  public Object visit(JMLjassContinueStatement node, Object data);
  public Object visit(JMLjassReturnStatement node, Object data);
  public Object visit(JMLjassThrowStatement node, Object data);
  public Object visit(JMLjassSynchronizedStatement node, Object data);
  public Object visit(JMLjassTryStatement node, Object data);
  public Object visit(JMLjassCatchStatement node, Object data);
  /**
   * The three shift operator node kinds referred to by ShiftExpression; each must be handled to
   * tell the shift forms apart.
   */
  public Object visit(JMLjassRUNSIGNEDSHIFT node, Object data);
  public Object visit(JMLjassRSIGNEDSHIFT node, Object data);
  public Object visit(JMLjassLSIGNEDSHIFT node, Object data);
  /**
   * Java annotations and annotation type declarations, with member-value pairs and default values.
   */
  public Object visit(JMLjassAnnotation node, Object data);
  public Object visit(JMLjassNormalAnnotation node, Object data);
  public Object visit(JMLjassMarkerAnnotation node, Object data);
  public Object visit(JMLjassSingleMemberAnnotation node, Object data);
  public Object visit(JMLjassMemberValuePairs node, Object data);
  public Object visit(JMLjassMemberValuePair node, Object data);
  public Object visit(JMLjassMemberValue node, Object data);
  public Object visit(JMLjassMemberValueArrayInitializer node, Object data);
  public Object visit(JMLjassAnnotationTypeDeclaration node, Object data);
  public Object visit(JMLjassAnnotationTypeBody node, Object data);
  public Object visit(JMLjassAnnotationTypeMemberDeclaration node, Object data);
  public Object visit(JMLjassDefaultValue node, Object data);
  /**
   * Further JML specification kinds: redundant specifications and implications, code contracts,
   * accessible and callable clauses, object store reference lists and other references.
   */
  public Object visit(JMLjassRedundantSpecification node, Object data);
  public Object visit(JMLjassImplications node, Object data);
  public Object visit(JMLjassCodeContractSpecification node, Object data);
  public Object visit(JMLjassCodeContractClause node, Object data);
  public Object visit(JMLjassAccessibleClause node, Object data);
  public Object visit(JMLjassObjectStoreReferenceList node, Object data);
  public Object visit(JMLjassOtherReference node, Object data);
  public Object visit(JMLjassCallableClause node, Object data);
  public Object visit(JMLjassCallableMethodsList node, Object data);
  /**
   * Last node kind; a new node class means adding its overload here and in every implementation.
   */
  public Object visit(JMLjassRefinePrefix node, Object data);

}
