// Stand-in for an AndroidX activity callback; only has to compile.
package androidx.activity;

public final class u_2 {
    public final void d() {
    }
}
