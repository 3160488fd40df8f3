package com.midevex.snowphotoframes.util;

import java.util.ArrayList;

/**
 * State shared by the screens: the "More Apps" lists and the frame locks.
 */
public class AppLists {
    public static ArrayList<String> installedPackages = new ArrayList<>();
    public static ArrayList<AppInfo> appEntries = new ArrayList<>();
    public static ArrayList<AppInfo> updateApps = new ArrayList<>();
    public static ArrayList<AppInfo> newApps = new ArrayList<>();
    /**
     * Grid positions of the frames that a rewarded ad unlocks, ascending. The k-th position is
     * stored under lockPreferenceKeys[k].
     */
    public static Integer[] lockedFrameIndices = {3, 7, 11, 15, 19, 23};
    public static String[] lockPreferenceKeys = {"frameLock3", "frameLock7", "frameLock11", "frameLock15", "frameLock19", "frameLock23"};
    /** One flag per grid position, true while the frame is locked. */
    public static ArrayList<Boolean> lockStates = new ArrayList<>();
    /** The frame last tapped in the grid or the editor's strip. */
    public static int selectedPosition;
}
