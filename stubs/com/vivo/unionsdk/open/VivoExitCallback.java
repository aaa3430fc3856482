/*
 * Stand-in for the vivo union SDK's exit prompt callback.
 */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
