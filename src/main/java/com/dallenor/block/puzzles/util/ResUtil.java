package com.dallenor.block.puzzles.util;

import com.dallenor.block.puzzles.R;

public class ResUtil
{
    /**
     * @return the id of res/xml/{@code name}.xml, looked up in R.xml; 0 if there is none.
     */
    public static int getXmlResId(String name)
    {
        try {
            return R.xml.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
