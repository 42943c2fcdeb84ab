// Stand-in for the Pangle/CSJ ad SDK's TTClientBidding.
package com.bytedance.sdk.openadsdk;

public interface TTClientBidding {
    void setPrice(Double price);

    void loss(Double price, String reason, String bidder);

    void win(Double price);

    void setAdInteractionListener(TTAdInteractionListener listener);
}
