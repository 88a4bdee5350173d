// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor (native SDK): the
// picture of a marker or an info window, either a drawable resource or a bitmap.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /**
     * @return the resource id given to fromResource, 0 for a bitmap
     */
    public int getResourceId() {
        return resourceId;
    }

    /**
     * @return the bitmap made by fromView, null for a resource
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
