package dormerix.raldeno;

/**
 * Player name input screen.
 * Extends TextEntryScreen to let the player enter their name,
 * then moves on to the career screen.
 */
public final class NameInputScreen extends TextEntryScreen {
    
    /**
     * Static and passed to the superclass constructor, so the last name entered is prefilled next
     * time.
     */
    public static String playerName;
    
    protected void onConfirm() {
        // An empty name keeps the player on this screen.
        if (this.text.equals("")) {
            return;
        }
        
        NameInputScreen.playerName = text;
        // Saved before moving on to the career screen.
        Game.savePlayerName();
        
        Application.getMenuManager().setScreen(new CareerScreen());
    }
    
    protected void onKeyUp(final int keyCode) {
    }
    
    public NameInputScreen() {
        super(NameInputScreen.playerName);
        
        setText(Application.texts.get(OptionsScreen.languageIndex, "ID_YES"), 
                Application.texts.get(OptionsScreen.languageIndex, "ID_NO"));
        setIcons(Resources.softLeftIcon, Resources.softRightIcon);
        setOverlay(new TextBanner(Application.texts.get(OptionsScreen.languageIndex, "ID_ENTER_PLAYER_NAME")));
    }
    
    protected void onCancel() {
        // Cancel erases the last letter (see deleteLastChar); it does not leave.
        deleteLastChar();
    }
}
