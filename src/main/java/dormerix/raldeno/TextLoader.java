package dormerix.raldeno;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The game's texts in one language. The text file is UTF-8; each line holds a key and then one
 * text per language, separated by tabs, and lines starting with '#' are comments. Texts are kept
 * as glyph strings of the default font.
 */
public final class TextLoader
{
    /** Language of the table loaded last; -1 before any load. */
    public static int loadedLanguage = -1;

    private Hashtable texts = new Hashtable();
    private int languageCount = 0;

    public static TextLoader load(String path, int language)
    {
        TextLoader loader = new TextLoader();
        Vector lines = readLines(path);
        for (int i = 0; i < lines.size(); i++)
        {
            loader.addLine((String) lines.elementAt(i), language);
        }
        loadedLanguage = language;
        return loader;
    }

    /**
     * The lines of a UTF-8 text resource, without their line breaks; none if it cannot be read.
     */
    public static Vector readLines(String path)
    {
        Vector lines = new Vector();
        try
        {
            InputStream stream = Application.getInstance().getClass().getResourceAsStream(path);
            InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
            StringBuffer line = new StringBuffer();
            int ch;
            do
            {
                ch = reader.read();
                if (ch == '\n' || ch == -1)
                {
                    lines.addElement(line.toString());
                    line.setLength(0);
                }
                else if (ch != '\r')
                {
                    line.append((char) ch);
                }
            } while (ch != -1);
            reader.close();
        }
        catch (Exception e)
        {
            Logger.log(Logger.LOG_ERROR, "Not loaded: " + path);
        }
        return lines;
    }

    private void addLine(String line, int language)
    {
        if (line.length() == 0 || line.charAt(0) == '#')
        {
            return;
        }
        int field = 0;
        int start = 0;
        String key = null;
        for (int i = 0; i <= line.length(); i++)
        {
            if (i == line.length() || line.charAt(i) == '\t')
            {
                if (field == 0)
                {
                    key = line.substring(0, i);
                }
                else if (field == language + 1)
                {
                    texts.put(key, Application.font.toGlyphString(line.substring(start, i)));
                }
                field++;
                start = i + 1;
            }
        }
        languageCount = field - 1;
    }

    /**
     * The text for the key in the loaded language; a missing key shows as the key itself.
     */
    public final String get(int language, String key)
    {
        String text = (String) texts.get(key);
        return text != null ? text : Application.font.toGlyphString(key);
    }

    public final int getLanguageCount()
    {
        return languageCount;
    }
}
