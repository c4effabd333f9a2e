/*
 * Builds the image editor's main window and acts as the shared context that tools, filters and
 * choosers read and write. The constructor loads bundled properties, adds the toolbox and the
 * floating color, swatch and gradient palettes, and registers plugins. Plugins are sorted by type
 * into filter, file-format and colormap lists or handed to the toolbox and action registry. The
 * color fields and the current colormap and tool live here; setters repaint the toolbox patches
 * and fire property changes, and the chooser palettes report back through propertyChange.
 * Documents share one ImageFrame controller, which makes their windows and lists the open
 * documents.
 */
package com.jhlabs.ie;

import com.apple.mrj.MRJOSType;
import com.jhlabs.app.AppInternalFrame;
import com.jhlabs.app.Application;
import com.jhlabs.app.ApplicationAction;
import com.jhlabs.app.Document;
import com.jhlabs.app.DocumentWindow;
import com.jhlabs.image.Colormap;
import com.jhlabs.image.FilterContext;
import com.jhlabs.image.LinearColormap;
import com.jhlabs.math.Function2D;
import com.jhlabs.math.ImageFunction2D;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.ImageFilter;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;

/**
 * Listens to its own choosers, so a pick in any palette flows back through propertyChange into the
 * setters.
 */
public class ImageApplication extends Application implements FilterContext, PropertyChangeListener {
	/**
	 * Static and set by the constructor, so it exists only after one instance has been built.
	 */
	public static Toolbox toolbox;
	/**
	 * Packed ARGB ints; the defaults are opaque black foreground and opaque white background.
	 */
	public int fgColor = 0xff000000;
	public int bgColor = 0xffffffff;
	public static Clipboard clipboard;
	private Colormap colormap;
	public static ColorChooser colorChooser;
	public static AppInternalFrame colorChooserIFrame;
	public static AppInternalFrame paletteChooserIFrame;
	public static TextureChooser textureChooser;
	public static AppInternalFrame textureChooserFrame;
	public static ColormapChooser colormapChooser;
	public static AppInternalFrame colormapChooserFrame;
	/**
	 * Filled by registerPlugins with every FileFormat plugin.
	 */
	public Vector fileFormats;
	private Vector filters;
	private PreferencesDialog preferencesDialog;
	private ImageFrame imageController;
	private Tool tool;

	/**
	 * Toggles a palette frame's visibility; the action name is the key it is registered and looked
	 * up under.
	 */
	static class ShowWindowAction extends AbstractAction {
		private ImageApplication application;
		private AppInternalFrame frame;

		public ShowWindowAction( ImageApplication application, String name, AppInternalFrame frame ) {
			super( name );
			this.application = application;
			this.frame = frame;
		}

		public void actionPerformed( ActionEvent event ) {
			frame.setVisible( !frame.isVisible() );
		}
	}

	static class TidyWindowsAction extends AbstractAction {
		private ImageApplication application;

		public TidyWindowsAction( ImageApplication application ) {
			super( "tidyWindows" );
			this.application = application;
		}

		public void actionPerformed( ActionEvent event ) {
			application.tidyWindows();
		}
	}

