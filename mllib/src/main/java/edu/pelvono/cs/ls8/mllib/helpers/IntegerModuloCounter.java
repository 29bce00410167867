package edu.pelvono.cs.ls8.mllib.helpers;

/**
 * Small class to enumerate combinations of numbers within a given array and
 * modulo.
 */
public class IntegerModuloCounter {

	private int arrayLength = 0;

	private int maxInt = 0;

	private int[] permArray = null;

	private boolean[] used = null;

	private boolean overflow = false;

	/**
	 * The modulo is stored as its largest value, so with modulo 3 each entry runs from 0 to 2.
	 */
	public IntegerModuloCounter(int arrayLength, int modulo) {
		this.arrayLength = arrayLength;
		this.maxInt = modulo - 1;
		reset(maxInt);
	}

	public int getArrayLength() {
		return arrayLength;
	}

	public int getModulo() {
		return maxInt + 1;
	}

	/**
	 * Takes the largest value, not the modulo; getModulo then returns maxInt + 1. It also clears
	 * the overflow flag.
	 */
	public void reset(int maxInt) {
		this.maxInt = maxInt;
		this.overflow = false;
		reset();
	}

	public void reset() {
		resetUsed();
		permArray = new int[arrayLength];
		for (int i = 0; i < arrayLength; i++) {
			permArray[i] = 0;
		}
	}

	protected void resetUsed() {
		// The flag array is only reallocated when the value range changed; otherwise it is cleared
		// in place.
		if (used == null || used.length != maxInt + 1) {
			used = new boolean[maxInt + 1];
		}
		for (int i = 0; i < maxInt + 1; i++) {
			used[i] = false;
		}
	}

	/**
	 * Returns the live array, so its contents change on every count() or reset().
	 */
	public int[] getArray() {
		return permArray;
	}

	/**
	 * False only once every entry equals maxInt, i.e. the last combination has been reached.
	 */
	public boolean hasNext() {
		for (int i = 0; i < arrayLength; i++) {
			if (permArray[i] != maxInt) return true;
		}
		return false;
	}

	public boolean hasOverflow() {
		return overflow;
	}

	/**
	 * Test whether this counter enumerates permutations, i.e. whether every
	 * array entry is contained only once (the method does not test whether all
	 * possible values are contained within the array)
	 */
	public boolean isPermutation() {
		boolean isPermutation = true;
		resetUsed();
		// Entries must lie in 0..maxInt, or the flag lookup goes out of range.
		for (int i = 0; i < arrayLength; i++) {
			int value = permArray[i];
			if (used[value]) {
				isPermutation = false;
				break;
			} else {
				used[value] = true;
			}
		}
		return isPermutation;
	}

	/**
	 * Test whether the array counts all numbers between zero and maxInt
	 */
	public boolean containsAllMaxValues() {
		int[] counter = new int[maxInt + 1];
		for (int i = 0; i < arrayLength; i++) {
			counter[permArray[i]]++;
		}
		for (int i = 0; i < maxInt + 1; i++) {
			if (counter[i] == 0) return false;
		}
		return true;
	}

	/**
	 * Increment counter
	 */
	public void count() {
		// Odometer step: the last index changes fastest. With length 2 and modulo 3, [0,2] becomes
		// [1,0], and [2,2] wraps to [0,0] with overflow set.
		for (int i = arrayLength - 1; i >= 0; i--) {
			int value = permArray[i];
			if (value + 1 <= maxInt) {
				permArray[i] = value + 1;
				break;
			} else {
				permArray[i] = 0;
				if (i == 0) overflow = true;
			}
		}
	}

}
