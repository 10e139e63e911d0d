// Stand-in for the shrinker-named RecyclerView of the AndroidX RecyclerView library: the app only
// takes it as the parent of the rows it makes.
package s0;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** A recycler view (all behaviour is in RecyclerView). */
public class t1_2 extends RecyclerView {
    public t1_2(Context context) {
        super(context);
    }

    public t1_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
