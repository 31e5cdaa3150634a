/**
 * A growable object array in which size counts the slots in use. The public constructor starts
 * with capacity 10 and increment 0, so the array doubles when full, from 10 to 20 to 40. Searches
 * match null by identity and other values with equals. Removal shifts the later elements left and
 * nulls the slot that is left free, so the array keeps no stale reference.
 */
public final class ObjectVector {

    private Object[] elements;
    public int size;
    private int capacityIncrement;

    private ObjectVector(int initialCapacity, int capacityIncrement) {
        super();
        if (initialCapacity < 0) {
            throw new IllegalArgumentException(
                    "Illegal Capacity: " + initialCapacity);
        }
        this.elements = new Object[initialCapacity];
        this.capacityIncrement = capacityIncrement;
    }

    private ObjectVector(int initialCapacity) {
        this(initialCapacity, 0);
    }

    public ObjectVector() {
        this(10);
    }

    private void ensureCapacity(int minCapacity) {
        int oldCapacity = elements.length;

        if (minCapacity > oldCapacity) {
            // A positive increment grows the array linearly. Otherwise it doubles, and it is
            // raised to minCapacity if that is still too small.
            int newCapacity = (capacityIncrement > 0) ? (oldCapacity
                    + capacityIncrement) : (oldCapacity * 2);

            if (newCapacity < minCapacity) {
                newCapacity = minCapacity;
            }

            elements = resizeArray(elements, newCapacity);
        }
    }

    public final boolean contains(Object elem) {
        return (indexOfFrom(elem, 0) >= 0);
    }

    private int indexOf(Object elem) {
        return indexOfFrom(elem, 0);
    }

    private int indexOfFrom(Object elem, int index) {
        // Null is handled on its own branch, so equals is never called on a null argument.
        if (elem == null) {
            for (int i = index; i < size; i++) {
                if (elements[i] == null) {
                    return i;
                }
            }
        } else {
            for (int i = index; i < size; i++) {
                if (elem.equals(elements[i])) {
                    return i;
                }
            }
        }

        return -1;
    }

    public final Object elementAt(int index) {

        // Only the upper bound is checked here. A negative index fails with the array's own
        // exception.
        if (index >= size) {
            throw new ArrayIndexOutOfBoundsException(index + " >= " + size);
        }
        return elements[index];
    }

    private void removeElementAt(int index) {

        if (index >= size) {
            throw new ArrayIndexOutOfBoundsException(index + " >= " + size);
        } else if (index < 0) {
            throw new ArrayIndexOutOfBoundsException(index);
        }

        int cnt;

        // cnt is the number of elements after index. With size 5 and index 1, cnt is 3 and
        // elements 2 to 4 move down one place.
        if ((cnt = size - index - 1) > 0) {
            System.arraycopy(elements, index + 1, elements, index, cnt);
        }
        --size;
        // The last slot is cleared after the shift so that it no longer holds the old reference.
        elements[size] = null;
    }

    public final void addElement(Object elem) {
        ensureCapacity(size + 1);
        elements[size++] = elem;
    }

    public final boolean removeElement(Object elem) {
        final int index = indexOf(elem);
        if (index >= 0) {
            removeElementAt(index);
            return true;
        }
        return false;
    }

    public final void removeAllElements() {
        // Only the used slots are nulled. The array keeps its current capacity.
        for (int i = 0; i < size; ++i) {
            elements[i] = null;
        }
        size = 0;
    }

    private static Object[] resizeArray(Object oldArray[], int newLength) {
        final Object[] newArray = new Object[newLength];
        // Copying the shorter of the two lengths means that a smaller newLength would cut off the
        // tail.
        System.arraycopy(oldArray, 0, newArray, 0, Math.min(oldArray.length,
                newLength));
        return newArray;
    }
}
