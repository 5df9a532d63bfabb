/*
 * Paints the main menu's bottom bar: a tiled bar with end caps, a strip beneath it, one dot per
 * entry with the current one highlighted, that entry's localized label, and two arrows that sway
 * as advance accumulates time. Taps on either arrow area go to the listener screen as key codes.
 * The selected index is static, so all panels share the value from the latest constructor.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuPanel implements Panel {
    public static int stepSmall = 2;
    public static int stepLarge = 4;
    private static int selectedIndex = 0;
    private float animTime = 0.0F;
    private int[] waveOffsets = new int[] { 0, 1, 2, 3, 4, 5, 4, 3, 2, 1 };
    private BaseScreen menuListener;
    private static String[] menuLabelIds = new String[] { "ID_START", "ID_BEST_RESULTS", "ID_OPTIONS", "ID_HELP", "ID_CREDITS", "ID_QUIT" };

    public MainMenuPanel(int selectedIndex, BaseScreen menuListener) {
        this.menuListener = menuListener;
        MainMenuPanel.selectedIndex = selectedIndex;
    }

    public final void advance(float dt) {
        animTime += dt;
    }

    public final int getPanelHeight() {
        // Multiplying before dividing matters: an 18 px strip adds 54 / 4 = 13, whereas 3 * (18 /
        // 4) would give 12.
        return Assets.menuBar[0].getHeight() + 3 * Assets.menuStrip.getHeight() / 4;
    }

    public final void paint(Graphics g) {
        g.setClip(0, 0, Application_kart.screenWidth, Application_kart.screenHeight);
        int yPos = Application_kart.screenHeight - 18 - 165;
        int frameWidth = Assets.menuBar[4].getWidth();
        int xPos = 0;
        // Runs width / frameWidth + 1 times so a partial tile covers the right edge; with width
        // 240 and 50 px tiles, five tiles span 250 px.
        while (xPos <= Application_kart.screenWidth / frameWidth) {
            g.drawImage(Assets.menuBar[4], xPos * frameWidth, yPos, 20);
            xPos++;
        }
        g.drawImage(Assets.menuBar[2], 0, yPos, 20);
        g.drawImage(Assets.menuBar[3], Application_kart.screenWidth, yPos, 24);
        g.drawImage(Assets.menuBar[0], Assets.menuBar[2].getWidth(), yPos, 20);
        g.drawImage(Assets.menuBar[1], Application_kart.screenWidth - Assets.menuBar[3].getWidth(), yPos, 24);
        int boardWidth = Application_kart.screenWidth / Assets.menuStrip.getWidth();
        int zPos = 0;
        while (zPos <= boardWidth) {
            g.drawImage(Assets.menuStrip, zPos * Assets.menuStrip.getWidth(), yPos + Assets.menuBar[0].getHeight(), 20);
            zPos++;
        }
        g.drawImage(Assets.menuGlow, Application_kart.screenWidth >> 1, yPos + Assets.menuBar[0].getHeight() + 5, 17);
        // Dots sit 6 px apart and the row is centred; with six entries on a 240 px screen it
        // starts at (240 - 36) / 2 = 102.
        int startX = (Application_kart.screenWidth - menuLabelIds.length * 6) / 2;
        int labelY = yPos + Assets.menuBar[0].getHeight();
        int labelIndex = 0;
        while (labelIndex < menuLabelIds.length) {
            Image buttonImage = (labelIndex == selectedIndex) ? Assets.dotSelected : Assets.dot;
            g.drawImage(buttonImage, startX + labelIndex * 6, labelY, 17);
            labelIndex++;
        }
        String selectedLabel = Application_kart.texts.get(menuLabelIds[selectedIndex]);
        BaseScreen.drawText(g, selectedLabel, Application_kart.screenWidth >> 1, yPos + Assets.menuBar[0].getHeight() / 2, 3, 0);
        // Anchors 6 and 10 are VCENTER|LEFT and VCENTER|RIGHT, so the arrows are centred on the
        // bar's middle and pushed inward by the current wave offset.
        g.drawImage(Assets.arrows[0], waveOffsets[(int)(animTime * 8.0F) % waveOffsets.length], yPos + Assets.menuBar[0].getHeight() / 2, 6);

        g.drawImage(Assets.arrows[1], Application_kart.screenWidth - waveOffsets[(int)(animTime * 8.0F) % waveOffsets.length], yPos + Assets.menuBar[0].getHeight() / 2, 10);
    }

    public final void onPointerPressed(PointerEvent event) {
        if (!event.released) {
            int topY = Application_kart.screenHeight - 18 - 165;
            // The left area spans four arrow widths from the screen edge and one arrow height from
            // the bar top; the codes sent, 2 and 5, equal Canvas.LEFT and Canvas.RIGHT.
            int clickX = 0 + (Assets.arrows[0].getWidth() << 2);
            int clickY = topY + Assets.arrows[0].getHeight();
            if (TextUtils.isInside(event.x, event.y, 0, topY, clickX, clickY)) {
                menuListener.onKey(2);
                return;
            }
            topY = Application_kart.screenHeight - 18 - 165;
            clickX = Application_kart.screenWidth;
            clickY = topY + Assets.arrows[0].getHeight();
            if (TextUtils.isInside(event.x, event.y, Application_kart.screenWidth - (Assets.arrows[0].getWidth() << 2), topY, clickX, clickY)) {
                menuListener.onKey(5);
                return;
            }
        }
    }

}
