// Stand-in for Play services' Task: completes once, then hands itself to each listener.
package tasks;

import java.util.ArrayList;

/**
 * Unlike Play services' Task, getResult here returns null, not throwing, when the task is
 * incomplete or failed.
 */
public final class Task {
    public final ArrayList<ResultListener> listeners = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Throwable exception;

    synchronized void complete(Object result, Throwable exception) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        this.complete = true;
        this.result = result;
        this.exception = exception;
        flushListeners();
    }

    public synchronized void flushListeners() {
        if (!complete) {
            return;
        }
        for (ResultListener listener : listeners) {
            listener.onComplete(this);
        }
        listeners.clear();
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Object getResult() {
        return result;
    }

    public synchronized Throwable getException() {
        return exception;
    }
}
