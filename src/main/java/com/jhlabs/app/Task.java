package com.jhlabs.app;

/**
 * An undoable change to a document. doTask is called before the change is made.
 */
public abstract class Task {
	public abstract void doTask();

	public abstract void undo();

	public abstract void redo();
}
