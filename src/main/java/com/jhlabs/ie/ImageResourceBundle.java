/*
 * Maps action and menu keys to the English labels shown in the editor's menus and windows.
 * ListResourceBundle looks up a key by reading getContents.
 */
package com.jhlabs.ie;

import java.util.ListResourceBundle;

public class ImageResourceBundle extends ListResourceBundle {
	/**
	 * Keys such as showColors, showSwatches, showColormaps and tidyWindows match the names the
	 * application registers its actions under, so that is how a label finds its action.
	 */
	private String[][] contents = { { "imageMenu", "Image" },
			{ "selectionMenu", "Selection" },
			{ "fillSelection", "Fill Selection" },
			{ "floatSelection", "Float Selection" },
			{ "dropSelection", "Drop Selection" },
			{ "selectForeground", "Select Foreground" },
			{ "selectInverse", "Invert" },
			{ "growSelection", "Grow" },
			{ "shrinkSelection", "Shrink" },
			{ "showGrid", "Show Grid" },
			{ "cropImage", "Crop" },
			{ "resizeImage", "Image Size..." },
			{ "flipHorizontal", "Flip Horizontal" },
			{ "flipVertical", "Flip Vertical" },
			{ "flipDiagonal", "Flip Diagonal" },

			{ "rotate90cw", "Rotate 90" },
			{ "rotate90ccw", "Rotate -90" },
			{ "rotate180", "Rotate 180" },

			{ "rotate", "Rotate..." },

			{ "filterMenu", "Filter" },
			{ "repeatFilter", "Repeat Last Filter" },
			{ "showLastFilter", "Show Last Filter" },

			{ "zoom-1", "1:1" },
			{ "zoom-2", "2:1" },
			{ "zoom-4", "4:1" },
			{ "zoom-8", "8:1" },
			{ "zoom-16", "16:1" },

			{ "showTools", "Tools" },
			{ "showColors", "Colors" },
			{ "showSwatches", "Swatches" },
			{ "showColormaps", "Gradients" },
			{ "showLayers", "Layers" },
			{ "showTextures", "Textures" },
			{ "showBrushes", "Brushes" },

			{ "tidyWindows", "Tidy Windows" },

			{ "editTool", "Tool Properties..." },

			{ "paintMode", "Paint Mode" },
			{ "paint0", "Paint" },
			{ "paint1", "Blend" },
			{ "paint2", "Minimum" },
			{ "paint3", "Maximum" },
			{ "paint4", "Add" },
			{ "paint5", "Subtract" },
			{ "paint6", "Difference" },
			{ "paint7", "Multiply" },
			{ "paint8", "Hue" },
			{ "paint9", "Saturation" },
			{ "paint10", "Brightness" },
			{ "paint11", "Screen" },
			{ "paint12", "Average" },
			{ "paint13", "Overlay" },
			{ "paint14", "Dissolve" },

			{ "aboutTitle", "About" },
			{ "aboutMessage", "Image Editor 1.0 Copyright 1998, 1999 Sample Corp" }
	};

	/**
	 * Returns the field itself, so each call gets the same array rather than a copy.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
