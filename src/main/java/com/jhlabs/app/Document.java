package com.jhlabs.app;

import java.io.File;
import java.io.IOException;
import java.util.Stack;

/**
 * A document read from or written to a file, with its undo and redo stacks.
 */
public abstract class Document {
	private Application application;
	private DocumentController controller;
	private File file;
	private boolean changed;
	private Stack undoStack = new Stack();
	private Stack redoStack = new Stack();

	public Document(Application application) {
		this.application = application;
	}

	public Application getApplication() {
		return application;
	}

	public void setController(DocumentController controller) {
		this.controller = controller;
	}

	public abstract void readFile(File file) throws IOException;

	public abstract void writeFile(File file) throws IOException;

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String toString() {
		return file != null ? file.getName() : "Untitled";
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public boolean isChanged() {
		return changed;
	}

	public boolean canUndo() {
		return !undoStack.isEmpty();
	}

	public boolean canRedo() {
		return !redoStack.isEmpty();
	}

	/**
	 * Runs the task, which snapshots the state before the change, and makes it the one to undo.
	 */
	public void doTask(Task task) {
		task.doTask();
		undoStack.push(task);
		redoStack.clear();
		controller.enableCommands();
	}

	public void undo() {
		Task task = (Task) undoStack.pop();
		task.undo();
		redoStack.push(task);
		controller.enableCommands();
	}

	public void redo() {
		Task task = (Task) redoStack.pop();
		task.redo();
		undoStack.push(task);
		controller.enableCommands();
	}
}
