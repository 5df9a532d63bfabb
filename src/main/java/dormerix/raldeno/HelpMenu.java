package dormerix.raldeno;

import javax.microedition.lcdui.Canvas;

public final class HelpMenu extends SelectorMenu {
	// --------------------------------------------------------------------------
	// public section
	// --------------------------------------------------------------------------
	
	// constructor(s)
    public HelpMenu() {
    	// add items
    	super();
    	addText(Application.texts.get(OptionsScreen.languageIndex, "HELP_MENU_CONTROLS"));
    	addText(Application.texts.get(OptionsScreen.languageIndex, "HELP_MENU_GAME_MODES"));
    	addText(Application.texts.get(OptionsScreen.languageIndex, "HELP_MENU_OTHERS"));

    	// Layout 3 shows no back icon, so only select is offered.
    	if (Application.canvas.layout == 3) {
    		setSoftIcons(Resources.selectIcon, null);
    	} else  {
    		setSoftIcons(Resources.selectIcon, Resources.backIcon);
        }
    	
		setText(Application.texts.get(OptionsScreen.languageIndex, "SOFT_BUTTON_SELECT"), null);
		
		if (Application.canvas.layout == 3)
			setHeader(new MainMenuView(3, this));
		else
        	setHeader(new TextBanner(Application.texts.get(OptionsScreen.languageIndex, "ID_HELP")));
    }
	
	// screen item selected
	protected final void onConfirm() {
		if (Application.canvas.layout != 3) {
			Application.getInstance().setScreen(new CreditsScreen());
		}
	}
	
	// screen canceled
	protected final void onCancel() {
		// Cancel does not leave the menu; it acts on the currently selected item.
		onItemSelected(selectedIndex);
	}

	public final void onSelect(int index) {
    	if (Application.canvas.layout == 3) {
    		// Only layout 3 reacts here; other indices and layouts are ignored.
    		if (index == 5) {
    			Application.getInstance().setScreen(new AboutScreen());
    			return ;
    		}
    		if (index == 2) {
    			Application.getInstance().setScreen(new OptionsScreen());
    			return ;
    		}
    	}
	}
	
	// item selected
	public final void onItemSelected(final int index) {
		// Indices follow the addText order: 0 controls, 1 game modes, 2 others. Game modes opens
		// OptionsScreen2 instead of a text dialog.
		if (index != 1) {
        	Dialog d = new Dialog(true, this);

        	switch (index) {
			case 0:
				d.setHeader(new TextBanner(Application.texts.get(OptionsScreen.languageIndex, "HELP_MENU_CONTROLS")));
				break;
			case 2:
				d.setHeader(new TextBanner(Application.texts.get(OptionsScreen.languageIndex, "HELP_MENU_OTHERS")));
				break;
			}
        	
        	// Indices other than 0 and 2 leave the text empty and the dialog without a header.
        	String helpTxt = "";
        	switch (index) {
			case 0:
				// Touch-screen devices get the HELP_CONTROLS_TS text.
				helpTxt = ((!((Canvas)Application.canvas).hasPointerEvents()) ? Application.texts.get(OptionsScreen.languageIndex, "HELP_CONTROLS") : Application.texts.get(OptionsScreen.languageIndex, "HELP_CONTROLS_TS"));
				break;
			case 2:
				helpTxt = Application.texts.get(OptionsScreen.languageIndex, "HELP_OTHERS");
				break;
			}

			d.setSoftIcons(null, Resources.backIcon);
			d.setText("", Application.texts.get(OptionsScreen.languageIndex, "SOFT_BUTTON_BACK"));
        	d.clearLines();

        	d.addWrappedText(helpTxt, "+");
        	Application.getInstance().setScreen(d);
		} else {
	    	Application.getInstance().setScreen(new OptionsScreen2());
		}
	}
}
