/*
 * Shows a numbered player heading and a blinking prompt before a timed stage. Any key other than
 * cancel, or a touch outside the buttons, hands control to a TimedScreen for nextTrack. Cancel
 * pauses the game instead. The constructor resets Game.timeScale to 1, and onShow puts the camera
 * in mode 0 with zero progress.
 */
package dormerix.raldeno;

/**
 * Get ready screen shown before continuing to the next state.
 */
public final class GetReadyScreen implements GameState {
	
	/** Blinking timer. */
	private float timer = 0.0f;
	
	/** Track of the countdown that follows. */
	private int nextTrack;
	
	
	public GetReadyScreen(int nextTrack, int soundTrack) {
		this.nextTrack = nextTrack;
		
		Game.timeScale = 1f;
	}
	
	
	public void update(float dt) {
		// The timer advances three units per second. paint shows the text while (int) timer % 4 is
		// below 2, so it is visible for 2/3 s, then hidden for 2/3 s.
		timer += 3 * dt;
	}
	
	public void paint(Graphics2 g) {
		if (Game.getInstance().isInTransition()) return;
		
		// Draw title
		BaseScreen.drawText(g, Application.texts.get(OptionsScreen.languageIndex, "EDIT_PLAYERS_DEFAULT_PLAYER") + 
				Application.font.toGlyphString(" " + (PlayerScreen.playerIndex + 1)), 
				Application.screenWidth >> 1, Application.screenWidth >> 3, 3, 0);
		

		// Draw text
		if ((int) timer % 4 < 2) {
			// Once timer passes 15, about 5 s in, the prompt becomes press any key or press touch,
			// depending on pointer support.
			String text = Application.texts.get(OptionsScreen.languageIndex, "ID_GET_READY");
			// Type exit after some leeway
			if (timer > 15.0f) {
				if (!Application.canvas.hasPointerEvents()) {
					text = Application.texts.get(OptionsScreen.languageIndex, "ID_PRESS_ANY_KEY");
				} else {
					text = Application.texts.get(OptionsScreen.languageIndex, "ID_PRESS_TOUCH");
				}
			}
			BaseScreen.drawText(g, text, 
					Application.screenWidth >> 1, (Application.screenWidth >> 3) + (Application.font.getLineHeight() << 1),
					3, 0);
		}
		
		// Draw buttons
		ParticleEmitter.drawButtons(g, 
				!Application.canvas.hasPointerEvents() ? Resources.iconOk : null, 
				Resources.iconMenu);
	}
	
	public void onKey(int keyCode) {
		// Menu keys
		if (keyCode == Application.keyCancel || keyCode == Application.keyCancelAlt) {
			Game.pause();
			return;
		}
		// Continue to next screen
		Game.getInstance().setHandler(new TimedScreen(nextTrack));
	}
	
	public boolean onPointerPressed(int x, int y) {
		// Index 1 passes keyConfirm to onKey, which is not a cancel key, so it also advances.
		final int index = ParticleEmitter.hitTestButtons(x, y, Resources.iconMenu, Resources.iconMenu);
		
		// First button
		if (index == 0) onKey(Application.keyCancel);
		// Second button
		else if (index == 1) onKey(Application.keyConfirm);
		// Advance
		else Game.getInstance().setHandler(new TimedScreen(nextTrack));
		
		return true;
	}

	public void onShow() {
		CameraHolder.setMode(0);
		CameraHolder.setProgress(0f);
	}
	
	public void onHide() { }
}