	/**
	 * The order matters: the toolbox must exist before registerPlugins so Tool plugins can be
	 * added to it, and the colormap list is filled before the gradient chooser is built.
	 */
	public ImageApplication() {
		loadProperties();
		clipboard = new Clipboard( "IE" );

		registerAction( new TidyWindowsAction( this ) );

		getFrame().setSize( 720, 550 );
		try {
			Container desktopPane = getDesktopPane();

			toolbox = new Toolbox( this );
			addPropertyChangeListener( toolbox.colorPatches );
			getFrame().getContentPane().add( toolbox, BorderLayout.WEST );
			getFrame().invalidate();
			getFrame().validate();

			// show the color chooser
			colorChooser = new ColorChooser( Color.black );
			colorChooserIFrame = new AppInternalFrame( "Colors", false, false, false, true );
			desktopPane.add( colorChooserIFrame, JLayeredPane.PALETTE_LAYER );
			colorChooserIFrame.getContentPane().add( colorChooser );
			colorChooserIFrame.pack();
			// Pins the color frame to the top right corner of the main frame.
			colorChooserIFrame.setLocation( getFrame().getSize().width - colorChooserIFrame.getSize().width, 0 );
			colorChooserIFrame.setVisible( true );
			colorChooser.addPropertyChangeListener( this );
			registerAction( new ShowWindowAction( this, "showColors", colorChooserIFrame ) );

			PaletteColorChooser chooser = new PaletteColorChooser( this );
			paletteChooserIFrame = new AppInternalFrame( "Swatches", false, false, false, true );
			desktopPane.add( paletteChooserIFrame, JLayeredPane.PALETTE_LAYER );
			paletteChooserIFrame.getContentPane().add( chooser );
			paletteChooserIFrame.pack();
			paletteChooserIFrame.setLocation( getDesktopPane().getSize().width - paletteChooserIFrame.getSize().width - 80,
					colorChooserIFrame.getHeight() );
			paletteChooserIFrame.setVisible( true );
			registerAction( new ShowWindowAction( this, "showSwatches", paletteChooserIFrame ) );
			chooser.paletteGrid.addPropertyChangeListener( this );
		} catch ( Exception exception ) {
			exception.printStackTrace();
		}

		registerPlugins();
		// show the colormapChooser
		colormapChooser = new ColormapChooser( this );
		colormapChooserFrame = new AppInternalFrame( "Gradients", true, false, false, true );
		colormapChooserFrame.getContentPane().add( colormapChooser );
		colormapChooserFrame.setLocation( 460, colorChooser.getLocation().y );
		getDesktopPane().add( colormapChooserFrame, JLayeredPane.PALETTE_LAYER );
		colormapChooserFrame.pack();
		colormapChooserFrame.setVisible( true );
		colormapChooser.addPropertyChangeListener( this );
		registerAction( new ShowWindowAction( this, "showColormaps", colormapChooserFrame ) );

		imageController = new ImageFrame( this );
		// Replaces the rough placements above with a tidy right-hand stack.
		tidyWindows();

		getFrame().show();
		hideSplashScreen();
	}

	/**
	 * Stacks the visible palette frames down the right edge of the desktop with no gaps. A hidden
	 * or null frame takes no room, e.g. with color at 200 high and swatches at 150, the gradient
	 * frame lands at y = 350, or at y = 200 if swatches are hidden.
	 */
	public void tidyWindows() {
		int dwidth = getDesktopPane().getSize().width;
		int y = 0;
		if ( colorChooserIFrame != null && colorChooserIFrame.isVisible() ) {
			colorChooserIFrame.setLocation( dwidth - colorChooserIFrame.getSize().width, y );
			y += colorChooserIFrame.getSize().height;
		}
		if ( paletteChooserIFrame != null && paletteChooserIFrame.isVisible() ) {
			paletteChooserIFrame.setLocation( dwidth - paletteChooserIFrame.getSize().width, y );
			y += paletteChooserIFrame.getSize().height;
		}
		if ( colormapChooserFrame != null && colormapChooserFrame.isVisible() ) {
			colormapChooserFrame.setLocation( dwidth - colormapChooserFrame.getSize().width, y );
			y += colormapChooserFrame.getSize().height;
		}
	}

	/**
	 * Shows the tool's help text and tells listeners the current tool has changed.
	 */
	public void setTool( Tool tool ) {
		this.tool = tool;
		showMessage( tool.getHelpText() );
		changeSupport.firePropertyChange( CURRENT_TOOL_PROPERTY, null, tool );
	}

	public Tool getTool() {
		return tool;
	}

	/**
	 * Holding Control paints with the background color instead of the foreground.
	 */
	public int getPaintColor( MouseEvent event ) {
		if ( event.isControlDown() )
			return getBgColor();
		else
			return getFgColor();
	}

	/**
	 * Fires the change as "color" with a java.awt.Color built from the packed ARGB value.
	 */
	public void setFgColor( int color ) {
		fgColor = color;

		toolbox.colorPatches.repaint();
		changeSupport.firePropertyChange( "color", null, new Color( fgColor ) );
	}

	public int getFgColor() {
		return fgColor;
	}

	/**
	 * Only the patches are repainted; no property change is fired for the background.
	 */
	public void setBgColor( int color ) {
		bgColor = color;
		toolbox.colorPatches.repaint();
	}

	public int getBgColor() {
		return bgColor;
	}

	public void setColormap( Colormap colormap ) {
		Object old = this.colormap;
		this.colormap = colormap;
		changeSupport.firePropertyChange( CURRENT_COLORMAP_PROPERTY, old, colormap );
	}

	public Colormap getColormap() {
		return colormap;
	}

	private DefaultListModel colormaps;

	public void setColormaps( DefaultListModel model ) {
		colormaps = model;
	}

