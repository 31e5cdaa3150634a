/*
 * Checks ObjectVector's list behaviour. Adding 25 Integers keeps them in order, and contains finds
 * them by equality. removeElement drops only the first equal element and moves later ones down.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ObjectVectorTest {

    @Test
    public void growsPastFirstCapacityInOrder() {
        ObjectVector vector = new ObjectVector();
        for (int i = 0; i < 25; i++) {
            vector.addElement(Integer.valueOf(i));
        }
        for (int i = 0; i < 25; i++) {
            assertEquals(Integer.valueOf(i), vector.elementAt(i));
        }
        assertTrue(vector.contains(Integer.valueOf(24)));
        // 25 was never added; only 0 to 24 were.
        assertFalse(vector.contains(Integer.valueOf(25)));
    }

    @Test
    public void removesFirstMatchAndShifts() {
        ObjectVector vector = new ObjectVector();
        vector.addElement("a");
        vector.addElement("b");
        vector.addElement("c");
        vector.addElement("b");
        // Removes the "b" at index 1, leaving a, c, b.
        assertTrue(vector.removeElement("b"));
        assertFalse(vector.removeElement("z"));
        assertEquals("c", vector.elementAt(1));
        assertEquals("b", vector.elementAt(2));
        // Index 3 is past the three remaining elements.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> vector.elementAt(3));
        vector.removeAllElements();
        // Clearing resets the size field to zero.
        assertEquals(0, vector.size);
        assertFalse(vector.contains("a"));
    }
}
