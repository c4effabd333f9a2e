/*
 * Creates an ImageApplication on its own thread and opens the files named in args.
 */
package com.jhlabs.ie;

class StartThread extends Thread {
	private String args[];

	public StartThread(String args[]) {
		this.args = args;
	}

	public void run() {
		new ImageApplication().openFiles(args);
	}
}
