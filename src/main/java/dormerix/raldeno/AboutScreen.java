package dormerix.raldeno;

/**
 * About screen with title, version and credits.
 */
public final class AboutScreen extends Dialog {
	
	public AboutScreen() {
		super(false);
		onEnter();
		setOverlay(new MainMenuView(MainMenuView.creditsItem, this));

		// The pieces are joined by "+", which is also passed to setMessage as the separator.
		String body = Application.texts.get(OptionsScreen.languageIndex, "GAME_TITLE");
		body += Application.font.toGlyphString("+");
		body += Application.texts.get(OptionsScreen.languageIndex, "GAME_VERSION");
		body += Application.font.toGlyphString(Application.buildInfo);
		body += Application.texts.get(OptionsScreen.languageIndex, "ID_CREDITS_TEXT");
		setMessage(body, "+");
		setText(Application.texts.get(OptionsScreen.languageIndex, "ID_YES"), 
				Application.texts.get(OptionsScreen.languageIndex, "ID_NO"));
		// In canvas mode 3 both icons are hidden.
		if (Application.canvas.state != 3) {
			setIcons(Resources.iconOk, Resources.backIcon);
		} else {
			setIcons(null, null);
		}
	}
	
	
	/**
	 * Only indexes 5 and 2 act; any other index is ignored.
	 */
	public void onSelect(int index) {
		// Goto quit dialog
		if (index == 5) {
			Application.getMenuManager().setScreen(new QuitDialog());
		// Goto help menu
		} else if (index == 2) {
			Application.getMenuManager().setScreen(new HelpMenu());
		}
	}
}
