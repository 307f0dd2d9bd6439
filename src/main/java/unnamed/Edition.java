/*
 * Lists the three editions as plain constants that carry no data or behaviour.
 */
package unnamed;

/**
 * Different application editions.
 */
public enum Edition {
    FREE, LITE, PREMIUM
}
