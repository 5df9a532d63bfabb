/*
 * Shows the total time and the best lap after a time attack run, with a blinking new-record
 * message and a line of text that scrolls across the screen. The constructor prepares all the
 * strings once. update advances the blink timer and the scroll position, and paintContent reads
 * both. Confirm starts the game again and cancel returns to the main menu.
 */
package dormerix.raldeno;

public final class TimeAttackResultScreen extends BaseScreen
{
    /**
     * The run counts as a new record when totalTime equals bestLapTime; the lap row then shows the
     * record message instead of a time.
     */
    public TimeAttackResultScreen(long totalTime, long bestLapTime)
    {
	    boolean newRecord = false;
	    if (totalTime == bestLapTime)
            newRecord = true;

        TextBanner text = new TextBanner(Application.texts.get(OptionsScreen.languageIndex, "ID_TIMEATTACK_RESULTS"));
        setOverlay(text);

        String strRepeat = Application.texts.get(OptionsScreen.languageIndex, "ID_TIMEATTACK_INFO_REPEAT");
        Geometry.splitText(strRepeat, "+", Resources.separator.image.getWidth(), 2);

        // setup lap time text
        String strLap = GameScreen.formatTime(bestLapTime);
        if (totalTime == bestLapTime) {
            strLap = Application.texts.get(OptionsScreen.languageIndex, "ID_TIME_ATTACK_NEW_RECORD");
        }
        else {
            strLap = GameScreen.formatTime(bestLapTime);
        }
        String strTotal = GameScreen.formatTime(totalTime);

        lapTimeText = strLap;
        totalTimeText = strTotal;
        repeatText = strRepeat;
        isNewRecord = newRecord;

        // The line starts at the right screen edge and starts over once it has moved its full
        // width past the left edge.
        scrollX = Application.screenWidth;
        scrollLimit = -getTextWidth(strRepeat, 0);

        setIcons(Resources.leftIcon, Resources.rightIcon);
    }

    protected final void onKeyUp(int key)
    {

    }

    protected final void onKeyDown(int key)
    {

    }

    /** Races the same track again. */
    protected final void onConfirm()
    {
        Game.getInstance().start();
    }

    protected final void onCancel()
    {
        Application.getMenuManager().setScreen(new MainMenuScreen());
    }

    public final void update(float elapsed)
    {
        this.elapsed += elapsed;

        scrollX -= (int)(SCROLL_SPEED * elapsed);
        if (scrollX < scrollLimit) {
            scrollX = Application.screenWidth;
        }
    }

    public final void onEnter() {
    }

    public final void paintContent(Graphics2 g)
    {
        int lineHeight = Application.font.getLineHeight();
        // middleY is the centred line. The separators sit one line above and below it, and the
        // time rows sit above the upper separator.
        int middleY = originY + height / 2 - lineHeight / 2;

        int y1 = middleY - lineHeight;
        int y2 = middleY + lineHeight;

        Resources.separator.image.getHeight();

        // Worked example: lineHeight 14, originY 20 and height 200 give middleY 113, separators at
        // 99 and 127, the best lap row at 92 and the total row at 78.
        int h1 = y1 - lineHeight / 2;
        int h2 = h1 - lineHeight;

        // Labels are placed x to the left of centre and values x to the right of it; the scrolling
        // line sits halfway between the lower separator and the bottom of the screen.
        int x = Application.screenWidth >> 4;
        int yRepeat = (Application.screenHeight + y2) / 2;

        drawText(g, Application.texts.get(OptionsScreen.languageIndex, "ID_TIMEATTACK_REPEAT"), Application.screenWidth >> 1, middleY, 3, 0);

        g.drawImage(Resources.separator, Application.screenWidth >> 1, y1, 33);
        g.drawImage(Resources.separator, Application.screenWidth >> 1, y2, 33);

        drawText(g, Application.texts.get(OptionsScreen.languageIndex, "ID_TIME_ATTACK_TOTAL_TIME"), (Application.screenWidth >> 1) - x, h2, 40, 0);
        drawText(g, Application.texts.get(OptionsScreen.languageIndex, "ID_TIME_ATTACK_BEST_LAP"), (Application.screenWidth >> 1) - x, h1, 40, 0);
        drawText(g, totalTimeText, (Application.screenWidth >> 1) + x, h2, 36, 0);
        if (!isNewRecord) {
            drawText(g, lapTimeText, (Application.screenWidth >> 1) + x, h1, 36, 0);
        }
        else {
            // A new record blinks: it is drawn during odd whole units of elapsed and hidden during
            // even ones.
            if ((int)elapsed % 2 == 1)
                drawText(g, lapTimeText, (Application.screenWidth >> 1) + x, h1, 36, 0);
        }

        drawText(g, repeatText, scrollX, yRepeat, 6, 0);
    }

    private boolean isNewRecord = false;
    private String totalTimeText;
    private String lapTimeText;
    private float elapsed;

    private static int SCROLL_SPEED = 40;
    private int scrollX = 0;
    private int scrollLimit = 0;
    private String repeatText;
}