	/** @return	DefaultListModel of Colormap objects */
	public DefaultListModel getColormaps() {
		return colormaps;
	}

	/** @return an Enumeration of ImageDocument objects */
	public Enumeration getDocuments() {
		return imageController.getDocuments();
	}

	// PropertyChangeListener Interface
	public void propertyChange( PropertyChangeEvent event ) {
		String property = event.getPropertyName();

		if ( CURRENT_COLORMAP_PROPERTY.equals( property ) ) {
			setColormap( (Colormap) event.getNewValue() );
		} else if ( "color".equals( property ) ) {
			setFgColor( ( (Color) event.getNewValue() ).getRGB() );
		}
	}

	private void registerTool( Tool tool ) {
		toolbox.addTool( tool );
	}

	/**
	 * Sorts a plugin by its type, with the first matching branch winning, so an object that is
	 * both a filter and a tool goes only to filters. Vectors and object arrays are walked
	 * recursively, so nested groups are flattened. Anything unmatched goes to the base class.
	 */
	public void registerPlugin( Object plugin ) {
		if ( plugin instanceof ImageFilter ) {
			filters.addElement( plugin );
		} else if ( plugin instanceof ApplicationAction ) {
			registerAction( (Action) plugin );
		} else if ( plugin instanceof Tool ) {
			registerTool( (Tool) plugin );
		} else if ( plugin instanceof FileFormat ) {
			fileFormats.addElement( plugin );
		} else if ( plugin instanceof Colormap ) {
			colormaps.addElement( plugin );
		} else if ( plugin instanceof Vector ) {
			Enumeration elements = ( (Vector) plugin ).elements();
			while ( elements.hasMoreElements() ) {
				registerPlugin( elements.nextElement() );
			}
		} else if ( plugin instanceof Object[] ) {
			Object[] objects = (Object[]) plugin;
			for ( int i = 0; i < objects.length; i++ ) {
				registerPlugin( objects[i] );
			}
		} else
			super.registerPlugin( plugin );
	}

	/**
	 * The three lists are created before any plugin loads, since registerPlugin adds to them
	 * straight away. If no colormap plugin turns up, two defaults are added: LinearColormap's
	 * default and an opaque white-to-black gradient.
	 */
	public void registerPlugins() {
		filters = new Vector();
		fileFormats = new Vector();
		colormaps = new DefaultListModel();
		registerPlugins( getStringListProperty( "filters", "" ) );
		registerPlugins( getStringListProperty( "fileFormats", "" ) );
		super.registerPlugins();

		if ( colormaps.size() == 0 ) {
			colormaps.addElement( new LinearColormap() );
			colormaps.addElement( new LinearColormap( 0xffffffff, 0xff000000 ) );
		}
	}

	/* FilterContext interface */
	public Vector getFilters() {
		return filters;
	}

	/**
	 * The Macintosh check comes first, then an os.name starting with "Windows"; other systems get
	 * a dot-file name.
	 */
	protected String getPreferencesFileName() {
		String osName = System.getProperty( "os.name" );
		if ( isMacintosh() )
			return "Image Editor Prefs";
		else if ( osName.startsWith( "Windows" ) )
			return "ImageEditor.prf";
		else
			return ".imageeditor";
	}

	public String getApplicationName() {
		return "Image Editor";
	}

	public MRJOSType getApplicationSignature() {
		return new MRJOSType( "VsIm" );
	}

	/**
	 * Any IOException from reading propagates and no document is returned.
	 */
	public Document readDocument( File file ) throws IOException {
		Document document = new ImageDocument( this );
		document.readFile( file );
		return document;
	}

	/**
	 * Loads image.prp from this class's resources into properties; any exception is ignored and
	 * startup continues with whatever properties are already set.
	 */
	public void loadProperties() {
		try {
			BufferedInputStream bis = new BufferedInputStream( getClass().getResourceAsStream( "image.prp" ) );
			properties.load( bis );
			bis.close();
		} catch ( Exception exception ) {}
	}

	/**
	 * Each document gets the shared imageController before its window is built; if show is false,
	 * the window is added but left hidden.
	 */
	public DocumentWindow makeWindow( Document document, Object geometry, boolean show ) {
		document.setController( imageController );
		DocumentWindow window = imageController.makeDocumentWindow( document );
		addWindow( window );
		if ( show ) {
			window.setVisible( true );
		}
		return window;
	}

