/*
 * Hands out ids counting up from 1000.
 */
package unnamed;

class IdCounter implements ClassIdResolver {
    
    private int nextId = 1000;

    public int resolveId(Class clazz) {
        // The class argument is ignored, so each call gets the next number: 1000, then 1001, and
        // so on.
        return nextId++;
    }


}
