/*
 * Holds one fixed table of integer attribute ids that other code can read as a styleable set; it
 * has no methods and no state that changes.
 */
package a4;

public abstract class ResourceAttrs {
    // Styleable attribute ids, framework ones first.
    public static final int[] attributeIds = new int[] {
        16842948,
        16842987,
        16842993,
        2130969209,
        2130969210,
        2130969211,
        2130969212,
        2130969213,
        2130969469,
        2130969891,
        2130970018,
        2130970048
    };
}
