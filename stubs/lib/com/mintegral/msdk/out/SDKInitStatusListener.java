// Stand-in for the Mintegral ad SDK (com.mintegral.msdk.out.SDKInitStatusListener).
package com.mintegral.msdk.out;

public interface SDKInitStatusListener {

    void onInitSuccess();

    void onInitFail();
}
