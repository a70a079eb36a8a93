/*
 * Gives each parse-tree node kind an int identifier and a printable name. The constants run
 * without gaps from 0 to 227, and jjtNodeName holds 228 strings in the same order, so a kind's
 * identifier is also the index of its name. For example, JJTBLOCK is 179 and jjtNodeName[179] is
 * "Block". All members sit in an interface, so they are implicitly public, static and final, and
 * an implementing class can use them without qualification. The constants and the array must
 * always be edited together: an insertion made in one list but not the other shifts every later
 * name onto the wrong identifier.
 */
package jass.jmljass.parser;

/**
 * Node type identifiers of the parse tree. The name of each
 * node type is found in {@link #jjtNodeName} at the index
 * given by its identifier.
 */

public interface JMLjassParserTreeConstants
{
  /**
   * Each field here has a constant initializer, which makes it a compile-time constant. Java
   * copies the value into every class that reads it, so a renumbered identifier takes effect in
   * those classes only after they are recompiled as well. Numbering starts at 0 so that the first
   * identifier lines up with the first array slot, "CompilationUnit".
   */
  public int JJTCOMPILATIONUNIT = 0;
  public int JJTPACKAGEDECLARATION = 1;
  public int JJTIMPORTDECLARATION = 2;
  public int JJTMODIFIERS = 3;
  public int JJTJAVAMODIFIERS = 4;
  public int JJTTYPEDECLARATION = 5;
  public int JJTCLASSORINTERFACEDECLARATION = 6;
  public int JJTEXTENDSLIST = 7;
  public int JJTIMPLEMENTSLIST = 8;
  public int JJTENUMDECLARATION = 9;
  public int JJTENUMBODY = 10;
  public int JJTENUMCONSTANT = 11;
  public int JJTTYPEPARAMETERS = 12;
  public int JJTTYPEPARAMETER = 13;
  public int JJTTYPEBOUND = 14;
  /**
   * Identifier 15 pairs with "JMLModifier". Here the prefix keeps its capitals, so the stored name
   * is not simply the constant name with JJT removed and the rest turned into mixed case by a
   * fixed rule.
   */
  public int JJTJMLMODIFIER = 15;
  public int JJTCLASSORINTERFACEBODY = 16;
  public int JJTCLASSORINTERFACEBODYDECLARATION = 17;
  public int JJTMEMBERDECLARATION = 18;
  /**
   * Identifier 19 maps to the lowercase string "void". Almost every other name in the array starts
   * with a capital letter. Code that prints or compares names gets exactly this string back.
   */
  public int JJTVOID = 19;
  public int JJTFIELDDECLARATION = 20;
  public int JJTVARIABLEDECLARATIONS = 21;
  public int JJTVARIABLEDECLARATORS = 22;
  public int JJTVARIABLEDECLARATOR = 23;
  public int JJTVARIABLEDECLARATORID = 24;
  public int JJTVARIABLEINITIALIZER = 25;
  public int JJTARRAYINITIALIZER = 26;
  public int JJTMETHODDECLARATION = 27;
  public int JJTMETHODDECLARATOR = 28;
  public int JJTFORMALPARAMETERS = 29;
  public int JJTFORMALPARAMETER = 30;
  public int JJTCONSTRUCTORDECLARATION = 31;
  public int JJTEXPLICITCONSTRUCTORINVOCATION = 32;
  public int JJTINITIALIZER = 33;
  public int JJTTYPESPEC = 34;
  /**
   * From 35 onward come node kinds for JML declarations placed inside a class body. Like every
   * kind in this file, they form one flat numbering with the plain Java kinds before them; no
   * separate range or offset marks them.
   */
  public int JJTJMLDECLARATION = 35;
  public int JJTINVARIANT = 36;
  public int JJTHISTORYCONSTRAINT = 37;
  public int JJTCONSTRAINEDLIST = 38;
  public int JJTMETHODNAMELIST = 39;
  public int JJTMETHODNAME = 40;
  public int JJTMETHODREFERENCE = 41;
  public int JJTMETHODREFERENCESTART = 42;
  public int JJTMETHODREFERENCEREST = 43;
  public int JJTPARAMETERDISAMBIGUITYLIST = 44;
  public int JJTPARAMETERDISAMBIGUITY = 45;
  public int JJTREPRESENTSDECLARATION = 46;
  public int JJTABSTRFUNCORASSIGN = 47;
  public int JJTINITIALLYCLAUSE = 48;
  public int JJTTYPE = 49;
  public int JJTREFERENCETYPE = 50;
  public int JJTCLASSORINTERFACETYPE = 51;
  public int JJTPOSSIBLYGENERICCLASSORINTERFACETYPE = 52;
  public int JJTTYPEARGUMENTS = 53;
  public int JJTTYPEARGUMENT = 54;
  public int JJTWILDCARDBOUNDS = 55;
  public int JJTPRIMITIVETYPE = 56;
  public int JJTRESULTTYPE = 57;
  public int JJTNAME = 58;
  public int JJTNAMELIST = 59;
  /**
   * Identifiers 60 to 81 cover the method-specification kinds. Their order only needs to match the
   * order of the corresponding names in jjtNodeName; for example, 72 pairs with
   * "HeavyweightSpecificationCase" and 73 with "BehaviourSpecificationCase".
   */
  public int JJTMETHODSPECIFICATION = 60;
  public int JJTEXTENDINGSPECIFICATION = 61;
  public int JJTSPECIFICATION = 62;
  public int JJTSPECIFICATIONCASESEQUENCE = 63;
  public int JJTSPECIFICATIONCASE = 64;
  public int JJTLIGHTWEIGHTSPECIFICATIONCASE = 65;
  public int JJTGENERICSPECIFICATIONCASE = 66;
  public int JJTGENERICSPECIFICATIONBODY = 67;
  public int JJTGENERICSPECIFICATIONCASESEQUENCE = 68;
  public int JJTSPECIFICATIONHEADER = 69;
  public int JJTSIMPLESPECIFICATIONBODY = 70;
  public int JJTSIMPLESPECIFICATIONBODYCLAUSE = 71;
  public int JJTHEAVYWEIGHTSPECIFICATIONCASE = 72;
  public int JJTBEHAVIOURSPECIFICATIONCASE = 73;
  public int JJTPRIVACY = 74;
  public int JJTNORMALBEHAVIOURSPECIFICATIONCASE = 75;
  public int JJTEXCEPTIONALBEHAVIOURSPECIFICATIONCASE = 76;
  public int JJTSPECIFICATIONVARIABLEDECLARATIONS = 77;
  public int JJTFORALLVARIABLEDECLARATIONS = 78;
  public int JJTFORALLVARIABLEDECLARATION = 79;
  public int JJTOLDVARIABLEDECLARATIONS = 80;
  public int JJTOLDVARIABLEDECLARATION = 81;
  /**
   * The clause kinds start here, with 82 as "RequiresClause". Note that 83, "PredicateOrNot",
   * falls between the requires and ensures clause kinds. Inserting a kind anywhere in this stretch
   * means renumbering every constant after it by one and placing the new name at the same position
   * in the array.
   */
  public int JJTREQUIRESCLAUSE = 82;
  public int JJTPREDICATEORNOT = 83;
  public int JJTENSURESCLAUSE = 84;
  public int JJTSIGNALSCLAUSE = 85;
  public int JJTSIGNALSONLYCLAUSE = 86;
  public int JJTDIVERGESCLAUSE = 87;
  public int JJTASSIGNABLECLAUSE = 88;
  public int JJTCAPTURESCLAUSE = 89;
  public int JJTJMLDATAGROUPCLAUSE = 90;
  public int JJTINGROUPCLAUSE = 91;
  public int JJTGROUPLIST = 92;
  public int JJTGROUPNAME = 93;
  public int JJTMAPSINTOCLAUSE = 94;
  public int JJTMEMBERFIELDREFERENCE = 95;
  public int JJTMAPSMEMBERREFERENCEEXPRESSION = 96;
  public int JJTMAPSARRAYREFERENCEEXPRESSION = 97;
  public int JJTMAPSSPECIFICATIONARRAYDIMENSION = 98;
  public int JJTPREDICATE = 99;
  public int JJTSPECIFICATIONEXPRESSIONLIST = 100;
  public int JJTSPECIFICATIONEXPRESSION = 101;
  /**
   * Identifiers 102 to 131 name the expression kinds, with operator kinds interleaved, such as 103
   * "AssignmentOperator" and 106 "EquivalenceOperator". Only distinctness and the match with array
   * positions hold here. Code that picks out expression nodes should compare against the named
   * constants rather than test whether a value falls inside this numeric span.
   */
  public int JJTEXPRESSION = 102;
  public int JJTASSIGNMENTOPERATOR = 103;
  public int JJTCONDITIONALEXPRESSION = 104;
  public int JJTEQUIVALENCEEXPRESSION = 105;
  public int JJTEQUIVALENCEOPERATOR = 106;
  public int JJTIMPLIESEXPRESSION = 107;
  public int JJTIMPLIESNONBACKWARDEXPRESSION = 108;
  public int JJTCONDITIONALOREXPRESSION = 109;
  public int JJTCONDITIONALANDEXPRESSION = 110;
  public int JJTINCLUSIVEOREXPRESSION = 111;
  public int JJTEXCLUSIVEOREXPRESSION = 112;
  public int JJTANDEXPRESSION = 113;
  public int JJTEQUALITYEXPRESSION = 114;
  public int JJTEQUALITYOPERATOR = 115;
  public int JJTINSTANCEOFEXPRESSION = 116;
  public int JJTRELATIONALEXPRESSION = 117;
  public int JJTRELATIONALOPERATOR = 118;
  public int JJTSHIFTEXPRESSION = 119;
  public int JJTADDITIVEEXPRESSION = 120;
  public int JJTADDITIVEOPERATOR = 121;
  public int JJTMULTIPLICATIVEEXPRESSION = 122;
  public int JJTMULTIPLICATIVEOPERATOR = 123;
  public int JJTUNARYEXPRESSION = 124;
  public int JJTPREINCREMENTEXPRESSION = 125;
  public int JJTPREDECREMENTEXPRESSION = 126;
  public int JJTUNARYEXPRESSIONNOTPLUSMINUS = 127;
  /**
   * Identifier 128 pairs with "CastLookahead", which sits between "UnaryExpressionNotPlusMinus"
   * and "PostfixExpression" in both lists. Moving it in one list alone would swap names with its
   * neighbours.
   */
  public int JJTCASTLOOKAHEAD = 128;
  public int JJTPOSTFIXEXPRESSION = 129;
  public int JJTCASTEXPRESSION = 130;
  public int JJTPRIMARYEXPRESSION = 131;
  public int JJTMEMBERSELECTOR = 132;
  public int JJTPRIMARYPREFIX = 133;
  public int JJTPRIMARYSUFFIX = 134;
  /**
   * Identifiers 135 to 148 cover the JML primary forms, from "JMLPrimary" through
   * "SpecificationQuantifiedExpression". Each must keep the same position in both lists for name
   * lookups to agree with these constants.
   */
  public int JJTJMLPRIMARY = 135;
  public int JJTFRESHEXPRESSION = 136;
  public int JJTRESULTEXPRESSION = 137;
  public int JJTOLDEXPRESSION = 138;
  public int JJTNOTASSIGNEDEXPRESSION = 139;
  public int JJTNOTMODIFIEDEXPRESSION = 140;
  public int JJTNONNULLELEMENTSEXPRESSION = 141;
  public int JJTTYPEOFEXPRESSION = 142;
  public int JJTELEMTYPEEXPRESSION = 143;
  public int JJTTYPEEXPRESSION = 144;
  public int JJTMAXEXPRESSION = 145;
  public int JJTISINITIALIZEDEXPRESSION = 146;
  public int JJTINVARIANTFOREXPRESSION = 147;
  public int JJTSPECIFICATIONQUANTIFIEDEXPRESSION = 148;
  public int JJTQUANTIFIER = 149;
  public int JJTQUANTIFIEDVARIABLEDECLARATIONS = 150;
  public int JJTQUANTIFIEDVARIABLEDECLARATOR = 151;
  public int JJTSPECIFICATIONVARIABLEDECLARATORS = 152;
  public int JJTSPECIFICATIONVARIABLEDECLARATOR = 153;
  public int JJTSPECIFICATIONARRAYINITIALIZER = 154;
  public int JJTSPECIFICATIONINITIALIZER = 155;
  public int JJTSTOREREFERENCELIST = 156;
  public int JJTSTOREREFERENCE = 157;
  public int JJTSTOREREFERENCEEXPRESSION = 158;
  public int JJTSTOREREFERENCENAME = 159;
  public int JJTSTOREREFERENCENAMESUFFIX = 160;
  public int JJTSPECIFICATIONARRAYREFERENCEEXPRESSION = 161;
  public int JJTSTOREREFERENCEKEYWORD = 162;
  public int JJTLITERAL = 163;
  public int JJTBOOLEANLITERAL = 164;
  public int JJTNULLLITERAL = 165;
  public int JJTARGUMENTS = 166;
  public int JJTARGUMENTLIST = 167;
  public int JJTALLOCATIONEXPRESSION = 168;
  public int JJTARRAYDIMSANDINITS = 169;
  /**
   * The statement kinds run from 170, "Statement", to 202, "CatchStatement". They share the single
   * numbering, so a kind added here pushes the shift, annotation and refinement identifiers after
   * it up by one.
   */
  public int JJTSTATEMENT = 170;
  public int JJTJMLANNOTATIONSTATEMENT = 171;
  public int JJTSETSTATEMENT = 172;
  public int JJTPOSSIBLYANNOTATEDLOOP = 173;
  public int JJTLOOPSTATEMENT = 174;
  public int JJTLOOPINVARIANT = 175;
  public int JJTVARIANTFUNCTION = 176;
  public int JJTASSERTSTATEMENT = 177;
  public int JJTLABELEDSTATEMENT = 178;
  public int JJTBLOCK = 179;
  public int JJTBLOCKSTATEMENT = 180;
  public int JJTLOCALVARIABLEDECLARATION = 181;
  public int JJTEMPTYSTATEMENT = 182;
  public int JJTSTATEMENTEXPRESSION = 183;
  public int JJTSWITCHSTATEMENT = 184;
  public int JJTSWITCHLABELSTATEMENT = 185;
  public int JJTSWITCHLABEL = 186;
  public int JJTIFSTATEMENT = 187;
  public int JJTWHILESTATEMENT = 188;
  public int JJTDOSTATEMENT = 189;
  public int JJTFORSTATEMENT = 190;
  /**
   * Identifiers 191 and 192 split the for loop into "EnhancedForStatement" and
   * "StandardForStatement", and 190 is the enclosing "ForStatement". All three are separate
   * entries and must each keep their own array slot.
   */
  public int JJTENHANCEDFORSTATEMENT = 191;
  public int JJTSTANDARDFORSTATEMENT = 192;
  public int JJTFORINIT = 193;
  public int JJTSTATEMENTEXPRESSIONLIST = 194;
  public int JJTFORUPDATE = 195;
  public int JJTBREAKSTATEMENT = 196;
  public int JJTCONTINUESTATEMENT = 197;
  public int JJTRETURNSTATEMENT = 198;
  public int JJTTHROWSTATEMENT = 199;
  public int JJTSYNCHRONIZEDSTATEMENT = 200;
  public int JJTTRYSTATEMENT = 201;
  public int JJTCATCHSTATEMENT = 202;
  /**
   * Identifiers 203 to 205 map to "RUNSIGNEDSHIFT", "RSIGNEDSHIFT" and "LSIGNEDSHIFT". These three
   * are the only names in the array written wholly in capitals, so any case-based mapping between
   * names and constants must treat them alongside the mixed-case names.
   */
  public int JJTRUNSIGNEDSHIFT = 203;
  public int JJTRSIGNEDSHIFT = 204;
  public int JJTLSIGNEDSHIFT = 205;
  /**
   * Identifiers 206 to 217 cover annotations and annotation type declarations, from "Annotation"
   * to "DefaultValue". They come after the shift kinds rather than next to the modifier kinds near
   * the start.
   */
  public int JJTANNOTATION = 206;
  public int JJTNORMALANNOTATION = 207;
  public int JJTMARKERANNOTATION = 208;
  public int JJTSINGLEMEMBERANNOTATION = 209;
  public int JJTMEMBERVALUEPAIRS = 210;
  public int JJTMEMBERVALUEPAIR = 211;
  public int JJTMEMBERVALUE = 212;
  public int JJTMEMBERVALUEARRAYINITIALIZER = 213;
  public int JJTANNOTATIONTYPEDECLARATION = 214;
  public int JJTANNOTATIONTYPEBODY = 215;
  public int JJTANNOTATIONTYPEMEMBERDECLARATION = 216;
  public int JJTDEFAULTVALUE = 217;
  /**
   * Identifiers 218 to 227 are the last group, from "RedundantSpecification" to "RefinePrefix".
   * Adding a kind at the end is the one change that does not renumber anything already assigned.
   */
  public int JJTREDUNDANTSPECIFICATION = 218;
  public int JJTIMPLICATIONS = 219;
  public int JJTCODECONTRACTSPECIFICATION = 220;
  public int JJTCODECONTRACTCLAUSE = 221;
  public int JJTACCESSIBLECLAUSE = 222;
  public int JJTOBJECTSTOREREFERENCELIST = 223;
  public int JJTOTHERREFERENCE = 224;
  public int JJTCALLABLECLAUSE = 225;
  public int JJTCALLABLEMETHODSLIST = 226;
  /**
   * 227 is the highest identifier, so jjtNodeName needs exactly 228 entries with "RefinePrefix"
   * last. A new kind appended after it would take 228, and its name must be appended as the final
   * array element.
   */
  public int JJTREFINEPREFIX = 227;


