/*
 * Translates a class hierarchy and an interface together, then calls the translated methods to
 * check how specifications are inherited. An overriding method must meet the cases inherited from
 * its superclass, whether the subclass sits in the same file or in another one, and its own "also"
 * cases are added to these. A class implementing a specified interface is checked against the
 * interface's clauses, helper methods included. Failures are unwrapped with
 * TranslationTest.failure before their kind is asserted.
 */
package jass.jmljass.visitor;

import static jass.jmljass.visitor.TranslationTest.failure;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import jass.jmljass.Translation;
import jass.jmljass.runtime.JMLPostStateException;
import jass.jmljass.runtime.JMLPreStateException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * An overriding method (subclass in the same file, and in another file than its
 * superclass) is checked against the inherited specification cases joined with its own, and a
 * class implementing a specified interface through the interface's surrogate class, helper
 * methods too. A subclass's invariant is checked once the object is built, not at the end of
 * the superclass's constructor.
 */
public class InheritanceTest {

	/**
	 * Gift sits in the same file as Item and adds its own discount case with "also".
	 */
	static final String ITEM = String.join("\n",
			"package shop;",
			"public class Item {",
			"  protected /*@ spec_public @*/ int price;",
			"  //@ requires p >= 0;",
			"  public Item(int p) { price = p; }",
			"  //@ requires percent >= 0 && percent <= 50;",
			"  //@ ensures price <= \\old(price);",
			"  public void discount(int percent) { price = price - price * percent / 100; }",
			"  //@ signals (IllegalStateException e) x > 10;",
			"  public void check(int x) { }",
			"}",
			"class Gift extends Item {",
			"  int wrap = 1;",
			"  //@ invariant wrap == 1;",
			"  Gift() { super(10); }",
			"  //@ also requires percent == 100; ensures price == 0;",
			"  public void discount(int percent) { price = (percent == 100) ? 0 : price + percent; }",
			"  public void check(int x) { if (x < 20) throw new IllegalStateException(); }",
			"}");

	/**
	 * Priced declares specifications but no bodies; Book takes its clauses by implementing it.
	 */
	static final String PRICED = String.join("\n",
			"package shop;",
			"public interface Priced {",
			"  //@ requires count > 0;",
			"  //@ ensures \\result >= 0;",
			"  int total(int count);",
			"  //@ requires x >= 0;",
			"  //@ ensures \\result == x * 2;",
			"  /*@ helper @*/ int scale(int x);",
			"}");

	/**
	 * Book is a separate file from its superclass Item and also implements Priced.
	 */
	static final String BOOK = String.join("\n",
			"package shop;",
			"public class Book extends Item implements Priced {",
			"  public Book(int p) { super(p); }",
			"  //@ also requires percent == 99; ensures price >= 0;",
			"  public void discount(int percent) {",
			"    if (percent == 30) { price = price + 1; } else { price = price - price * percent / 100; }",
			"  }",
			"  public int total(int count) { return count == 7 ? -1 : price * count; }",
			"  public /*@ helper @*/ int scale(int x) { return x * 2; }",
			"}");

	static Translation shop;

	@BeforeAll
	static void translate() throws Exception {
		// The three files are translated together so that Book can see the specifications of Item
		// and Priced.
		shop = Translation.ofAll("shop/Book.java", BOOK, "shop/Item.java", ITEM, "shop/Priced.java", PRICED);
	}

	@Test
	public void overridingMethodsAreCheckedAgainstInheritedCases() throws Throwable {
		Object b = shop.create("shop.Book", 100);
		// percent = 10 meets the inherited case, and price falls from 100 to 90, which satisfies
		// price <= \old(price).
		shop.call(b, "discount", 10);
		// percent = 99 meets only Book's own case: 90 - 90 * 99 / 100 = 90 - 89 = 1, which is >=
		// 0.
		shop.call(b, "discount", 99);
		// price is now 1, so total(1) = 1 * 1 = 1.
		assertEquals(1, shop.call(b, "total", 1));
		// 70 fits neither percent <= 50 nor percent == 99, so no case's precondition holds.
		assertInstanceOf(JMLPreStateException.class, failure(assertThrows(Throwable.class, () -> shop.call(b, "discount", 70))));
		// 30 meets the inherited precondition, but price rises from 1 to 2, which breaks price <=
		// \old(price).
		assertInstanceOf(JMLPostStateException.class, failure(assertThrows(Throwable.class, () -> shop.call(b, "discount", 30))));
		// Gift's constructor passes 10 to Item.
		Object g = shop.create("shop.Gift");
		// percent = 100 meets Gift's own case and sets price to 0.
		shop.call(g, "discount", 100);
		// percent = 5 meets the inherited case, but price rises from 0 to 5, which breaks its
		// ensures clause.
		assertInstanceOf(JMLPostStateException.class, failure(assertThrows(Throwable.class, () -> shop.call(g, "discount", 5))));
		// the inherited signals clause, though the overriding method has no specification
		assertThrows(IllegalStateException.class, () -> shop.call(g, "check", 15));
		// check(5) also throws, but 5 > 10 is false, so the inherited signals clause fails.
		assertInstanceOf(JMLPostStateException.class, failure(assertThrows(Throwable.class, () -> shop.call(g, "check", 5))));
	}

	@Test
	public void implementingClassIsCheckedThroughTheSurrogate() throws Throwable {
		Object b = shop.create("shop.Book", 100);
		// price 100 times count 2 gives 200, which meets the interface's ensures clause.
		assertEquals(200, shop.call(b, "total", 2));
		// count 0 breaks requires count > 0.
		assertInstanceOf(JMLPreStateException.class, failure(assertThrows(Throwable.class, () -> shop.call(b, "total", 0))));
		// count 7 returns -1, which breaks \result >= 0.
		assertInstanceOf(JMLPostStateException.class, failure(assertThrows(Throwable.class, () -> shop.call(b, "total", 7))));
		// a helper method gets the surrogate's checking methods too
		assertEquals(6, shop.call(b, "scale", 3));
		// x = -1 breaks scale's requires clause, although scale is a helper.
		assertInstanceOf(JMLPreStateException.class, failure(assertThrows(Throwable.class, () -> shop.call(b, "scale", -1))));
	}
}
