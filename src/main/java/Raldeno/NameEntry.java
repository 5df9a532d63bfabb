/*
 * Abstract screen for typing a name of at most 8 characters: tapping the 7 by 4 letter grid
 * appends at once, while keypad digits use multi-tap, where onAction cycles a pending key, update
 * previews it and commits it after 700 ms idle, and commitKey appends the letter. Added letters
 * and grid labels are font-encoded. When the text is full, a new letter replaces the last one.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public abstract class NameEntry extends BaseScreen {
    protected String text;
    private int maxLength = 8;
    private int pendingKey = -1;
    private int pressCount = 0;
    private long lastKeyTime = 0;
    
    private String pendingChar = "";
    private boolean cursorOn = true;
    private static int cellSize = 26;
    /**
     * Makes the static keyLabels get encoded only once, by the first constructor, and shared by
     * every later instance.
     */
    private static boolean charsetReady = false;
    
    private static String[][] keyLabels = {
        {"A", "B", "C", "D", "E", "F", "G"},
        {"H", "I", "J", "K", "L", "M", "N"},
        {"O", "P", "Q", "R", "S", "T", "U"},
        {"V", "W", "X", "Y", "Z", " ", "<"}
    };
    
    private static char[] keyGroupA = {'A', 'B', 'C'};
    private static char[] keyGroupD = {'D', 'E', 'F'};
    private static char[] keyGroupG = {'G', 'H', 'I'};
    private static char[] keyGroupJ = {'J', 'K', 'L'};
    private static char[] keyGroupM = {'M', 'N', 'O'};
    private static char[] keyGroupP = {'P', 'Q', 'R', 'S'};
    private static char[] keyGroupT = {'T', 'U', 'V'};
    private static char[] keyGroupW = {'W', 'X', 'Y', 'Z'};

    public NameEntry(String prompt) {
        this.text = prompt;
        if (!charsetReady) {
            charsetReady = true;
            for (int r = 0; r < 4; r++) {
                for (int c = 0; c < 7; c++) {
                    keyLabels[r][c] = Application_kart.fontSmall.encode(keyLabels[r][c]);
                }
            }
        }
    }

    public final void onShow() {
        marginX = 0;
        contentWidth = width;
        titleSize = 0;
        marginY = height;
    }

    /**
     * Renders keyboard grid and text input field with current pending character.
     */
    public final void paintContent(Graphics g) {
        // Despite their names, boardX is the grid's top y and boardY its left x; 26 px cells give
        // a 182 by 104 grid, which starts at x = 29 on a 240 px screen.
        int boardX = y + titleSize;
        int boardY = (width - cellSize * 7) / 2;
        
        g.setColor(-11842741);
        g.fillRect(boardY, boardX, cellSize * 7, cellSize << 2);
        
        g.setColor(-6842473);
        for (int i = 0; i <= 7; i++) {
            g.drawLine(boardY + i * cellSize, boardX, boardY + i * cellSize, boardX + (cellSize << 2));
        }
        for (int i = 0; i <= 4; i++) {
            g.drawLine(boardY, boardX + i * cellSize, boardY + cellSize * 7, boardX + i * cellSize);
        }
        
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 7; col++) {
                BaseScreen.drawText(g, keyLabels[row][col], boardY + col * cellSize + cellSize / 2, boardX + row * cellSize + cellSize / 2, 3, 0);
            }
        }
        
        // The prompt line starts an eighth of a cell (3 px) below the grid; the pending letter or
        // cursor is placed 1 px past half the text's width, right of the screen centre.
        int promptBase = (y + titleSize + (cellSize << 2) + cellSize / 8);
        int startX = (0 + width / 2);
        BaseScreen.drawText(g, text, startX, promptBase, 17, 0);
        int textWidth = BaseScreen.stringWidth(text, 0);
        BaseScreen.drawText(g, Application_kart.fontSmall.encode(pendingChar), startX + 1 + textWidth / 2, promptBase, 20, 0);
    }

    /**
     * Handles taps on the on-screen keyboard grid.
     */
    public final void handleInput(PointerEvent event) {
        super.handleInput(event);
        if (event.released) {
            return;
        }
        int startY = y + titleSize;
        int startX = (width - cellSize * 7) / 2;
        if (!TextUtils.isInside(event.x, event.y, startX, startY, startX + cellSize * 7, startY + (cellSize << 2))) {
            return;
        }
        // Integer division maps a tap to its cell: with the grid at x = 29, a tap at x = 100 and
        // 60 px below the top lands in column 71 / 26 = 2 and row 60 / 26 = 2, the cell labelled
        // Q.
        int row = (event.y - startY) / cellSize;
        int col = (event.x - startX) / cellSize;
        // The bottom-right cell, labelled "<", deletes the last character instead of typing.
        if (row == 3 && col == 6) {
            if (text.length() > 0) text = text.substring(0, text.length() - 1);
            return;
        }
        String charStr = keyLabels[row][col];
        if (text.length() < maxLength) {
            text = new StringBuffer().append(text).append(charStr).toString();
        } else {
            text = new StringBuffer().append(text.substring(0, maxLength - 1)).append(charStr).toString();
        }
    }

    /**
     * Commits current pending key as character to text field.
     */
    private void commitKey(int key, int pressNum) {
        if (key == -1) {
            return;
        }
        char ch = keyToChar(key, pressNum);
        if (ch == 0) {
            return;
        }
        if (text.length() < maxLength) {
            text = new StringBuffer().append(text).append(Application_kart.fontSmall.encode(new StringBuffer().append("").append(ch).toString())).toString();
        } else {
            text = new StringBuffer().append(text.substring(0, maxLength - 1)).append(Application_kart.fontSmall.encode(new StringBuffer().append("").append(ch).toString())).toString();
        }
    }

    /**
     * Maps key press to character.
     */
    private static char keyToChar(int key, int pressNum) {
        switch (key) {
            // Keys 50 to 57 are the character codes of digits 2 to 9, matching Canvas.KEY_NUM2 to
            // KEY_NUM9; the press count wraps over the group, so pressing 7 five times (count 4)
            // gives P again.
            case 50: return keyGroupA[pressNum % 3];
            case 51: return keyGroupD[pressNum % 3];
            case 52: return keyGroupG[pressNum % 3];
            case 53: return keyGroupJ[pressNum % 3];
            case 54: return keyGroupM[pressNum % 3];
            case 55: return keyGroupP[pressNum % 4];
            case 56: return keyGroupT[pressNum % 3];
            case 57: return keyGroupW[pressNum % 4];
            default: return 0;
        }
    }

    /**
     * Commits the pending key after a pause and blinks the cursor.
     */
    public final void update(float dt) {
        long now = System.currentTimeMillis();
        // onAction restarts this timer on every key, so a letter is committed 700 ms after the
        // last press; with no pending key commitKey returns at once.
        if (now - lastKeyTime > 700) {
            commitKey(pendingKey, pressCount);
            pendingKey = -1;
            pressCount = 0;
        }
        if (pendingKey != -1) {
            char ch = keyToChar(pendingKey, pressCount);
            if (ch == 0) {
                pendingChar = "";
            } else {
                pendingChar = new String(new StringBuffer().append("").append(ch).toString());
            }
        } else {
            // The cursor toggles once per update call, so its blink rate follows the frame rate.
            cursorOn = !cursorOn;
            pendingChar = cursorOn ? "." : " ";
        }
    }

    /**
     * Handles key press action.
     */
    protected final void onAction(int key) {
        // Key -8 discards the pending letter without committing it and deletes the last stored
        // character.
        if (key == -8) {
            pendingKey = -1;
            pressCount = 0;
            if (text.length() > 0) {
                text = text.substring(0, text.length() - 1);
            }
        } else {
            // A different key commits the previous letter and starts a new cycle at press 0; the
            // same key advances the cycle. Example: 2, 2, 2 previews C, and pressing 3 next
            // commits C.
            if (pendingKey != key) {
                commitKey(pendingKey, pressCount);
                pendingKey = key;
                pressCount = 0;
            } else {
                pressCount++;
            }
        }
        lastKeyTime = System.currentTimeMillis();
    }

}
