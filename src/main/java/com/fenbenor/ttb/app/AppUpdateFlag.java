package com.fenbenor.ttb.app;

/**
 * Marks the order lists whose content changed, so their tabs reload on resume.
 */
public class AppUpdateFlag {
    public static boolean isHelpingOrderListDirty = false;
    public static boolean isWaitDoneOrderListDirty = false;
    public static boolean isDoneOrderListDirty = false;

    /** 用户确认完成帮助: the order leaves "helping" and waits for a rating */
    public static void onHelpConfirm() {
        isHelpingOrderListDirty = true;
        isWaitDoneOrderListDirty = true;
    }

    /** 评价完成: the order leaves "to rate" and is done */
    public static void onRateDone() {
        isWaitDoneOrderListDirty = true;
        isDoneOrderListDirty = true;
    }
}
