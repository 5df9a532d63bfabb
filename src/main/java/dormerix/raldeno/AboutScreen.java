package dormerix.raldeno;

/**
 * About screen with title, version and credits.
 */
public final class AboutScreen extends Dialog {
	
	public AboutScreen() {
		super(false);
		onEnter();
		addView(new MainMenuView(MainMenuView.defaultType, this));

		// The pieces are joined by "+", which is also passed to setBody as the separator.
		String body = Application.texts.get(OptionsScreen.language, "GAME_TITLE");
		body += Application.font.convert("+");
		body += Application.texts.get(OptionsScreen.language, "GAME_VERSION");
		body += Application.font.convert(Application.buildInfo);
		body += Application.texts.get(OptionsScreen.language, "ID_CREDITS_TEXT");
		setBody(body, "+");
		setText(Application.texts.get(OptionsScreen.language, "ID_YES"), 
				Application.texts.get(OptionsScreen.language, "ID_NO"));
		// In canvas mode 3 both icons are hidden.
		if (Application.canvas.mode != 3) {
			setIcons(Resources.iconOk, Resources.iconBack);
		} else {
			setIcons(null, null);
		}
	}
	
	
	/**
	 * Only indexes 5 and 2 act; any other index is ignored.
	 */
	public void onMenuAction(int index) {
		// Goto quit dialog
		if (index == 5) {
			Application.getMenuManager().show(new QuitDialog());
		// Goto help menu
		} else if (index == 2) {
			Application.getMenuManager().show(new HelpMenu());
		}
	}
}
