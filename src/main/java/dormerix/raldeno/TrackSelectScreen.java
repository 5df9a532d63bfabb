/*
 * Lets the player pick one of 18 tracks and, depending on MainMenuScreen.gameMode, a lap count or
 * a player count, then starts the race or opens the host screen. Key presses arrive in onKeyUp,
 * which turns them into game actions, and onTouch converts taps in the band above the info boxes
 * into the same key presses. selectedIndex drives what paintContent shows, and loadTrackIcon swaps
 * the preview image whenever it changes. lapCount, playerCount and lastSelectedTrack are static so
 * they outlive the screen, and in mode 3 the screen only shows the career's current track.
 */
package dormerix.raldeno;

import java.util.Random;

/**
 * Track and race settings screen.
 * Allows the player to choose a track, lap count and number of players,
 * and shows the best time for the selected track. Handles navigation between tracks
 * and transition into the race.
 */
public final class TrackSelectScreen extends BaseScreen {
    
    /**
     * Text keys resolved through Application.texts; weatherIndex, picked at random in the
     * constructor, only chooses which of them paintContent shows.
     */
    private String[] weatherNames;  // "ID_WEATHER_SUNNY", "ID_WEATHER_WINDY", "ID_WEATHER_CLOUDY"
    private int weatherIndex;
    
    /**
     * selectedIndex stays within 0..17 and indexes trackLengths, trackGroups, trackNumbers,
     * BestTimeStore.trackIds and unlockedTracks, so each of those needs 18 entries.
     */
    private int selectedIndex;
    /**
     * Vertical bob in pixels for the arrows, indexed by (int)time % 4; since update adds 3 per
     * unit of dt, each offset holds for a third of that unit.
     */
    private int bobOffsets[];
    /**
     * Starts at -1, so the constructor's loadTrackIcon call always loads an image.
     */
    private int loadedIconIndex;
    
    /**
     * Set by loadTrackIcon; paintContent reads its width and height for most of the layout.
     */
    private SpriteFrame trackPreview;
    
    private String trackIconNames[];  // Icon images for unlocked tracks
    private String lockedTrackIconNames[];  // Icon images for locked tracks
    
    /**
     * Shown as a plain number in the left info box, one entry per track index.
     */
    private int[] trackLengths;
    private int[] trackGroups;   // Which icon group each track uses (0, 1, or 2)
    private int[] trackNumbers;
    
    /**
     * Static, so the choice carries over to the next screen instance; the RIGHT/LEFT keys keep it
     * within 1..4 and onConfirm copies it to Game.lapCount.
     */
    public static int lapCount;
    /**
     * Kept within 2..4 by the RIGHT and LEFT keys, and only in game mode 5.
     */
    public static int playerCount;
    /**
     * Set to selectedIndex in onConfirm just before the race starts or the host screen opens.
     */
    public static int lastSelectedTrack;
    
    private static Random random;
    
    public void onEnter() {
    }
    
    public void update(float dt) {
        // time is the inherited animation clock; at 3 per unit of dt it drives the pulse frame and
        // the arrow bob.
        time += dt * 3.0F;
    }
    
