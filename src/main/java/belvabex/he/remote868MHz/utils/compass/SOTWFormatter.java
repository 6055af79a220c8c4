package belvabex.he.remote868MHz.utils.compass;

import android.content.Context;

import belvabex.he.remote868MHz.R;

/**
 * Formats a heading as degrees and side of the world, e.g. "45° NE".
 */
public class SOTWFormatter {
    private final String[] mSides;

    public SOTWFormatter(Context context) {
        // Eight sides from north clockwise, 45 degrees apart
        mSides = context.getResources().getStringArray(R.array.sides_of_the_world);
    }

    public String format(float azimuth) {
        int index = Math.round(azimuth / 45f) % mSides.length;
        return (int) azimuth + "° " + mSides[index];
    }
}
