/*
 * Draws a full-screen menu: a centred title, a block of text lines, one frame of an animation
 * below them and two arrows that bounce sideways. The block's lines come from splitting the left
 * text on "+" and wrapping it to the screen width, with the right text added as the last line. A
 * java.util.Timer runs FrameTask at a fixed interval, and the static accessors expose the frame
 * counter and the animating flag to code in the package. The constructor registers the menu as the
 * canvas's active menu. A soft-key command clears that registration and cancels the timer before
 * calling onPrimary or onSecondary, which subclasses supply along with onBack and onIdle.
 */
package Raldeno;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public abstract class AnimatedMenu
{

	private Vector items;
	private int background;
	private String title;
	private Image currentFrame;
	/**
	 * Horizontal arrow offset in pixels, from 0 to 4; paint adds one after each draw and wraps at
	 * 5.
	 */
	private int arrowPhase;
	private Timer timer;
	/**
	 * Sized by the constructor's frame count; paint indexes it with frameIndex unchecked, so
	 * whatever advances the index must keep it below frames.length.
	 */
	private Image frames[];
	private int frameIndex;
	private boolean animating;
	private Image leftArrow;
	private Image rightArrow;
	private int screenWidth;
	private int screenHeight;

	public abstract void onPrimary();

	public abstract void onSecondary();

	public abstract void onBack();

	public abstract void onIdle();

	static boolean isAnimating( AnimatedMenu aAnimatedMenu )
	{
		return aAnimatedMenu.animating;
	}

	static int nextFrame( AnimatedMenu aAnimatedMenu )
	{
		return ++aAnimatedMenu.frameIndex;
	}

	static Image[] getFrames( AnimatedMenu aAnimatedMenu )
	{
		return aAnimatedMenu.frames;
	}

	static int prevFrame( AnimatedMenu aAnimatedMenu )
	{
		return --aAnimatedMenu.frameIndex;
	}

	static boolean setAnimating( AnimatedMenu aAnimatedMenu, boolean flag )
	{
		return aAnimatedMenu.animating = flag;
	}

	/**
	 * The second argument is ignored; the index always returns to 0.
	 */
	static int resetFrame( AnimatedMenu aAnimatedMenu, int i )
	{
		return aAnimatedMenu.frameIndex = 0;
	}

	/**
	 * Any exception while loading frames or arrows, or while scheduling the timer, is swallowed.
	 * Slots not yet loaded stay null, the arrows can stay null and the timer may never start, yet
	 * the menu still registers itself at the end.
	 */
	public AnimatedMenu( String aTitle, String aLeftText, String aRightText, int aBackground, String aResPrefix, int aFrames, long aInterval )
	{
			items = new Vector();
			arrowPhase = 0;
			frameIndex = 0;
			animating = false;
			leftArrow = null;
			rightArrow = null;
			screenWidth = ((Displayable)Application_kart.gameCanvas).getWidth();
			screenHeight = ((Displayable)Application_kart.gameCanvas).getHeight();
		background = aBackground;
		title = aTitle;

		// Replaces the empty Vector made above; the right text is appended as-is, without
		// wrapping.
		items = TextUtils.splitText( aLeftText, "+", screenWidth, 0 );
		items.addElement( aRightText );
		frames = new Image[aFrames];
		try
		{
			for( int i=0; i<aFrames; i++ )
			{
				frames[i] = SpriteLoader.getSprite( aResPrefix + i + ".png" );
			}
			leftArrow = TextUtils.loadImage( "/main_menu_left.png" );
			rightArrow = TextUtils.loadImage( "/main_menu_right.png" );
			timer = new Timer();
			timer.schedule( new FrameTask( this ), aInterval, aInterval );
		}
		catch( Exception exception )
		{
		}
		Application_kart.gameCanvas.setActiveMenu( this );
	}

	public final void setContent( String aTitle, String aLeftText, String aRightText )
	{
		title = aTitle;
		items = TextUtils.splitText( aLeftText, "+", screenWidth, 0 );
		items.addElement( aRightText );
	}

	public final void paint( Graphics aGraphics )
	{
		// Size is re-read on every paint and also written to the shared Application_kart fields,
		// so layout follows orientation changes.
		screenWidth = Application_kart.screenWidth = ((Displayable)Application_kart.gameCanvas).getWidth();
		screenHeight = Application_kart.screenHeight = ((Displayable)Application_kart.gameCanvas).getHeight();
		if( frames != null )
		{
			// A null slot makes currentFrame null, so no frame is drawn and no frame height is
			// reserved below.
			currentFrame = frames[frameIndex];
		}
		aGraphics.setColor( background );
		aGraphics.fillRect( 0, 0, screenWidth, screenHeight );
		BaseScreen.drawText( aGraphics, title, screenWidth >> 1, 0, Graphics.HCENTER | Graphics.TOP, 0 );
		final int fontHeight = Application_kart.fontSmall.getHeight();
		// Centres the text block plus the frame vertically; e.g. height 320, font 16, 3 lines and
		// a 100 px frame give (320 - 48 - 100) / 2 = 86.
		final int top = (screenHeight - fontHeight * items.size() - (currentFrame != null ? currentFrame.getHeight() : 0)) / 2;
		int y = 0;
		for( int i=0; i<items.size(); i++ )
		{
			// After the loop y is the top of the last line; items always holds at least the right
			// text, so the loop runs at least once and the frame sits one line height below it.
			y = 0 + i * fontHeight + top;
			BaseScreen.drawText( aGraphics, (String)items.elementAt(i), screenWidth >> 1, y, Graphics.HCENTER | Graphics.TOP, 0 );
		}

		if( currentFrame != null )
		{
			aGraphics.drawImage( currentFrame, screenWidth >> 1, y + fontHeight, Graphics.HCENTER | Graphics.TOP );
		}

		if( leftArrow != null )
		{
			// Each arrow is inset by a tenth of the width plus its own width; arrowPhase pushes
			// the left one left and the right one right by 0 to 4 px, repeating every five paints.
			final int width = screenWidth / 10;
			aGraphics.drawImage( leftArrow, leftArrow.getWidth() + width - arrowPhase, screenHeight >> 1, Graphics.HCENTER | Graphics.TOP );
			aGraphics.drawImage( rightArrow, screenWidth - (rightArrow.getWidth() + width) + arrowPhase, screenHeight >> 1, Graphics.HCENTER | Graphics.TOP );
			arrowPhase++;
			if( arrowPhase >= 5 )
			{
				arrowPhase = 0;
			}
		}

		InfoBar.drawSoftLabels( aGraphics, Application_kart.texts.get( "ID_YES" ), Application_kart.texts.get( "ID_NO" ) );

		((GameCanvas)Application_kart.gameCanvas).flushGraphics();
	}

	private void stopTimer()
	{
		if( timer != null )
		{
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * In landscape the split is at half height and three quarters of the width: top-right maps to
	 * softKey2, bottom-right to softKey1. In portrait the bottom quarter maps to softKey1 on the
	 * left half and softKey2 on the right. Other taps send command 0, and points exactly on a
	 * split line match no branch.
	 */
	public final void onPointer( int x, int y )
	{
		int width = ((Displayable)Application_kart.gameCanvas).getWidth();
		int height = ((Displayable)Application_kart.gameCanvas).getHeight();
		if( InfoBar.isLandscape() )
		{
			if( y < height / 2 && x > width / 2 + width / 4 )
			{
				onCommand( Application_kart.softKey2Code );
			}
			else if( y > height / 2 && x > width / 2 + width / 4 )
			{
				onCommand( Application_kart.softKey1Code );
			}
			else if( y > height / 2 && x < width / 2 + width / 4 )
			{
				onCommand( 0 );
			}
			else if( y < height / 2 && x < width / 2 + width / 4 )
			{
				onCommand( 0 );
			}
			return;
		}
		if( x < width / 2 && y > height / 2 + height / 4 )
		{
			onCommand( Application_kart.softKey1Code );
		}
		else if( x > width / 2 && y > height / 2 + height / 4 )
		{
			onCommand( Application_kart.softKey2Code );
		}
		else if( x > width / 2 && y < height / 2 + height / 4 )
		{
			onCommand( 0 );
		}
		else if( x < width / 2 && y < height / 2 + height / 4 )
		{
			onCommand( 0 );
		}
	}

	protected final void onCommand( int command )
	{
		// Refreshes key state so the left and fire checks below see current keys; they are reached
		// only when the command matches neither soft key, as with command 0.
		Application_kart.readKeyStates();
		if( Application_kart.softKey2Code == command || Application_kart.softKey2aCode == command )
		{
			// The menu is detached and its timer cancelled before the callback runs, so the
			// callback starts with no animation ticking for this menu.
			Application_kart.gameCanvas.setActiveMenu( null );
			stopTimer();
			onPrimary();
		}
		else if( Application_kart.softKey1Code == command || Application_kart.softKey1aCode == command )
		{
			Application_kart.gameCanvas.setActiveMenu( null );
			stopTimer();
			onSecondary();
		}
		else if( Application_kart.isLeftPressed() )
		{
			// Unlike the soft-key branches, onBack and onIdle leave the menu active and the timer
			// running.
			onBack();
		}
		else if( Application_kart.isFirePressed() )
		{
			onIdle();
		}
	}

}
