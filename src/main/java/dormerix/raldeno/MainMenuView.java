/*
 * Draws the main menu's bottom bar as an overlay: a tiled bar with end caps, a strip row with a
 * caption, one dot per item, the selected item's localized label, and two arrows that bob
 * sideways. The selected index is static, so the newest view's constructor sets it for all views.
 * update accumulates time, which paint turns into the arrow offset. Pointer presses, not releases,
 * on the arrow zones call the navigator's onSelect with 2 or 5.
 */
package dormerix.raldeno;

public final class MainMenuView implements Overlay {
	private static int selected = 0;
	private float time = 0.0F;
	public static int optionsItem = 2;
	public static int creditsItem = 4;
	private int[] waveOffsets = new int[]{0, 1, 2, 3, 4, 5, 4, 3, 2, 1};
	private static String[] itemIds = new String[]{"ID_START", "ID_BEST_RESULTS", "ID_OPTIONS", "ID_HELP", "ID_CREDITS", "ID_QUIT"};
	private BaseScreen navigator;

	public MainMenuView(int selected, BaseScreen navigator) {
		this.navigator = navigator;
		MainMenuView.selected = selected;
	}

	public final void update(float delta) {
		time += delta;
	}

	public final int getHeight() {
		return Resources.menuBar[0].image.getHeight() + 3 * Resources.menuStrip.image.getHeight() / 4;
	}

	public final void paint(Graphics2 g) {
		g.setClip(0, 0, Application.screenWidth, Application.screenHeight);
		// The bar top sits 116 pixels above the bottom edge; a 320-pixel screen gives 204.
		// onPointer uses the same value.
		int top = Application.screenHeight - 12 - 104;
		int tileWidth = Resources.menuBar[4].image.getWidth();

		// <= draws one extra tile to cover a partial remainder: 240 wide with 32-wide tiles draws
		// 8 tiles, 256 pixels.
		for(int tile = 0; tile <= Application.screenWidth / tileWidth; ++tile) {
			g.drawImage(Resources.menuBar[4], tile * tileWidth, top, 20);
		}

		g.drawImage(Resources.menuBar[2], 0, top, 20);
		g.drawImage(Resources.menuBar[3], Application.screenWidth, top, 24);
		g.drawImage(Resources.menuBar[0], Resources.menuBar[2].image.getWidth(), top, 20);
		g.drawImage(Resources.menuBar[1], Application.screenWidth - Resources.menuBar[3].image.getWidth(), top, 24);
		int stripCount = Application.screenWidth / Resources.menuStrip.image.getWidth();

		for(int strip = 0; strip <= stripCount; ++strip) {
			g.drawImage(Resources.menuStrip, strip * Resources.menuStrip.image.getWidth(), top + Resources.menuBar[0].image.getHeight(), 20);
		}

		g.drawImage(Resources.menuCaption, Application.screenWidth >> 1, top + Resources.menuBar[0].image.getHeight() + 5, 17);
		// Six items at 6 pixels each center the dot row: on a 240-wide screen it starts at 102.
		int dotsLeft = (Application.screenWidth - itemIds.length * 6) / 2;

		for(int item = 0; item < itemIds.length; ++item) {
			g.drawImage(item == selected ? Resources.dotActive : Resources.dotInactive, dotsLeft + item * 6, top + Resources.menuBar[0].image.getHeight(), 17);
		}

		BaseScreen.drawText(g, Application.texts.get(OptionsScreen.languageIndex, itemIds[selected]), Application.screenWidth >> 1, top + Resources.menuBar[0].image.getHeight() / 2, 3, 0);
		// Eight steps per time unit walk the ten offsets, so the arrows move 0..5 pixels inward
		// and back every 1.25 units; at time 0.5 the index is 4.
		g.drawImage(Resources.arrows[0], waveOffsets[(int)(time * 8.0F) % waveOffsets.length], top + Resources.menuBar[0].image.getHeight() / 2, 6);
		g.drawImage(Resources.arrows[1], Application.screenWidth - waveOffsets[(int)(time * 8.0F) % waveOffsets.length], top + Resources.menuBar[0].image.getHeight() / 2, 10);
	}

	public final void onPointer(PointerEvent event) {
		if (!event.released) {
			int top = Application.screenHeight - 12 - 104;
			// Each hit zone is four arrow widths wide and one arrow high, anchored at the screen
			// edge.
			if (Geometry.isInside(event.x, event.y, 0, top, 0 + (Resources.arrows[0].image.getWidth() << 2), top + Resources.arrows[0].image.getHeight())) {
				navigator.onSelect(2);
				return;
			}

			if (Geometry.isInside(event.x, event.y, Application.screenWidth - (Resources.arrows[0].image.getWidth() << 2), top, Application.screenWidth, top + Resources.arrows[0].image.getHeight())) {
				navigator.onSelect(5);
				return;
			}
		}

	}
}