    public void paintContent(Graphics2 g) {
        boolean hasPointer = Application.canvas.hasPointerEvents();
        int stripWidth = Resources.stripTile.image.getWidth();
        int numTiles = Application.screenWidth / stripWidth;
        
        // Draw decorative stripe at bottom; <= draws one more tile to cover the remainder.
        for (int i = 0; i <= numTiles; i++) {
            g.drawImage(Resources.stripTile, i * Resources.stripTile.image.getWidth(), Application.screenHeight - 12, 36);
        }
        
        // Vertical middle of the strip; the info boxes and their text are placed on this line.
        int stripY = Application.screenHeight - 12 - Resources.stripTile.image.getHeight() / 2;
        int boxWidth = Resources.selectorTile.image.getWidth();
        int halfSideBoxWidth = Resources.sideBox.image.getWidth() / 2;
        int quarterWidth = Application.screenWidth / 4;
        
        // Draw three info boxes (track length, weather, best time)
        g.drawImage(Resources.sideBox, Application.screenWidth - boxWidth >> 1, stripY, 6);
        g.drawImage(Resources.sideBox, Application.screenWidth >> 1, stripY, 3);
        g.drawImage(Resources.sideBox, Application.screenWidth + boxWidth >> 1, stripY, 10);
        
        // Draw track length
        String trackLength = new StringBuffer().append("").append(trackLengths[selectedIndex]).toString();
        // Shifted half a side box right of the left position, the same offset the left arrow above
        // uses.
        BaseScreen.drawText(g, Application.font.toGlyphString(trackLength), (Application.screenWidth - boxWidth >> 1) + halfSideBoxWidth, stripY, 3, 2);
        
        // Draw weather type
        BaseScreen.drawText(g, Application.texts.get(OptionsScreen.languageIndex, weatherNames[weatherIndex]), Application.screenWidth >> 1, stripY, 3, 2);
        
        // Draw best time
        String bestTime = GameScreen.formatTime(Application.bestTimes.getBestTime(selectedIndex));
        // The best time comes from the stored record for the selected index; its x mirrors the
        // length text, half a side box in from the right position.
        BaseScreen.drawText(g, bestTime, (Application.screenWidth + boxWidth >> 1) - halfSideBoxWidth, stripY, 3, 2);
        
        // Draw icons above the info boxes
        int arrowY = Application.screenHeight - 12 - Resources.stripTile.image.getHeight();
        // Elements stack upward from the strip: the arrows sit on its top edge, the selector panel
        // above them, then the preview above the panel.
        g.drawImage(Resources.leftArrow, (Application.screenWidth - boxWidth >> 1) + halfSideBoxWidth, arrowY, 33);
        g.drawImage(Resources.centerArrow, Application.screenWidth >> 1, arrowY, 33);
        g.drawImage(Resources.rightArrow, (Application.screenWidth + boxWidth >> 1) - halfSideBoxWidth, arrowY, 33);
        
        // Draw info panel background
        int panelY = arrowY - Resources.leftArrow.image.getHeight();
        g.drawImage(Resources.selectorTile, Application.screenWidth >> 1, panelY, 33);
        
        // Draw track preview image
        int previewY = panelY - Resources.selectorTile.image.getHeight();
        // The preview and its labels sit in the left half, centred on a quarter of the screen
        // width.
        g.drawImage(trackPreview, Application.screenWidth >> 2, previewY, 33);
        
        // Draw track name
        BaseScreen.drawText(g, Application.texts.get(OptionsScreen.languageIndex, BestTimeStore.trackIds[selectedIndex]), 
                       Application.screenWidth >> 2, previewY - trackPreview.image.getHeight(), 33, 0);
        
        // Draw per-track number
        String trackNumberText = new StringBuffer().append("").append(trackNumbers[selectedIndex]).toString();
        // Drawn at the preview's left edge, half the preview width left of its centre.
        BaseScreen.drawText(g, Application.font.toGlyphString(trackNumberText), 
                       (Application.screenWidth >> 2) - (trackPreview.image.getWidth() >> 1), previewY, 40, 0);
        
        int rightX = Application.screenWidth / 2 + quarterWidth;
        // Two thirds of a line height, used to push the selector label and value below the top of
        // the preview.
        int spacing = 2 * Application.font.getLineHeight() / 3;
        
        // gameMode 3 (track info) shows no selector, 5 shows the player count, and any other
        // value shows the lap count.
        if (MainMenuScreen.gameMode != 5 && MainMenuScreen.gameMode != 3) {
            // Show laps selector
            BaseScreen.drawText(g, Application.texts.get(OptionsScreen.languageIndex, "EDIT_PLAYERS_NUM_LAPS"), 
                           rightX, previewY - trackPreview.image.getHeight() + spacing, 33, 0);
            
            String lapValue = new StringBuffer().append("").append(lapCount).toString();
            // The value is centred halfway down the preview, raised by half a line.
            BaseScreen.drawText(g, Application.font.toGlyphString(lapValue), 
                           rightX, previewY - trackPreview.image.getHeight() / 2 - Application.font.getLineHeight() / 2 + spacing, 3, 0);
            
            if (!hasPointer) {
                // Keyboard mode - show pulsing cursor
                g.drawImage(Resources.pulseFrames[(int)time % 2], rightX, previewY - trackPreview.image.getHeight() / 2 + Application.font.getLineHeight(), 33);
            } else {
                // Touch mode - show arrow buttons
                int arrowOffset = bobOffsets[(int)time % 4];

                int midY = previewY - (trackPreview.image.getHeight() >> 1);
                // In touch mode the up and down arrows hug the right screen edge, offset from the
                // preview midline by arrowOffset so they bob in opposite directions.
                g.drawImage(Resources.arrowUp, Application.screenWidth, midY - arrowOffset - trackPreview.image.getHeight(), 24);
                g.drawImage(Resources.arrowDown, Application.screenWidth, midY + arrowOffset + (trackPreview.image.getHeight() / 4), 40);

            }
        } else if (MainMenuScreen.gameMode == 5) {
            // Multiplayer mode - show player count selector
            BaseScreen.drawText(g, Application.texts.get(OptionsScreen.languageIndex, "EDIT_PLAYERS_NUM_PLAYERS"), 
                           rightX, previewY - trackPreview.image.getHeight() + spacing, 33, 0);
            
            String playerValue = new StringBuffer().append("").append(playerCount).toString();
            BaseScreen.drawText(g, Application.font.toGlyphString(playerValue), 
                           rightX, previewY - trackPreview.image.getHeight() / 2 - Application.font.getLineHeight() / 2 + spacing, 3, 0);
            
            if (!hasPointer) {
                // Keyboard mode - show pulsing cursor
                g.drawImage(Resources.pulseFrames[(int)time % 2], rightX, previewY - trackPreview.image.getHeight() / 2 + Application.font.getLineHeight(), 33);
            } else {
                // Same touch arrows as the lap selector, here changing the player count.
                int arrowOffset = bobOffsets[(int)time % 4];
                // Touch mode - show arrow buttons
                int midY = previewY - (trackPreview.image.getHeight() >> 1);
                g.drawImage(Resources.arrowUp, Application.screenWidth, midY - arrowOffset - trackPreview.image.getHeight(), 24);
                g.drawImage(Resources.arrowDown, Application.screenWidth, midY + arrowOffset + (trackPreview.image.getHeight() / 4), 40);
            }
        }
        
        // Except in mode 3, centred arrows show that UP and DOWN change the track; they bob with
        // the same offset table.
        if (MainMenuScreen.gameMode != 3) {
            // Draw track navigation arrows (not in track info mode)
            int arrowOffset = bobOffsets[(int)time % 4];

            int midY = previewY - (trackPreview.image.getHeight() >> 1);
            g.drawImage(Resources.arrowUp, Application.screenWidth >> 1, midY - arrowOffset - trackPreview.image.getHeight(), 17);
            g.drawImage(Resources.arrowDown, Application.screenWidth >> 1, midY + arrowOffset + (trackPreview.image.getHeight() / 4), 33);
        }
    }
    
