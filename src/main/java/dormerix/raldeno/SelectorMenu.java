/*
 * Base for scrolling menus that keep rows as MenuItems in one or more ItemColumns, each taking a
 * fraction of the width. paintContent and onTouch share one window of rows around selectedIndex,
 * with the selected row near the vertical centre and a 12 px row pitch; when highlighted is off,
 * every row is listed from the top instead. Keys act on release through onKeyUp, touches either
 * scroll or pick a row, and picks reach the subclass through onItemSelected. Row i of every column
 * belongs to the same entry, so all columns need the same number of items.
 */
package dormerix.raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public abstract class SelectorMenu extends BaseScreen
{
    /**
     * ItemColumn objects in left-to-right order; column 0 decides the item count.
     */
    protected Vector columns = null;
    /**
     * Header strings, one per column, drawn only when headerVisible is set.
     */
    protected Vector labels = new Vector();
    /**
     * When false, the selection bar is not drawn and keys are ignored; touches still select.
     */
    protected boolean interactive = true;
    protected int selectedIndex = 0;
    public boolean headerVisible = false;
    /**
     * Horizontal gap between columns, in pixels.
     */
    private static int itemSpacing = 4;

    public SelectorMenu()
    {
        highlighted = true;
        columns = new Vector();
        columns.addElement(new ItemColumn(1.0F, 1));
    }

    private final ItemColumn getColumn(int columnIndex)
    {
        return (ItemColumn)columns.elementAt(columnIndex);
    }

    /**
     * Wraps at both ends; with six items, 0 goes to 5. With no items it leaves -1, which the FIRE
     * check in onKeyUp skips.
     */
    private void selectPrevious()
    {
        int count = getColumn(0).visibleItems.size();

        if (selectedIndex > 0)
        {
            selectedIndex--;
        }
        else
        {
            selectedIndex = count - 1;
        }
    }

    private void selectNext()
    {
        int count = getColumn(0).visibleItems.size();

        if (selectedIndex < count - 1)
        {
            selectedIndex++;
        }
        else
        {
            selectedIndex = 0;
        }
    }

    /**
     * Empty: navigation happens on key release in onKeyUp.
     */
    protected final void onKeyDown(int keyCode)
    {
    }

    public final void paintContent(Graphics2 g)
    {
        // margin, originY, padding, posX and posY are inherited fields; posX and posY serve here
        // as the clip width and height.
        int x = margin;
        int y = originY;
        int w = posX;
        int h = posY;
        g.setClip(0 + x, y + padding, w, h);
        // Moves y to the selected row's line near the vertical middle.
        y += height / 2 - 6;

        if (interactive)
        {
            // Selection bar drawn outwards from the screen centre
            ItemColumn column = getColumn(0);
            MenuItem item = (MenuItem)column.visibleItems.elementAt(selectedIndex);
            SpriteFrame frame = Resources.selectionBar;
            int spriteWidth = frame.image.getWidth();
            // The bar spans at least 7/12 of the width, or the item plus 4 px if that is wider.
            // Example: width 240 with 16 px sprites gives 140, then 1 + 8 = 9 sprites, rounded up
            // to 10, so five are drawn on each side of the centre.
            int visibleWidth = Math.max(getWidth() * 7 / 12, item.getWidth() + 4);
            int spriteCount = 1 + (visibleWidth / spriteWidth);

            if (spriteCount % 2 != 0)
            {
                spriteCount++;
            }

            int middleCount = spriteCount / 2;

            for (int i = 0; i < middleCount; i++)
            {
                // Both halves start at the screen's centre; the right half steps right, and the
                // left half uses a different anchor and steps left.
                g.drawImage(Resources.selectionBar, (Application.screenWidth >> 1) + i * spriteWidth, y - 3, 20);
            }

            for (int i = 0; i < middleCount; i++)
            {
                g.drawImage(Resources.selectionBar, (Application.screenWidth >> 1) - i * spriteWidth, y - 3, 24);
            }
        }

        int rowCount = getColumn(0).visibleItems.size();
        int leadCount = 0;
        int trailCount = 0;

        // Rows shown before and after the selected one: five or more items show 2 and 2, four show
        // 1 and 2, three show 1 and 1, two show 0 and 1, and one shows only itself. With no items,
        // trailCount -1 keeps the loop from running.
        switch (rowCount)
        {
            case 4:
                leadCount = 1;
                trailCount = 2;
                break;

            case 3:
                leadCount = 1;
                trailCount = 1;
                break;

            case 2:
                leadCount = 0;
                trailCount = 1;
                break;

            case 1:
                leadCount = 0;
                trailCount = 0;
                break;

            case 0:
                leadCount = 0;
                trailCount = -1;
                break;

            default:
                trailCount = 2;
                leadCount = 2;
        }

        // Without highlighting, all rows are listed from originY with the first row at the top,
        // and the selection resets to 0.
        if (!highlighted)
        {
            selectedIndex = 0;
            leadCount = 0;
            trailCount = rowCount - 1;
            y = originY;
        }

        if (headerVisible)
        {
            y += 12;
        }

        // A single add or subtract of rowCount is enough to wrap, because the window never spans
        // more rows than there are items.
        for (int i = selectedIndex - leadCount; (i <= selectedIndex + trailCount); i++)
        {
            int itemIndex = i;

            if (itemIndex < 0)
            {
                itemIndex += rowCount;
            }

            if (itemIndex >= rowCount)
            {
                itemIndex -= rowCount;
            }

            int cumulativeWidth = 0;
            // Rows sit 12 px apart relative to the selected row, so rows before it get a smaller
            // y.
            int itemY = y + (i - selectedIndex) * 12;

            for (int j = 0; j < columns.size(); j++)
            {
                ItemColumn column = getColumn(j);
                // Each column is w times its fraction wide, followed by itemSpacing. Example: w
                // 200 with fractions 0.5 and 0.5 places the second column at 104.
                float columnWidth = w * column.fraction;
                MenuItem item;

                if ((item = (MenuItem)column.visibleItems.elementAt(itemIndex)).isVisible())
                {
                    item.paint(g, cumulativeWidth, itemY, (int)columnWidth, column.alignment);
                }

                cumulativeWidth += columnWidth + itemSpacing;
            }
        }

        if (headerVisible)
        {
            int xPos = 0 + margin;

            for (int i = 0; i < columns.size(); i++)
            {
                ItemColumn column = getColumn(i);
                float columnWidth = w * column.fraction;

                // Alignment 1 centres the label over its column; any other value draws it at the
                // column's left edge.
                if (column.alignment == 1)
                {
                    drawText(g, (String)labels.elementAt(i), xPos + (int)columnWidth / 2, originY + padding, 17, 0);
                }
                else
                {
                    drawText(g, (String)labels.elementAt(i), xPos, originY + padding, 20, 0);
                }

                xPos = (int)(xPos + columnWidth) + itemSpacing;
            }
        }

        // The clip is reset to the whole canvas, or to the screen size when no canvas is set, so
        // later drawing is not cut by this screen's clip.
        if (canvas != null)
        {
            int canvasWidth = canvas.getWidth();
            int canvasHeight = canvas.getHeight();
            g.setClip(0, 0, canvasWidth, canvasHeight);
        }
        else
        {
            g.setClip(0, 0, Application.screenWidth, Application.screenHeight);
        }
    }

    /**
     * Makes the content area the full width and height, with no margin or padding.
     */
    public final void onEnter()
    {
        margin = 0;
        posX = width;
        padding = 0;
        posY = height;
    }

    protected void onConfirm()
    {
    }

    protected void onCancel()
    {
    }

    public abstract void onItemSelected(int i);

    /**
     * Gives each column a new empty vector; selectedIndex is left as it was, so a caller that
     * rebuilds with fewer rows has to keep it in range.
     */
    public final void clearItems()
    {
        for (int i = 0; i < columns.size(); i++)
        {
            getColumn(i).visibleItems = new Vector();
        }
    }

    public final void addItem(MenuItem item, int columnIndex)
    {
        ((ItemColumn)columns.elementAt(columnIndex)).visibleItems.addElement(item);
    }

    public final void addText(String text)
    {
        ((ItemColumn)columns.elementAt(0)).visibleItems.addElement(new TextItem(text));
    }

    public final void onTouch(PointerEvent e)
    {
        // The parent handler runs first, and a consumed event stops here.
        super.onTouch(e);

        if (e.consumed)
        {
            return;
        }

        int x = e.x;
        int y = e.y;
        int count = getColumn(0).visibleItems.size();
        // Dividing line for scrolling: touches above it move the selection up, all others move it
        // down.
        int itemY = originY + height / 2 - 3;

        // Touches on the right edge scroll the list
        if (x > (Application.screenWidth << 2) / 5)
        {
            if (y < itemY)
            {
                selectPrevious();
            }
            else
            {
                selectNext();
            }
        }
        else
        {
            int leadCount = 0;
            int trailCount = 0;

            // Uses the same row window as paintContent for zero to four items and for five or more.
            switch (count)
            {
                case 4:
                    leadCount = 1;
                    trailCount = 2;
                    break;

                case 3:
                    leadCount = 1;
                    trailCount = 1;
                    break;

                case 2:
                    leadCount = 0;
                    trailCount = 1;
                    break;

                case 1:
                    leadCount = 0;
                    trailCount = 0;
                    break;

                case 0:
                    leadCount = 0;
                    trailCount = -1;
                    break;

                default:
                    leadCount = 2;
                    trailCount = 2;
            }

            if (!highlighted)
            {
                selectedIndex = 0;
                leadCount = 0;
                trailCount = count - 1;
                itemY = originY;
            }

            if (headerVisible)
            {
                itemY += 12;
            }

            for (int i = selectedIndex - leadCount; (i <= selectedIndex + trailCount); i++)
            {
                int adjustedY = itemY + (i - selectedIndex) * 12;

                // A row is hit when the touch is within 6 px of its centre, which is half the 12
                // px row pitch. A touch on the line between two rows selects the upper one only.
                if (Math.abs(y - adjustedY) <= 6)
                {
                    // (i + count) % count turns a window offset into an item index. With six items
                    // and selection 0, i = -2 selects item 4.
                    onItemSelected((i + count) % count);
                    return;
                }
            }
        }
    }

    protected final void onKeyUp(int keyCode)
    {
        // The canvas maps the key to a game action, so raw key codes are not compared.
        int action = Application.canvas.getGameAction(keyCode);

        if (interactive)
        {
            switch (action)
            {
                case Canvas.UP:
                    selectPrevious();
                    break;

                case Canvas.DOWN:
                    selectNext();
                    break;

                case Canvas.FIRE:
                    // -1 appears after selectPrevious on an empty list, and FIRE then does
                    // nothing.
                    if (selectedIndex != -1)
                    {
                        onItemSelected(selectedIndex);
                    }
                    break;
            }
        }
    }
}
