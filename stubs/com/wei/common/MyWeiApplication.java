// Stand-in for the maker's common Application base class, which can't be had here: a plain Application.
package com.wei.common;

import android.app.Application;

public class MyWeiApplication extends Application
{
}
