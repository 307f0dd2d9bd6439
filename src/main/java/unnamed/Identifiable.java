/*
 * Objects that expose an int id. DEFAULT is one shared resolver, which MessageDialog uses to get
 * its id.
 */
package unnamed;

public interface Identifiable {

    ClassIdResolver DEFAULT = new IdCounter();

    int getId();

}
