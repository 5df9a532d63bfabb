/*
 * Lifecycle, per-frame update, painting and input callbacks for a game state.
 */
package dormerix.raldeno;

public interface GameState
{
	void onShow(); 
	
	void onHide();
	
	void update(float delta);
	
	void paint(Graphics2 graphics2D);
	
	void onKey(int key);
	
	boolean onPointerPressed(int x, int y);
}
