/*
 * Builds a three-entry help menu with localized labels and sends the chosen entry to a text dialog
 * or to the game modes menu. The constructor and onCancel both check Application.canvas.state.
 * When it is 3, the menu gets no back icon and a MainMenuView overlay, and cancel does nothing. In
 * any other state it gets a back icon and a help title banner, and cancel returns to PauseMenu.
 * onConfirm passes the current selection to onItemSelected.
 */
package dormerix.raldeno;

public final class HelpMenu extends SelectorMenu {
	// --------------------------------------------------------------------------
	// public section
	// --------------------------------------------------------------------------
	
	// constructor(s)
    public HelpMenu() {
    	// add items
    	super();
    	// The order of these three labels sets the indices 0, 1 and 2 that onItemSelected switches
    	// on.
    	addText(Application.texts.get(OptionsScreen.languageIndex, "HELP_MENU_CONTROLS"));
    	addText(Application.texts.get(OptionsScreen.languageIndex, "HELP_MENU_GAME_MODES"));
    	addText(Application.texts.get(OptionsScreen.languageIndex, "HELP_MENU_OTHERS"));

    	// State 3 shows no right-hand icon, which matches onCancel ignoring cancel in that state.
    	if (Application.canvas.state == 3) {
    		setIcons(Resources.selectIcon, null);
    	} else  {
    		setIcons(Resources.selectIcon, Resources.backIcon);
        }
    	
		// Only the left soft key gets a label; the right one is passed null.
		setText(Application.texts.get(OptionsScreen.languageIndex, "SOFT_BUTTON_SELECT"), null);
		
		if (Application.canvas.state == 3)
			setOverlay(new MainMenuView(3, this));
		else
        	setOverlay(new TextBanner(Application.texts.get(OptionsScreen.languageIndex, "ID_HELP")));
    }
	
	// screen canceled
	protected final void onCancel() {
		if (Application.canvas.state != 3) {
			Application.getMenuManager().setScreen(new PauseMenu());
		}
	}
	
	// screen item selected
	protected final void onConfirm() {
		onItemSelected(selectedIndex);
	}

	public final void onSelect(int index) {
    	if (Application.canvas.state == 3) {
    		// These indices are handled only in state 3 and are separate from the three help
    		// entries; any other index or state does nothing.
    		if (index == 5) {
    			Application.getMenuManager().setScreen(new AboutScreen());
    			return ;
    		}
    		if (index == 2) {
    			Application.getMenuManager().setScreen(new OptionsScreen());
    			return ;
    		}
    	}
	}
	
	// item selected
	public final void onItemSelected(final int index) {
		// Indices follow the addText order: 0 controls, 1 game modes, 2 others. Game modes opens
		// GameModesMenu instead of a text dialog.
		if (index != 1) {
        	Dialog d = new Dialog(true, this);

        	switch (index) {
			case 0:
				d.setOverlay(new TextBanner(Application.texts.get(OptionsScreen.languageIndex, "HELP_MENU_CONTROLS")));
				break;
			case 2:
				d.setOverlay(new TextBanner(Application.texts.get(OptionsScreen.languageIndex, "HELP_MENU_OTHERS")));
				break;
			}
        	
        	// Only indices 0 and 2 are given text below, so any other index except 1 shows an
        	// empty message with no banner.
        	String helpTxt = "";
        	switch (index) {
			case 0:
				// Devices with pointer events get the HELP_CONTROLS_TS text instead of the
				// key-based controls text.
				helpTxt = ((!Application.canvas.hasPointerEvents()) ? Application.texts.get(OptionsScreen.languageIndex, "HELP_CONTROLS") : Application.texts.get(OptionsScreen.languageIndex, "HELP_CONTROLS_TS"));
				break;
			case 2:
				helpTxt = Application.texts.get(OptionsScreen.languageIndex, "HELP_OTHERS");
				break;
			}

			d.setIcons(null, Resources.backIcon);
			d.setText("", Application.texts.get(OptionsScreen.languageIndex, "SOFT_BUTTON_BACK"));
        	d.clearContent();

        	d.setMessage(helpTxt, "+");
        	Application.getMenuManager().setScreen(d);
		} else {
	    	// Index 1, game modes, opens its own menu instead of a dialog.
	    	Application.getMenuManager().setScreen(new GameModesMenu());
		}
	}
}
