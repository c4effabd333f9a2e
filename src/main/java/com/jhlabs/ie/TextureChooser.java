package com.jhlabs.ie;

/**
 * The texture chooser: only the type of ImageApplication's field so far.
 */
public class TextureChooser {
}
