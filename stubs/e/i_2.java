// Stand-in for AppCompat's AppCompatActivity.
package e;

public class i_2 extends activity.ComponentHostActivity {
}
