/*
 * Base class for tools that work on an ImageView. It converts points to view coordinates and gives
 * the drag rectangle between start and current points.
 */
package com.jhlabs.ie;

import java.awt.Rectangle;

public class ImageTool extends Tool {
	public void setView( ImageView view ) {
		super.setView( view );
		// Graphics are rebuilt for each new view, after the base class has stored it.
		makeGraphics( view );
	}

	public int tweakX( int x ) {
		return view.tweakX( x );
	}

	public int tweakY( int y ) {
		return view.tweakY( y );
	}

	/**
	 * Uses the smaller corner and the absolute span, so drag direction makes no difference. The +1
	 * includes both end points: if XTox and YToy return their input, start (2,3) and current (5,1)
	 * give x 2, y 1, width 4, height 3.
	 */
	public Rectangle getRectangle() {
		return new Rectangle( view.XTox( Math.min( startX, currX ) ), view.YToy( Math.min( startY, currY ) ), view.XTox( Math.abs( startX - currX ) ) + 1, view.YToy( Math.abs( startY - currY ) ) + 1 );
	}
}
