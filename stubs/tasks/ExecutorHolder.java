// Stand-in for Play services' TaskExecutors: the main thread.
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ExecutorHolder {
    public static final Executor defaultExecutor = command -> new Handler(Looper.getMainLooper()).post(command);
}
