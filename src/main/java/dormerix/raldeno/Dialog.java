package dormerix.raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A screen of wrapped text lines in the panel. A scrollable dialog moves its lines with UP and
 * DOWN (or a touch on the right edge); a dialog with a parent goes back to it on either soft key.
 */
public class Dialog extends BaseScreen
{
    private Vector lines = new Vector();
    private int firstLine = 0;
    private BaseScreen parent;

    public Dialog(boolean scrollable)
    {
        this(scrollable, null);
    }

    public Dialog(boolean scrollable, BaseScreen parent)
    {
        this.parent = parent;
        setHighlighted(scrollable);
    }

    /**
     * Splits the text at the separator and wraps it to the panel width.
     */
    public final void setMessage(String text, String separator)
    {
        lines = Geometry.splitText(text, separator, width - 8, 0);
        firstLine = 0;
    }

    public final void clearContent()
    {
        lines = new Vector();
        firstLine = 0;
    }

    protected void onKeyDown(int keyCode)
    {
    }

    protected void onKeyUp(int keyCode)
    {
        scroll(Application.canvas.getGameAction(keyCode));
    }

    public void onTouch(PointerEvent e)
    {
        super.onTouch(e);
        if (!e.consumed && !e.released && e.x > (Application.screenWidth << 2) / 5)
        {
            scroll(e.y < originY + height / 2 ? Canvas.UP : Canvas.DOWN);
        }
    }

    private void scroll(int action)
    {
        if (highlighted && action == Canvas.UP && firstLine > 0)
        {
            firstLine--;
        }
        else if (highlighted && action == Canvas.DOWN && firstLine < lines.size() - 1)
        {
            firstLine++;
        }
    }

    /**
     * Draws the lines from the scroll position, centred, as many as fit in the panel.
     */
    public void paintContent(Graphics2 g)
    {
        int lineHeight = Application.font.getLineHeight();
        g.setClip(0, originY, width, height);
        for (int i = firstLine; i < lines.size() && (i - firstLine + 1) * lineHeight <= height; i++)
        {
            drawText(g, (String) lines.elementAt(i), width / 2, originY + 2 + (i - firstLine) * lineHeight, 17, 0);
        }
        g.setClip(0, 0, Application.screenWidth, Application.screenHeight);
    }

    public void onEnter()
    {
    }

    protected void onConfirm()
    {
        back();
    }

    protected void onCancel()
    {
        back();
    }

    private void back()
    {
        if (parent != null)
        {
            Application.getMenuManager().setScreen(parent);
        }
    }
}
