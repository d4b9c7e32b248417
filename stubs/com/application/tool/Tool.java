// Stand-in for the maker's tool/ad library, which can't be had here: shows no tools.
package com.application.tool;

import android.app.Activity;

public class Tool
{
    public static boolean isShowTools(Activity activity)
    {
        return false;
    }
}
