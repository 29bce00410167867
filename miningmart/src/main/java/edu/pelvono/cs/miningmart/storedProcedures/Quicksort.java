package edu.pelvono.cs.miningmart.storedProcedures;

/**
 * Sorts an array of keys and moves the entries of a second array along with them.
 */
public class Quicksort {

    /**
     * Sorts keys[from..to] ascending; values[i] moves with keys[i].
     */
    public static void sort(double[] keys, double[] values, int from, int to) {
        if (from >= to)
            return;
        double pivot = keys[(from + to) / 2];
        int i = from, j = to;
        while (i <= j) {
            while (keys[i] < pivot)
                i++;
            while (keys[j] > pivot)
                j--;
            if (i <= j) {
                swap(keys, i, j);
                swap(values, i, j);
                i++;
                j--;
            }
        }
        sort(keys, values, from, j);
        sort(keys, values, i, to);
    }

    private static void swap(double[] array, int i, int j) {
        double tmp = array[i];
        array[i] = array[j];
        array[j] = tmp;
    }
}
