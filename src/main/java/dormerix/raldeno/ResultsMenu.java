package dormerix.raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Menu showing the results and points gained.
 */
public final class ResultsMenu extends SelectorMenu
{
    private boolean creditsShown = false;
    
    public ResultsMenu()
    {
        // The three column fractions add up to 0.95.
        columns = new Vector();
        // column with numbers (x.)
        columns.addElement( new ItemColumn( 0.1F, Graphics.LEFT ) );
        // column with names
        columns.addElement( new ItemColumn( 0.40F, Graphics.LEFT ) );
        // column with results
        columns.addElement( new ItemColumn( 0.45f, Graphics.HCENTER ) );

        // Label indexes match the column indexes; switchToCredits replaces index 2 by removing it
        // and appending, which relies on exactly three labels.
        labels.addElement( Application.font.toGlyphString( "" ) );
        labels.addElement( Application.texts.get( OptionsScreen.languageIndex, "ID_RESULTS_NICK" ) );
        labels.addElement( Application.texts.get( OptionsScreen.languageIndex,"ID_RESULTS_TOTALTIME" ) );
        
        headerVisible = true;
        interactive = false;
        highlighted = false;
        
        setOverlay(new TextBanner(Application.texts.get(OptionsScreen.languageIndex, "ID_COMPETITION_RESULTS")));
		setIcons(Resources.leftIcon, Resources.rightIcon);
		setText(Application.texts.get(OptionsScreen.languageIndex, "SOFT_BUTTON_EXIT"),
				Application.texts.get(OptionsScreen.languageIndex, "SOFT_BUTTON_NEXT"));
    }
    
    public final void fillResults(Vector nicks, Vector times)
    {
        clearItems();

        // fill the menu with nicks and times
        for(int i=0; i<nicks.size(); ++i)
        {
            addItem( new TextItem( Application.font.toGlyphString( "" + (i+1) + ". " ) ),
                     0 );
            addItem( new TextItem( (String) nicks.elementAt(i) ),
                     1 );
            // no credits - print times
            if( false == creditsShown )
            {
                addItem( new TextItem( (String) times.elementAt(i) ),
                         2 );
            }
            else
            {
                addItem( new TextItem( Application.font.toGlyphString( "" + PositionPoints.points[ i ] ) ),
                         2 );
            }
        }
    }

    /**
     * One-way switch that affects only later fillResults calls; items already added keep their
     * times.
     */
    public final void switchToCredits()
    {
        // switch the last column to credits
        creditsShown = true;
        labels.removeElementAt( 2 );
        labels.addElement( Application.texts.get(OptionsScreen.languageIndex, "ID_RESULTS_CREDITS" ) );
    }

    public final boolean isShowingCredits()
    {
        // true means credits are shown
        return creditsShown;
    }
    
    // unused stuff
    protected final void onCancel()
    {
    }

    public final void onItemSelected(int x)
    {
    }

    protected final void onConfirm()
    {
    }
}
