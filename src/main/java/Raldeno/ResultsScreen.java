package Raldeno;

import java.util.Vector;

/** ResultsScreen shows the race results in form of a table (position, players nick,
* total time or credits).
*/
public final class ResultsScreen extends Screen
{
	private boolean showCredits = false;

	/** Constructor of ResultsScreen class.
	*/
	public ResultsScreen()
	{
		// column layout
		columns = new Vector();

		// Column weights sum to 0.95.
		columns.addElement(new WeightedItems(0.1f,   4));
		columns.addElement(new WeightedItems(0.4f,   4));
		columns.addElement(new WeightedItems(0.45f, 1));

		headers.addElement(Application_kart.fontSmall.encode(""));
		headers.addElement(Application_kart.texts.get("ID_RESULTS_NICK"));
		headers.addElement(Application_kart.texts.get("ID_RESULTS_TOTALTIME"));

		showHeader = true;
		selectable = false;
		highlightSelection = false;

		// main info bar
		setInfoBar(new InfoBar(Application_kart.texts.get("ID_COMPETITION_RESULTS")));

		setPageLayout(Assets.pageHeader,Assets.pageFooter);

		// configure soft buttons
		setSoftButtons(Application_kart.texts.get("SOFT_BUTTON_EXIT"),Application_kart.texts.get("SOFT_BUTTON_NEXT"));
	}

	/** Fills the page with the results of the last race.
	* @param names The names of the players.
	* @param times The time of the finished players.
	*/
	public final void fillResults(Vector names, Vector times)
	{
		clearItems();

		// times (or GameFlow.credits) must hold at least as many entries as names, in the same
		// order.
		for (int i = 0;i<names.size();i++)
		{
			addItem(new TextItem(Application_kart.fontSmall.encode(new StringBuffer().append(i + 1).append(". ").toString())),0);
			addItem(new TextItem((String) names.elementAt(i)),1);
			if (!showCredits)
				addItem(new TextItem((String) times.elementAt(i)),2);
			else
				addItem(new TextItem(Application_kart.fontSmall.encode("" + GameFlow.credits[i])),2);
		}
	}

	/**
	 * Replaces the third header; calling it twice removes the credits header and adds another,
	 * leaving the header count unchanged, and only affects rows filled afterwards.
	 */
	public final void switchToCredits()
	{
		showCredits = true;
		headers.removeElementAt(2);
		headers.addElement(Application_kart.texts.get("ID_RESULTS_CREDITS"));
	}

	public final boolean isShowingCredits()
	{
		return showCredits;
	}

	public final void onSelect(int i)
	{
	}

	protected final void onShow()
	{
	}

	protected final void onHide()
	{
	}
}
