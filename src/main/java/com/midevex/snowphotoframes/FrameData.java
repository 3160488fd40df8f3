package com.midevex.snowphotoframes;

import java.io.Serializable;

/**
 * A frame drawable and whether it is locked.
 */
public class FrameData implements Serializable {
    int resId;
    boolean locked;

    public FrameData(int resId, boolean locked) {
        this.resId = resId;
        this.locked = locked;
    }
}
