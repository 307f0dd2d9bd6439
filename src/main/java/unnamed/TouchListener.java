/*
 * Receives touch down, move and up events, each with an id and x, y coordinates.
 */
package unnamed;

public interface TouchListener {

    void onTouchDown(int id, float x, float y);

    void onTouchMove(int id, float x, float y);

    void onTouchUp(int id, float x, float y);

}
