package com.midevex.snowphotoframes.crop;

import android.net.Uri;

/** Holds the image Uri the crop screen loads. */
public class CropSourceHolder {
    public static Uri sourceUri;
}
