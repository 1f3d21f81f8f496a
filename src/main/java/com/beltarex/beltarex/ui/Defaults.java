/*
 * Picks the default reading text size label from the screen size class; large and extra-large
 * screens both pass the >= test and get "Large".
 */
package com.beltarex.beltarex.ui;

import android.content.Context;
import android.content.res.Configuration;

public class Defaults {

    /**
     * The reading text size label used until one is chosen: "Large" on large screens, else
     * "Medium".
     */
    public static String getDefaultTextSize(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "Large" : "Medium";
    }
}
