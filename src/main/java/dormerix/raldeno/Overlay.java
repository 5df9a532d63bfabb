package dormerix.raldeno;

/**
 * What a menu screen shows at the top of its panel (a banner or the main menu bar).
 * Defines update, paint, pointer input handling, and the height taken off the panel.
 */
public interface Overlay {
    void paint(Graphics2 g);
    
    void update(float dt);
    
    /**
     * Pointer input arrives as an event, not raw coordinates.
     */
    void onPointer(PointerEvent e);
    
    int getHeight();
}
