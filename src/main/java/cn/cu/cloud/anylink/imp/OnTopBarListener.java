/*
 * Callbacks for taps on a top bar's left, right and center.
 */
package cn.cu.cloud.anylink.imp;

public interface OnTopBarListener {
    void onTopBarLeftBtn();
    void onTopBarRightBtn();
    void onTopbarCenter();
}
