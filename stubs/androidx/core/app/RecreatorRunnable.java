// Stand-in for AndroidX's ActivityRecreator runnables; only has to compile.
package androidx.core.app;

public final class RecreatorRunnable implements Runnable {
    public final Object a;
    public final Object b;
    public final int kind;

    public RecreatorRunnable(Object a, Object b, int kind, boolean flag) {
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