	public void doNew() {
		// The dialog opens at 32 by 32; a null size means it was cancelled and nothing is created.
		NewImageDialog dialog = new NewImageDialog( getFrame(), 32, 32 );
		Dimension size = dialog.showDialog();
		if ( size != null ) {
			ImageDocument document = new ImageDocument( this, size.width, size.height );
			makeWindow( document, null );
		}
	}

	public void doPreferences() {
		// Built on first use and reused afterwards.
		if ( preferencesDialog == null )
			preferencesDialog = new PreferencesDialog( this );
		preferencesDialog.setVisible( true );
	}

	/**
	 * Customizer frames cached per tool, so each tool's frame is built only once.
	 */
	private Hashtable toolDialogs = new Hashtable();

	/**
	 * Finds the customizer class by appending "Customizer" to the tool's class name, e.g. a tool
	 * of class p.Brush uses p.BrushCustomizer. That class needs a no-argument constructor and must
	 * be both a Component and a Customizer. If loading fails, frame stays null and nothing is
	 * shown. A frame closed earlier is added back on the palette layer and reopened.
	 */
	public void showToolCustomizer( Tool tool ) {
		AppInternalFrame frame = (AppInternalFrame) toolDialogs.get( tool );
		if ( frame == null ) {
			try {
				busyCursor( true );
				Class cc = Class.forName( tool.getClass().getName() + "Customizer" );
				Component customizer = (Component) cc.newInstance();
				( (Customizer) customizer ).setObject( tool );

				frame = new AppInternalFrame( tool.getToolTipText(), true, true );
				frame.getContentPane().setLayout( new BorderLayout() );
				frame.getContentPane().add( customizer, BorderLayout.CENTER );
				getDesktopPane().add( frame, JLayeredPane.MODAL_LAYER );
				frame.pack();
				frame.setLocation( 50, 16 );
				frame.setSize( 200, 200 );
				frame.pack();
				toolDialogs.put( tool, frame );
			} catch ( Exception exception ) {}
		}
		if ( frame != null ) {
			if ( frame.isClosed() ) {
				getDesktopPane().add( frame, JLayeredPane.PALETTE_LAYER );
				try {
					frame.setClosed( false );
				} catch ( PropertyVetoException e ) {}
			}
			frame.setVisible( true );
			frame.moveToFront();
			frame.revalidate();
		}
		busyCursor( false );
	}

	/**
	 * Returns null without showing a dialog when no document is open, or when the user cancels.
	 * Otherwise the chosen document's active layer pixels are wrapped as a function using WRAP
	 * edge handling.
	 */
	public Function2D chooseFunction2D() {
		// query the user for an image to use as a function
		Vector functions = new Vector();
		Enumeration enumeration = getDocuments();
		while ( enumeration.hasMoreElements() ) {
			functions.addElement( enumeration.nextElement() );
		}
		Object[] dlist = new Object[functions.size()];
		functions.copyInto( dlist );
		if ( dlist.length == 0 )
			return null;
		Object value = JOptionPane.showInputDialog( getFrame(), "Choose an image:", "Bump Map", JOptionPane.QUESTION_MESSAGE,
				null, dlist, dlist[0] );

		if ( value != null ) {
			Pixmap pixels = ( (ImageDocument) value ).getActiveLayer().getImage();
			return new ImageFunction2D( pixels, ImageFunction2D.WRAP );
		}
		return null;
	}

	/**
	 * Works like chooseFunction2D but returns the active layer's image itself.
	 */
	public Image chooseImage() {
		// query the user for an image
		Vector images = new Vector();
		Enumeration enumeration = getDocuments();
		while ( enumeration.hasMoreElements() ) {
			images.addElement( enumeration.nextElement() );
		}
		Object[] dlist = new Object[images.size()];
		images.copyInto( dlist );
		if ( dlist.length == 0 )
			return null;
		Object value = JOptionPane.showInputDialog( getFrame(), "Choose an image:", "Bump Map", JOptionPane.QUESTION_MESSAGE,
				null, dlist, dlist[0] );

		if ( value != null ) {
			return ( (ImageDocument) value ).getActiveLayer().getImage();
		}
		return null;
	}

	public static final String CURRENT_FGCOLOR_PROPERTY = "fgColor";
	public static final String CURRENT_BGCOLOR_PROPERTY = "bgColor";
	public static final String CURRENT_COLORMAP_PROPERTY = "colormap";
	public static final String CURRENT_BRUSH_PROPERTY = "brush";
	public static final String CURRENT_TOOL_PROPERTY = "tool";

	public static void main( String[] args ) {
		new StartThread( args ).start();
	}
}
