/*
 * Vector that sorts itself in place with quicksort, ordering elements by the PairMatcher given to
 * the constructor.
 */
package dormerix.raldeno;

import java.util.Vector;

public final class SortableVector extends Vector
{
    private PairMatcher comparator;

    public SortableVector(PairMatcher comparator)
    {
        this.comparator = comparator;
    }

    public final void sort()
    {
        quickSort(0, size() - 1);
    }

    /**
     * Partitions around the last element. left stops at the first element that is not before the
     * pivot, which is at the pivot itself at the latest as long as isBefore of an element with
     * itself is false. right stops at an element before or equal to the pivot, or at index 0, and
     * out-of-place pairs are swapped. The pivot then moves to left; the lower part is sorted by
     * recursion and the upper part by the next turn of the while loop.
     */
    private void quickSort(int start, int end)
    {
        while (end > start)
        {
            Object pivot = elementAt(end);
            int left = start - 1;
            int right = end;

            while (true)
            {
                while (comparator.isBefore(elementAt(++left), pivot));

                while (right > 0)
                {
                    if (comparator.isBeforeOrEqual(elementAt(--right), pivot))
                    {
                        break;
                    }
                }

                if (left >= right)
                {
                    break;
                }

                swap(left, right);
            }

            swap(left, end);
            quickSort(start, left - 1);
            start = left + 1;
        }
    }

    private void swap(int firstIndex, int secondIndex)
    {
        Object temp = elementAt(firstIndex);
        setElementAt(elementAt(secondIndex), firstIndex);
        setElementAt(temp, secondIndex);
    }
}
