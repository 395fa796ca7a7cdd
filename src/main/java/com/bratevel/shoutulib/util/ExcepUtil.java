package com.bratevel.shoutulib.util;

/**
 * Turns a checked exception into a thrown RuntimeException while the private flag is true, which
 * no shown code ever changes.
 */
public class ExcepUtil {
    private static boolean flag = true;
    public static void handleRuntimeException(Exception e)
    {
        if(flag)
        {
            throw new RuntimeException(e);
        }
    }
}
