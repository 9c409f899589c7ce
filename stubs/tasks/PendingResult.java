// Stand-in for Play services' TaskCompletionSource, its failing side.
package tasks;

public class PendingResult {
    public final Task task = new Task();

    public final void fail(Throwable exception) {
        task.complete(null, exception);
    }
}