    public void onTouch(PointerEvent e) {
        super.onTouch(e);
        // Taps the base screen has already handled do not reach the arrow zones.
        if (e.consumed) {
            return;
        }
        
        // Calculate touch zones for keyboard navigation
        int arrowY = Application.screenHeight - 12 - Resources.stripTile.image.getHeight();
        int touchBandBottom = arrowY - Resources.leftArrow.image.getHeight();
        // The band runs from 116 pixels above the bottom (the 12-pixel margin plus 104) down to
        // the top of the arrow row.
        int touchBandTop = Application.screenHeight - 12 - 104;
        Resources.stripTile.image.getHeight();
        
        // Check if touch is in the arrow zone
        if (e.y < touchBandBottom && e.y > touchBandTop) {
            int rowIndex = 1;
            int columnIndex = 1;
            
            // Row 0 is the lower half of the band, nearer touchBandBottom; row 1 is the upper half.
            if (touchBandBottom - e.y < e.y - touchBandTop) {
                rowIndex = 0;
            }
            
            // Column 0 is any tap nearer the screen centre than the right edge, that is left of
            // three quarters of the width: on a 240-pixel screen x = 150 compares 30 with 90 and
            // picks column 0, while x = 200 compares 80 with 40 and picks column 1.
            if (Math.abs(Application.screenWidth / 2 - e.x) < Math.abs(Application.screenWidth - e.x)) {
                columnIndex = 0;
            }
            
            // Simulate keypress based on touch zone
            if (columnIndex == 0) {
                // Column 0 changes the track with UP and DOWN, and column 1 changes the lap or
                // player count with RIGHT and LEFT; the upper row raises a value and the lower row
                // lowers it.
                if (rowIndex == 1) {
                    // The action is turned into a key code so that onKeyUp can map it back to the
                    // same action.
                    onKeyUp(Application.canvas.getKeyCode(1));  // Up
                } else {
                    onKeyUp(Application.canvas.getKeyCode(6));  // Down
                }
            } else if (rowIndex == 1) {
                onKeyUp(Application.canvas.getKeyCode(5));  // Right
            } else {
                onKeyUp(Application.canvas.getKeyCode(2));  // Left
            }
        }
    }
    
