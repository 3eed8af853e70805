/*
 * Reshapes a flat String array into row-major rows of fixed length.
 */
package com.dratanor.credit.card.time.utils;

import java.lang.reflect.Array;

public final class DataUtils {

    /**
     * Six items with row 2 and column 3 give rows 0–2 and 3–5; fewer than row×column items make
     * arraycopy throw.
     */
    public static String[][] arraysConvert(String arrays[], int row, int column){
        String str[][] = (String[][])Array.newInstance(String.class, new int[]{row, column});
        for (int i = 0; i < row; i ++){
            str[i] = new String[column];
            System.arraycopy(arrays, i * column, str[i], 0, column);
        }
        return str;
    }

}
