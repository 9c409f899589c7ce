// Stand-in for AppCompat's AppCompatActivity.
package androidx.appcompat.app;

public class AppCompatActivity extends activity.ComponentHostActivity {
}
