package dormerix.raldeno;

import javax.microedition.lcdui.Graphics;

/**
 * Class for handling the drawing of current position (top of the screen).
 */
public final class PositionBadge
{
    /** Current position; 1 and 2 draw the overlay partly clipped. */
    private static int position = 0;
    
    /**
     * Setter.
     */
    public static void setPosition( int pos )
    {
        position = pos;
    }
    
    /**
     * Draws the in-game position badge.
     */
    public static void drawPositionBadge( Graphics2 g )
    {
        int baseWidth = Resources.positionBase.image.getWidth();
        int baseHeight = Resources.positionBase.image.getHeight();
        
        // At 0 or below, only the overlay is drawn; at 3 or above, only the base. Positions 1 and
        // 2 draw the base and then a left part of the overlay.
        if( position <= 0 )
        {
            // only the overlay
            g.drawImage( Resources.positionOverlay,
            		( Application.screenWidth >> 1 ),
            		Application.screenHeight / 6,
            		Graphics.TOP | Graphics.HCENTER );
            return;
        }
        if( position >= 3 )
        {
            // only the base
            g.drawImage( Resources.positionBase,
            		( Application.screenWidth >> 1 ),
            		Application.screenHeight / 6,
            		Graphics.TOP | Graphics.HCENTER );
            return;
        }
        if( 1 == position )
        {
            g.drawImage( Resources.positionBase,
            		( Application.screenWidth >> 1 ),
            		Application.screenHeight / 6,
            		Graphics.TOP | Graphics.HCENTER );
            // The left edge matches the centred image's left edge. Example: baseWidth=90 shows the left
            // 60 px of the overlay for position 1 and 30 px for position 2.
            g.setClip( ( Application.screenWidth >> 1 ) - baseWidth / 2,
            		Application.screenHeight / 6,
            		( baseWidth << 1 ) / 3,
            		baseHeight );
            g.drawImage( Resources.positionOverlay,
            		( Application.screenWidth >> 1 ),
            		Application.screenHeight / 6,
                    Graphics.TOP | Graphics.HCENTER );
            // The narrowed clip is left in place on return; the next user of this graphics object
            // must reset it.
            return;
        }
        if( 2 == position )
        {
            g.drawImage( Resources.positionBase,
            		( Application.screenWidth >> 1 ),
            		Application.screenHeight / 6,
            		Graphics.TOP | Graphics.HCENTER );
            g.setClip( ( Application.screenWidth >> 1 ) - baseWidth / 2,
            		Application.screenHeight / 6,
            		baseWidth / 3,
            		baseHeight );
            g.drawImage( Resources.positionOverlay,
            		( Application.screenWidth >> 1 ),
            		Application.screenHeight / 6,
                    Graphics.TOP | Graphics.HCENTER );
        }
    }
}
