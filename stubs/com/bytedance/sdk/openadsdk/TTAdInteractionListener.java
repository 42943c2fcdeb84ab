// Stand-in for the Pangle/CSJ ad SDK's TTAdInteractionListener.
package com.bytedance.sdk.openadsdk;

public interface TTAdInteractionListener {
}
