// Stand-in for the Mintegral ad SDK (com.mintegral.msdk.out.BannerSize): banner type and size in dp.
package com.mintegral.msdk.out;

public class BannerSize {

    public final int type;
    public final int width;
    public final int height;

    public BannerSize(int type, int width, int height) {
        this.type = type;
        this.width = width;
        this.height = height;
    }
}
