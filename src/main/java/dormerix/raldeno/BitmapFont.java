/*
 * Draws text from an image laid out as a grid of square glyph cells. load reads a descriptor
 * resource that names the image and gives its width, the grid size and a glyph id and advance for
 * each glyph. toGlyphString turns character codes into glyph indices, and drawString, drawNumber
 * and drawTime take those indices. Each glyph is drawn by clipping the image to one cell and
 * moving right by that glyph's advance.
 */
package dormerix.raldeno;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapFont
{
  private short[] glyphIds = null;
  private int[] glyphX = null;
  private int[] glyphY = null;
  private int[] glyphAdvance = null;
  private int cellWidth;
  private int cellHeight;
  private int rows;
  private int columns;

  /**
   * Eight slots, the number of glyphs drawTime draws; drawNumber uses the first three.
   */
  private char[] digitBuffer = new char['\b'];

  public final int getLineHeight()
  {
    return this.cellHeight + 2;
  }

  /**
   * Returns null if the resource cannot be opened or parsed.
   */
  public static BitmapFont load(String sResource)
  {
    BitmapFont font = new BitmapFont();
    try {
      InputStream is = Application.getInstance().getClass().getResourceAsStream(sResource);
      DataInputStream ds = new DataInputStream(is);

      font.readGlyphs(ds);

      ds.close();

      return font;
    }
    catch (Exception e) {
    }
    return null;
  }

  /**
   * Stream layout: an int name length, the name bytes, an int image width and an int grid size,
   * then for each glyph a short id and three ints. One grid size is used for both rows and
   * columns, so a 256-pixel image with a grid of 16 gives 16x16-pixel cells and 256 glyphs.
   */
  private BitmapFont readGlyphs(DataInputStream ds) throws IOException {
    byte[] arr = new byte[ds.readInt()];
    ds.read(arr, 0, arr.length);
    String sFileName = new String(arr);
    this.image = Geometry.loadImage("/" + sFileName);

    this.imageWidth = ds.readInt();

    this.rows = (this.columns = ds.readInt());

    this.cellHeight = (this.cellWidth = this.imageWidth / this.rows);
    int nGlyphCount = this.rows * this.columns;
    this.glyphIds = new short[nGlyphCount];
    this.glyphX = new int[nGlyphCount];
    this.glyphY = new int[nGlyphCount];
    this.glyphAdvance = new int[nGlyphCount];

    for (int nGlyph = 0; nGlyph < nGlyphCount; ++nGlyph) {
      this.glyphIds[nGlyph] = ds.readShort();
      this.glyphX[nGlyph] = ds.readInt();
      this.glyphY[nGlyph] = ds.readInt();
      this.glyphAdvance[nGlyph] = ds.readInt();
    }

    return null;
  }

  /**
   * A character with no glyph maps to -1, which is stored as char 0xFFFF and measured as zero
   * width by getAdvance.
   */
  public final String toGlyphString(String strInput)
  {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < strInput.length(); ++i) {
      int ind = indexOfGlyph((short)strInput.charAt(i));
      buf.append((char)ind);
    }

    return buf.toString();
  }

  public final int indexOfGlyph(short nGlyphId)
  {
    for (int i = 0; i < this.glyphIds.length; ++i) {
      if (nGlyphId == this.glyphIds[i]) {
        return i;
      }
    }
    return -1;
  }

  private int measureChars(String s, int ofs, int count)
  {
    int nWidth = 0;
    for (int i = ofs; i < ofs + count; ++i) {
      int ch = s.charAt(i);
      nWidth += getAdvance((char)ch);
    }
    return nWidth;
  }

  private int getAdvance(char ch)
  {
    // Indices past the table, such as 0xFFFF, have zero width.
    if (ch >= this.glyphAdvance.length) return 0;
    return this.glyphAdvance[ch];
  }

  public final int getStringWidth(String s)
  {
    return measureChars(s, 0, s.length());
  }

  /**
   * Glyph index 35 in a 16-column grid lies in row 2, column 3, so the image is drawn 48 pixels
   * left and 32 pixels up under a one-cell clip. The cell clip is intersected with the caller's
   * clip, and the caller's clip is restored afterwards.
   */
  private void drawGlyph(Graphics2 g, char chGlyph, int x, int y, int anchor)
  {
    int nOldClipX = g.graphics.getClipX();
    int nOldClipY = g.graphics.getClipY();
    int nOldClipWidth = g.graphics.getClipWidth();
    int nOldClipHeight = g.graphics.getClipHeight();

    int nChGlyphImageY = chGlyph / this.columns;
    int nChGlyphImageX = chGlyph - nChGlyphImageY * this.columns;

    g.setClip(x, y, this.cellWidth, this.cellHeight);
    g.graphics.clipRect(nOldClipX, nOldClipY, nOldClipWidth, nOldClipHeight);

    g.drawImage(this.image, x - this.cellWidth * nChGlyphImageX, y - this.cellHeight * nChGlyphImageY, 20);

    g.setClip(nOldClipX, nOldClipY, nOldClipWidth, nOldClipHeight);
  }

  /**
   * Flag 0x8 moves the start left by the full string width and 0x1 by half of it; 0x20 moves it up
   * by one cell height and 0x2 by half a cell.
   */
  public final void drawString(Graphics2 g, String s, int x, int y, int anchor)
  {
    int len = s.length();

    if ((anchor & 0x8) != 0)
      x -= measureChars(s, 0, len);
    else if ((anchor & 0x1) != 0) {
      x -= measureChars(s, 0, len) / 2;
    }

    if ((anchor & 0x20) != 0)
      y -= this.cellHeight;
    else if ((anchor & 0x2) != 0)
      y -= this.cellHeight / 2;
    char ch;
    for (int i = 0; i < len; ++i)
    {
      ch = s.charAt(i);

      drawGlyph(g, ch, x, y, 20);

      x += getAdvance(ch);
    }
  }

  /**
   * Clamps negative values to 0 and draws three glyphs whose indices are the hundreds, tens and
   * units digits, so 347 draws indices 3, 4 and 7.
   */
  public final void drawNumber(Graphics2 g, long num, int x, int y, int anchor)
  {
    if (num < 0L) num = 0L;

    long d0 = num / 100L;
    long d1 = (num - d0 * 100L) / 10L;
    long d2 = num - d0 * 100L - d1 * 10L;

    this.digitBuffer[0] = (char)(int)d0;
    this.digitBuffer[1] = (char)(int)d1;
    this.digitBuffer[2] = (char)(int)d2;

    for (int i = 0; i < 3; ++i)
    {
      char ch = this.digitBuffer[i];
      drawGlyph(g, ch, x, y, 20);
      x += getAdvance(ch);
    }
  }

  /**
   * Each digit is drawn as glyph index digit+16, and index 26 separates the fields. Example: 83456
   * ms gives 1 minute, 23 seconds and 45 hundredths, drawn as indices 16, 17, 26, 18, 19, 26, 20,
   * 21.
   */
  public final void drawTime(Graphics2 g, long time, int x, int y, int anchor)
  {
    long sec = time / 1000L;
    long min = sec / 60L;
    sec %= 60L;

    long ms = time % 1000L;
    ms /= 10L;

    long minHigh = min / 10L + 16;
    long minLow = min % 10L + 16;
    long secHigh = sec / 10L + 16;
    long secLow = sec % 10L + 16;
    long msHigh = ms / 10L + 16;
    long msLow = ms % 10L + 16;

    this.digitBuffer[0] = (char)(int)minHigh;
    this.digitBuffer[1] = (char)(int)minLow;
    this.digitBuffer[2] = '\032';
    this.digitBuffer[3] = (char)(int)secHigh;
    this.digitBuffer[4] = (char)(int)secLow;
    this.digitBuffer[5] = '\032';
    this.digitBuffer[6] = (char)(int)msHigh;
    this.digitBuffer[7] = (char)(int)msLow;

    for (int i = 0; i < 8; ++i)
    {
      char ch = this.digitBuffer[i];
      drawGlyph(g, ch, x, y, 20);
      x += getAdvance(ch);
    }
  }

			/**
			 * Glyph sheet loaded by readGlyphs; its width sets the cell size.
			 */
			private SpriteFrame image;
			private int imageWidth;
		}
