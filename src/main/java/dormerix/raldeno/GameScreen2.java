package dormerix.raldeno;

/**
 * Game screen lifecycle and input interface.
 * Defines update, paint, and pointer input handling.
 */
public interface GameScreen2 {
    void paint(Graphics2 g);
    
    void update(float dt);
    
    /**
     * Pointer input arrives as an event, not raw coordinates.
     */
    void onPointer(PointerEvent e);
    
    int getState();
}
