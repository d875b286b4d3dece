/*
 * JSON image entry with optional width, height and source path.
 */
package com.baidu.gamebox.model.json;

import com.baidu.gamebox.util.Utils;

public class JSONImage {
    Integer w;
    Integer h;
    String src;

    public String getDisplayUrl(JSONCdnHeader header, int maxWidth) {
        // The requested width is capped by the image's own width: w=300, maxWidth=480 gives 300,
        // and a null w uses maxWidth.
        int targetWidth = w != null && maxWidth > w ? w : maxWidth;
        return Utils.makeImageUrl(header, src, targetWidth);
    }
}
