/*
 * Draws a text banner over the top of the panel. A row of banner tiles spans the full width, with
 * one extra tile so any remainder is covered. Over it goes a row of segment columns: the first
 * segment image covers at least half the columns and enough to hold the text, and the second fills
 * the rest. The text is drawn last at the layout margin. Pointer input and update do nothing.
 */
package dormerix.raldeno;

/**
 * Banner overlay at the top of the panel. getHeight reports its height in pixels, so BaseScreen
 * shrinks the panel below it.
 */
public final class TextBanner implements Overlay
{
    private String text;

    public TextBanner(String text)
    {
        this.text = text;
    }

    public final void onPointer(PointerEvent pointerEvent)
    {
    }

    public final int getHeight()
    {
        // For example, a 16-pixel tile and a 20-pixel segment give 12 + 20 = 32, so the panel
        // content starts 32 pixels lower.
        return Resources.bannerTile.image.getHeight() * 3 / 4 + (Resources.bannerSegments[0]).image.getHeight();
    }

    public final void update(float delta)
    {
    }

    public final void paint(Graphics2 g2d)
    {
        // Resets the clip to the whole screen, so a clip left by earlier drawing cannot cut the
        // banner.
        g2d.setClip(0, 0, Application.screenWidth, Application.screenHeight);
        int textWidth = Application.font.getStringWidth(text);
        int columnWidth = Resources.bannerSegments[0].image.getWidth();
        int columnCount = Application.screenWidth / columnWidth;
        // For example, 70-pixel text with 16-pixel columns needs 1 + 4 = 5 columns. On a 240-pixel
        // screen there are 15 columns, and half of 15 is 7, so 7 columns are used.
        int foregroundColumns = 1 + textWidth / columnWidth;

        if (foregroundColumns < columnCount / 2) 
        {
        	foregroundColumns = columnCount / 2;
        }

        int y = Application.screenHeight - 12 - 104;
        int bannerColumns;
        bannerColumns = Application.screenWidth / Resources.bannerTile.image.getWidth();

        // The test is <= rather than <, so one extra tile covers any width left over by the
        // integer division.
        for (int column = 0; column <= bannerColumns; column++)
        {
            g2d.drawImage(Resources.bannerTile, column * Resources.bannerTile.image.getWidth(), y, 20);
        }

        for (int i = 0; i < foregroundColumns; i++)
        {
            g2d.drawImage(Resources.bannerSegments[0], i * columnWidth, y, 0);
        }

        for (int i = foregroundColumns; i < columnCount; i++)
        {
            g2d.drawImage(Resources.bannerSegments[1], i * columnWidth, y, 0);
        }

        Application.font.drawString(g2d, text, Layout.textMarginX, y, 0);
    }
}
