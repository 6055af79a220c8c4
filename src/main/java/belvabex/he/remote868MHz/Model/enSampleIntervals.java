/*
 * Sample intervals as constants whose value, read in decimal, equals the number in the constant's
 * name: 0x0f is 15, 0x012c is 300 and 0x0e10 is 3600.
 */
package belvabex.he.remote868MHz.Model;

public enum enSampleIntervals {
    timem15Secs(0x0f),
    time30Secs(0x1e),
    time60Secs(0x3c),
    time300Secs(0x012c),
    time3600Secs(0x0e10);

    private final int value;
    enSampleIntervals(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Accepts only those five exact values and returns null for anything else, such as 45.
     */
    public static enSampleIntervals fromInteger(int x)
    {
        switch (x)
        {
            case 0x0f: return timem15Secs;
            case 0x1e: return time30Secs;
            case 0x3c: return time60Secs;
            case 0x012c: return time300Secs;
            case 0x0e10: return time3600Secs;
            default:
                return null;
        }
    }
}
