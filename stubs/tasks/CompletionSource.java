// Stand-in for Play services' TaskCompletionSource.
package tasks;

public final class CompletionSource extends PendingResult {
    public final void setResult(Object result) {
        task.complete(result, null);
    }
}