    protected void onCancel() {
        if (MainMenuScreen.gameMode == 3) {
            Application.getMenuManager().setScreen(new CareerScreen());
        } else {
            Application.getMenuManager().setScreen(new MainMenuScreen());
        }
    }
    
    protected void onConfirm() {
        // A locked track cannot be started except in mode 3, where the career's current track is
        // used regardless of its lock state.
        if (BestTimeStore.unlockedTracks[selectedIndex] || MainMenuScreen.gameMode == 3) {
            // The lap choice becomes the race setting only here; this method does not copy
            // playerCount.
            Game.lapCount = lapCount;
            lastSelectedTrack = selectedIndex;
            
            // Mode 4 opens the host screen instead of starting the race at once.
            if (MainMenuScreen.gameMode == 4) {
                Application.getMenuManager().setScreen(new HostGameScreen());
            } else {
                Game.getInstance().start();
            }
        }
    }
    
    private void loadTrackIcon() {
        try {
            // Returns early when the index is unchanged, so repeated calls cost nothing.
            if (loadedIconIndex == selectedIndex) {
                return;
            }
            
            // Recorded before the load, so if loading throws, the same index is not tried again
            // and trackPreview keeps its previous image.
            loadedIconIndex = selectedIndex;
            
            // Locked tracks show their group's dimmed icon, except in mode 3; the group, not the
            // track, picks the file, so every track in a group shares one preview.
            if (!BestTimeStore.unlockedTracks[selectedIndex] && MainMenuScreen.gameMode != 3) {
                // Track locked - use dimmed icon
                trackPreview = Geometry.loadImage(lockedTrackIconNames[trackGroups[selectedIndex]]);
            } else {
                trackPreview = Geometry.loadImage(trackIconNames[trackGroups[selectedIndex]]);
            }
        } catch (Exception e) {
        }
    }
    
    protected void onKeyDown(int keyCode) {
    }
    
