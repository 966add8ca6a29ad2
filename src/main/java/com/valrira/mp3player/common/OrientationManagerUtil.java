/*
 * Turns device rotation angles into three orientation codes and reports each one to a single
 * listener when the angle crosses a boundary. Code 1 means a crossing into the range near 0 or 360
 * degrees, code 2 a drop to 280 or below from above, and code 3 a rise past 90. The last angle is
 * kept to detect crossings, and the last code is kept for getOrientation. One shared instance is
 * used, and readings arrive only after the caller calls enable().
 */
package com.valrira.mp3player.common;

import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

public class OrientationManagerUtil extends OrientationEventListener {

    private static final String TAG = OrientationManagerUtil.class.getName();

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) return;

        // Example: a previous angle of 15 and a new angle of 5 give code 1, and so does 300
        // followed by 352.
        if (previousAngle > 10 && orientation <= 10 || previousAngle < 350 && previousAngle > 270 && orientation >= 350) {
            //dọc
            Log.e("OrientationChanged", "dọc");

            if (orientationChangeListener != null) orientationChangeListener.onOrientationChanged(1);

            previousOrientation = 1;
        }
        // Code 3 is checked only in the else branch, so at most one of codes 2 and 3 fires per
        // reading. For example, 300 then 275 gives 2, and 80 then 95 gives 3.
        if (previousAngle > 280 && orientation <= 280 && orientation > 180) {
            //ngang phải
            Log.e("OrientationChanged", "ngang phải");

            if (orientationChangeListener != null) orientationChangeListener.onOrientationChanged(2);

            previousOrientation = 2;
        } else {
            if (previousAngle < 90 && orientation >= 90 && orientation < 270) {
                //ngang trái
                Log.e("OrientationChanged", "ngang trái");

                if (orientationChangeListener != null) orientationChangeListener.onOrientationChanged(3);

                previousOrientation = 3;
            }
        }

        // previousAngle starts at 0, so a first reading between 90 and 269 reports code 3.
        previousAngle = orientation;
    }

    private static OrientationManagerUtil instance;

    /**
     * The first caller's context is kept, and later calls return the same instance whatever
     * context they pass.
     */
    public static OrientationManagerUtil getInstance(Context context) {
        if (instance == null) {
            instance = new OrientationManagerUtil(context);
        }

        return instance;
    }

    public int getOrientation() {
        return previousOrientation;
    }

    public void setOrientation(int previousOrientation) {
        this.previousOrientation = previousOrientation;
    }

    private Context context;
    private int previousAngle, previousOrientation;
    private OrientationChangeListener orientationChangeListener;

    public OrientationManagerUtil(Context context) {
        super(context);
        this.context = context;
    }

    public void setOrientationChangedListener(OrientationChangeListener orientationChangeListener) {
        this.orientationChangeListener = orientationChangeListener;
    }

    public interface OrientationChangeListener {
        void onOrientationChanged(int orientation);
    }
}
