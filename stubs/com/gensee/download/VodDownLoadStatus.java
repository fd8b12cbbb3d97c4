/* Stand-in for the Gensee SDK's download states (the SDK is not served); the codes are this stand-in's own. */
package com.gensee.download;

public enum VodDownLoadStatus {
    BEGIN(0), START(1), WAIT(2), DENY(3), STOP(4), FINISH(5), FAILED(6);

    private final int status;

    VodDownLoadStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