  /**
   * Looked up by identifier: jjtNodeName[JJTVOID] yields "void" and jjtNodeName[JJTREFINEPREFIX]
   * yields "RefinePrefix". Any identifier below 0 or above 227 throws
   * ArrayIndexOutOfBoundsException when used as an index. Being an interface field, the array
   * reference itself is implicitly final and cannot be reassigned.
   */
  public String[] jjtNodeName = {
    "CompilationUnit",
    "PackageDeclaration",
    "ImportDeclaration",
    "Modifiers",
    "JavaModifiers",
    "TypeDeclaration",
    "ClassOrInterfaceDeclaration",
    "ExtendsList",
    "ImplementsList",
    "EnumDeclaration",
    "EnumBody",
    "EnumConstant",
    "TypeParameters",
    "TypeParameter",
    "TypeBound",
    "JMLModifier",
    "ClassOrInterfaceBody",
    "ClassOrInterfaceBodyDeclaration",
    "MemberDeclaration",
    "void",
    "FieldDeclaration",
    "VariableDeclarations",
    "VariableDeclarators",
    "VariableDeclarator",
    "VariableDeclaratorId",
    "VariableInitializer",
    "ArrayInitializer",
    "MethodDeclaration",
    "MethodDeclarator",
    "FormalParameters",
    "FormalParameter",
    "ConstructorDeclaration",
    "ExplicitConstructorInvocation",
    "Initializer",
    "TypeSpec",
    "JMLDeclaration",
    "Invariant",
    "HistoryConstraint",
    "ConstrainedList",
    "MethodNameList",
    "MethodName",
    "MethodReference",
    "MethodReferenceStart",
    "MethodReferenceRest",
    "ParameterDisambiguityList",
    "ParameterDisambiguity",
    "RepresentsDeclaration",
    "AbstrFuncOrAssign",
    "InitiallyClause",
    "Type",
    "ReferenceType",
    "ClassOrInterfaceType",
    "PossiblyGenericClassOrInterfaceType",
    "TypeArguments",
    "TypeArgument",
    "WildcardBounds",
    "PrimitiveType",
    "ResultType",
    "Name",
    "NameList",
    "MethodSpecification",
    "ExtendingSpecification",
    "Specification",
    "SpecificationCaseSequence",
    "SpecificationCase",
    "LightweightSpecificationCase",
    "GenericSpecificationCase",
    "GenericSpecificationBody",
    "GenericSpecificationCaseSequence",
    "SpecificationHeader",
    "SimpleSpecificationBody",
    "SimpleSpecificationBodyClause",
    "HeavyweightSpecificationCase",
    "BehaviourSpecificationCase",
    "Privacy",
    "NormalBehaviourSpecificationCase",
    "ExceptionalBehaviourSpecificationCase",
    "SpecificationVariableDeclarations",
    "ForallVariableDeclarations",
    "ForallVariableDeclaration",
    "OldVariableDeclarations",
    "OldVariableDeclaration",
    "RequiresClause",
    "PredicateOrNot",
    "EnsuresClause",
    "SignalsClause",
    "SignalsOnlyClause",
    "DivergesClause",
    "AssignableClause",
    "CapturesClause",
    "JMLDataGroupClause",
    "InGroupClause",
    "GroupList",
    "GroupName",
    "MapsIntoClause",
    "MemberFieldReference",
    "MapsMemberReferenceExpression",
    "MapsArrayReferenceExpression",
    "MapsSpecificationArrayDimension",
    "Predicate",
    "SpecificationExpressionList",
    "SpecificationExpression",
    "Expression",
    "AssignmentOperator",
    "ConditionalExpression",
    "EquivalenceExpression",
    "EquivalenceOperator",
    "ImpliesExpression",
    "ImpliesNonBackwardExpression",
    "ConditionalOrExpression",
    "ConditionalAndExpression",
    "InclusiveOrExpression",
    "ExclusiveOrExpression",
    "AndExpression",
    "EqualityExpression",
    "EqualityOperator",
    "InstanceOfExpression",
    "RelationalExpression",
    "RelationalOperator",
    "ShiftExpression",
    "AdditiveExpression",
    "AdditiveOperator",
    "MultiplicativeExpression",
    "MultiplicativeOperator",
    "UnaryExpression",
    "PreIncrementExpression",
    "PreDecrementExpression",
    "UnaryExpressionNotPlusMinus",
    "CastLookahead",
    "PostfixExpression",
    "CastExpression",
    "PrimaryExpression",
    "MemberSelector",
    "PrimaryPrefix",
    "PrimarySuffix",
    "JMLPrimary",
    "FreshExpression",
    "ResultExpression",
    "OldExpression",
    "NotAssignedExpression",
    "NotModifiedExpression",
    "NonNullElementsExpression",
    "TypeOfExpression",
    "ElemtypeExpression",
    "TypeExpression",
    "MaxExpression",
    "IsInitializedExpression",
    "InvariantForExpression",
    "SpecificationQuantifiedExpression",
    "Quantifier",
    "QuantifiedVariableDeclarations",
    "QuantifiedVariableDeclarator",
    "SpecificationVariableDeclarators",
    "SpecificationVariableDeclarator",
    "SpecificationArrayInitializer",
    "SpecificationInitializer",
    "StoreReferenceList",
    "StoreReference",
    "StoreReferenceExpression",
    "StoreReferenceName",
    "StoreReferenceNameSuffix",
    "SpecificationArrayReferenceExpression",
    "StoreReferenceKeyword",
    "Literal",
    "BooleanLiteral",
    "NullLiteral",
    "Arguments",
    "ArgumentList",
    "AllocationExpression",
    "ArrayDimsAndInits",
    "Statement",
    "JMLAnnotationStatement",
    "SetStatement",
    "PossiblyAnnotatedLoop",
    "LoopStatement",
    "LoopInvariant",
    "VariantFunction",
    "AssertStatement",
    "LabeledStatement",
    "Block",
    "BlockStatement",
    "LocalVariableDeclaration",
    "EmptyStatement",
    "StatementExpression",
    "SwitchStatement",
    "SwitchLabelStatement",
    "SwitchLabel",
    "IfStatement",
    "WhileStatement",
    "DoStatement",
    "ForStatement",
    "EnhancedForStatement",
    "StandardForStatement",
    "ForInit",
    "StatementExpressionList",
    "ForUpdate",
    "BreakStatement",
    "ContinueStatement",
    "ReturnStatement",
    "ThrowStatement",
    "SynchronizedStatement",
    "TryStatement",
    "CatchStatement",
    "RUNSIGNEDSHIFT",
    "RSIGNEDSHIFT",
    "LSIGNEDSHIFT",
    "Annotation",
    "NormalAnnotation",
    "MarkerAnnotation",
    "SingleMemberAnnotation",
    "MemberValuePairs",
    "MemberValuePair",
    "MemberValue",
    "MemberValueArrayInitializer",
    "AnnotationTypeDeclaration",
    "AnnotationTypeBody",
    "AnnotationTypeMemberDeclaration",
    "DefaultValue",
    "RedundantSpecification",
    "Implications",
    "CodeContractSpecification",
    "CodeContractClause",
    "AccessibleClause",
    "ObjectStoreReferenceList",
    "OtherReference",
    "CallableClause",
    "CallableMethodsList",
    "RefinePrefix"
  };
}