    protected void onKeyUp(int keyCode) {
        int gameAction;
        
        // The five listed codes map straight to actions; any other key goes through the canvas's
        // game-action mapping.
        switch (keyCode) {
            case 50:
                gameAction = 1;  // UP
                break;
                
            case 52:
                gameAction = 2;  // LEFT
                break;
                
            case 53:
                gameAction = 8;  // FIRE
                break;
                
            case 54:
                gameAction = 5;  // RIGHT
                break;
                
            case 56:
                gameAction = 6;  // DOWN
                break;
                
            default:
                gameAction = Application.canvas.getGameAction(keyCode);
                break;
        }
        
        switch (gameAction) {
            case 1:  // UP
                // In mode 3 the selection stays on the career track.
                if (MainMenuScreen.gameMode != 3) {
                    selectedIndex++;
                    // Wraps at the ends: UP takes 17 to 0, and DOWN below takes 0 to 17.
                    if (selectedIndex >= 18) {
                        selectedIndex = 0;
                    }
                    loadTrackIcon();
                }
                break;

            case 6:  // DOWN
                if (MainMenuScreen.gameMode != 3) {
                    selectedIndex--;
                    if (selectedIndex < 0) {
                        selectedIndex = 17;
                    }
                    loadTrackIcon();
                }
                break;

            case 8:  // FIRE
                // FIRE starts the race through onConfirm.
                onConfirm();
                break;
        }
        
        // RIGHT and LEFT are handled after the switch: in mode 5 they change playerCount within
        // 2..4, and otherwise lapCount within 1..4. At a limit nothing changes; for example, RIGHT
        // with lapCount 4 outside mode 5 fails both tests.
        if (MainMenuScreen.gameMode != 3) {
            if (gameAction == 5) {
                // RIGHT - increase value
                if (lapCount < 4 && MainMenuScreen.gameMode != 5) {
                    lapCount++;
                    return;
                } else if (MainMenuScreen.gameMode == 5 && playerCount < 4) {
                    playerCount++;
                    return;
                }
            } else if (gameAction == 2) {
                // LEFT - decrease value
                if (lapCount > 1 && MainMenuScreen.gameMode != 5) {
                    lapCount--;
                    return;
                } else if (MainMenuScreen.gameMode == 5 && playerCount > 2) {
                    playerCount--;
                }
            }
        }
    }
    
    public TrackSelectScreen() {
        this.weatherNames = new String[] { "ID_WEATHER_SUNNY", "ID_WEATHER_WINDY", "ID_WEATHER_CLOUDY" };
        this.selectedIndex = 0;
        this.trackPreview = null;
        this.bobOffsets = new int[] { 0, 1, 2, 1 };
        
        this.trackIconNames = new String[] { "/safari_ico.png", "/haloween_ico.png", "/factory_ico.png" };
        this.lockedTrackIconNames = new String[] { "/safari_ico_b.png", "/haloween_ico_b.png", "/factory_ico_b.png" };
        
        // Lengths shown in the left box, one per track index, in the same order as the other
        // per-track tables.
        this.trackLengths = new int[] { 800, 620, 910, 480, 320, 600, 700, 450, 600, 500, 800, 500, 700, 450, 600, 500, 800, 500 };
        this.loadedIconIndex = -1;
        
        // Five tracks in group 0, six in group 1 and seven in group 2; the group picks the preview
        // file from the icon name arrays.
        this.trackGroups = new int[] { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2 };
        // The track's number within its cup, drawn beside the preview.
        this.trackNumbers = new int[] { 1, 2, 3, 4, 5, 1, 2, 3, 4, 5, 6, 1, 2, 3, 4, 5, 6, 7 };
        
        setIcons(Resources.softLeftIcon, Resources.softRightIcon);
        setOverlay(new TextBanner(Application.texts.get(OptionsScreen.languageIndex,
                   MainMenuScreen.gameMode == 3 ? "TRACK_INFO" : "ID_TRACK_SELECTION")));
        
        // Mode 3 fixes two laps and shows the career's current track instead of track 0.
        if (MainMenuScreen.gameMode == 3) {
            lapCount = 2;
            selectedIndex = GameProgress.getCurrentTrack();
        }
        
        // Weather is drawn at random for each instance and only changes the text shown on this
        // screen.
        weatherIndex = random.nextInt(3);
        // Runs last because it reads selectedIndex, which mode 3 may have just changed, and the
        // icon tables set above.
        loadTrackIcon();
    }
    
    static {
        // The static block runs before any constructor, so random exists for the weather draw and
        // both counts start at 2.
        TrackSelectScreen.random = new Random();
        TrackSelectScreen.lapCount = 2;
        TrackSelectScreen.playerCount = 2;
    }
}
