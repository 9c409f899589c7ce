// Stand-in for Play services' completion listener: runs the callback with the task on its executor.
package tasks;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function1;

public final class ResultListener {
    public final Executor executor;
    public final Function1 callback;

    public ResultListener(Executor executor, Function1 callback) {
        this.executor = executor;
        this.callback = callback;
    }

    void onComplete(Task task) {
        executor.execute(() -> callback.invoke(task));
    }
}
