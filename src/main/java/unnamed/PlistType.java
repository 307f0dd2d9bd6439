/*
 * Kinds of plist element, with TRUE and FALSE as separate constants.
 */
package unnamed;

public enum PlistType {
    ARRAY, DATA, DATE, DICT, REAL, INTEGER, STRING, TRUE, FALSE, KEY;
}
