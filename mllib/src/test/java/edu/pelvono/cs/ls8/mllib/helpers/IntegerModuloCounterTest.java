/*
 * Checks IntegerModuloCounter as an odometer of fixed length over digits 0 to modulo-1, including
 * its wrap-around to zero with an overflow flag, reset, and its permutation and all-values
 * predicates.
 */
package edu.pelvono.cs.ls8.mllib.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class IntegerModuloCounterTest {

	@Test
	public void countsThroughAllCombinationsThenOverflows() {
		IntegerModuloCounter counter = new IntegerModuloCounter(2, 3);
		Set<String> seen = new HashSet<String>();
		int permutations = 0, complete = 0;
		// The starting state 00 is recorded before the first count, otherwise only eight of the
		// nine states would be seen.
		seen.add(counter.getArray()[0] + "" + counter.getArray()[1]);
		while (counter.hasNext()) {
			counter.count();
			seen.add(counter.getArray()[0] + "" + counter.getArray()[1]);
			assertFalse(counter.hasOverflow());
			if (counter.isPermutation())
				permutations++;
			if (counter.containsAllMaxValues())
				complete++;
		}
		// Two digits in base 3 give 3 × 3 = 9 distinct states, all reached before hasNext turns
		// false.
		assertEquals(9, seen.size());
		assertEquals(6, permutations); // 01 02 10 12 20 21
		assertEquals(0, complete); // two entries can never hold all three values
		counter.count();
		assertTrue(counter.hasOverflow());
		// Counting past 22 wraps to 00 and sets the overflow flag, which reset then clears.
		assertArrayEquals(new int[] {0, 0}, counter.getArray());
		counter.reset(2);
		assertFalse(counter.hasOverflow());
		assertEquals(3, counter.getModulo());
	}

	@Test
	public void allValuesNeedEveryNumberOnce() {
		IntegerModuloCounter counter = new IntegerModuloCounter(3, 3);
		for (int i = 0; i < 5; i++) // 000 -> 012
			counter.count();
		assertTrue(counter.isPermutation());
		assertTrue(counter.containsAllMaxValues());
		// 020 repeats 0 and lacks 1, so neither predicate holds.
		counter.count(); // 020
		assertFalse(counter.isPermutation());
		assertFalse(counter.containsAllMaxValues());
	}
}
