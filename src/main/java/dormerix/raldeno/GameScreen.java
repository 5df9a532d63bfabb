package dormerix.raldeno;

public final class GameScreen implements GameState {
	
	/** Time elapsed once the last lap is reached. */
	private float elapsed = 0.0f;
	
	/** Frame counter used to draw position badge. */
	private int frame = 0;

	public GameScreen() {
		frame = 0;
		elapsed = 0.0f;
	}

	public void onShow() {
		Application.onGameStart();
		
		Game.running = true;
		for (int i = 0; i < Game.karts.size(); i++) {
			Game.karts.elementAt(i);
		}
		
		// In mode 1, activate the checkpoint
		if (MainMenuScreen.gameMode == 1) {
			// Mode 1 expects element 1 of Game.karts to be a Checkpoint; anything else fails the
			// cast.
			final Checkpoint checkpoint = 
				(Checkpoint) Game.karts.elementAt(1);
			checkpoint.activate();
		}
	}
	
	public void update(float dt) {
		Hud.updateBlink(dt);
		// Count time once the last lap is reached
		if (Game.getPlayer().lap == Game.lapCount) {
			// Counts only once lap equals lapCount, so elapsed is the time since finishing.
			elapsed += dt;
		}
		
		// Check for finish
		if (Game.getPlayer().lap == Game.lapCount
				&& (Game.getPlayer().speed > -0.1f || elapsed > 3f)) {
			// Choose the next state
			if (MainMenuScreen.gameMode == 5) {
				// Leaves once the player reaches lapCount with speed above -0.1, or after 3 s
				// regardless. Mode 5 leads to the player screen, 1 to the car loader, anything
				// else to the race screen.
				Game.getInstance().setHandler(new PlayerScreen());
			} else if (MainMenuScreen.gameMode == 1) {
				Game.getInstance().setHandler(new CarLoader());
			} else {
				Game.getInstance().setHandler(new RaceScreen());
			}
		}
	}
	
	/** @return Appropiate time string created by arguments. */
	public static String formatTime(long milliseconds) {
		return (Application.font.toGlyphString(Hud.formatTime(milliseconds)));
	}
	
	/** @return The race time of the racer with this kart id, as a glyph string. */
	public static String formatRaceTime(int kartId) {
		for (int i = 0; i < Game.karts.size(); i++) {
			GameObject racer = (GameObject) Game.karts.elementAt(i);
			if (racer.kartId == kartId) return formatTime(racer.time);
		}
		return formatTime(0);
	}
	
	public void paint(Graphics2 g) {
		// Game transitions, do not draw nothing
		if (Game.getInstance().isInTransition()) return;
		
		ParticleEmitter.drawButton(g, Resources.iconMenu, Game.getPlayer().lap > 0);
		// Draw normal HUD
		if (!Game.getInstance().isInTransition()) Hud.paint(g);
		// Draw position badge
		if (frame < 10) {
			// The badge shows for the first 10 painted frames only.
			PositionBadge.setPosition(3);
			PositionBadge.drawPositionBadge(g);
		}
		frame++;
		// Draw finish line
		GameObject current = Game.getPlayer();
		boolean showFinishSign = false;
		final int now = Track.getPointCount();
		// On the last lap, blink when finish is being approached
		if ((current.lap + 1) == Game.lapCount) {
			// Applies within the last 20 track points of the lap before lapCount.
			if (current.segment > (now - 20)) {
				// Blinks faster near the line; e.g. 19 points left give a 10-frame period and 1
				// point left gives 1. The +1 keeps the divisor above 0.
				final int period = 1 + (now - current.segment) / 2;
				 if ((frame / period) % 2 == 0) showFinishSign = true;
			}
		// When player crosses finish, show
		} else if (current.lap == Game.lapCount) {
			showFinishSign = true;
		}
		
		if (showFinishSign) {
			g.drawImage(Resources.finishSign, Application.screenWidth >> 1, Application.screenHeight / 4, 17);
		}
		
		// On-screen steering buttons appear only on touch devices that are not steering by sensor.
		if (Application.canvas.hasPointerEvents() && !SensorControl.enabled) {
			// Left
			g.drawImage(Resources.leftButton, 0, (Application.screenHeight / 3) << 1, 6);
			// Right
			g.drawImage(Resources.rightButton, Application.screenWidth, (Application.screenHeight / 3) << 1, 10);
			// Bottom left
			g.drawImage(Resources.bottomButton, 0, (Application.screenHeight), 36);
		}
	}
	
	public void onKey(int keyCode) {
		// Menu keys
		if (keyCode == Application.keyCancel || keyCode == Application.keyCancelAlt) {
			Game.pause();
		}
	}
	
	public boolean onPointerPressed(int x, int y) {
		// Hit pause
		final int index = ParticleEmitter.hitTestButtons(x, y, Resources.iconMenu, Resources.iconMenu);

		// Boost game object
		if (Application.canvas.hasPointerEvents()) {
			// The boost area is 1.5 times the image, one image width from the left and flush with
			// the bottom; e.g. a 40x40 image gives x 40..100 over the bottom 60 px.
			final int buttonHeight = Resources.boostButton.image.getHeight() * 3 / 2;
			final int buttonWidth = Resources.boostButton.image.getWidth() * 3 / 2;
			final int buttonX = Resources.boostButton.image.getWidth();
			final int buttonY = Application.screenHeight - buttonHeight;
			// Checked before the menu buttons, so a touch here always boosts.
			if (Geometry.isInside(x, y, buttonX, buttonY, buttonX + buttonWidth, buttonY + buttonHeight)) {
				((Kart) Game.getPlayer()).startBoost();
				return true;
			}
		}
		
		// Touches that hit nothing return false.
		if (index == 0) onKey(Application.keyCancel);
		else if (index == 1) onKey(Application.keyConfirm);
		else return false;
		
		return true;
	}

	public void onHide() { }
}
