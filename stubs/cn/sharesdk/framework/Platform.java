// Stand-in for ShareSDK's Platform: there is no app to share to, so a share reports an error.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Unlike ShareSDK, share sends nothing: it only calls the listener's onError, and does nothing
 * without a listener; ShareParams just records values.
 */
public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_SHARE = 9;
    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (listener != null) listener.onError(this, ACTION_SHARE, new Throwable("no " + name + " app to share to"));
    }

    public static class ShareParams {
        private final HashMap<String, Object> map = new HashMap<>();

        public void setTitle(String title) {
            map.put("title", title);
        }

        public void setTitleUrl(String url) {
            map.put("titleUrl", url);
        }

        public void setText(String text) {
            map.put("text", text);
        }

        public void setImageUrl(String url) {
            map.put("imageUrl", url);
        }

        public void setUrl(String url) {
            map.put("url", url);
        }

        public void setSite(String site) {
            map.put("site", site);
        }

        public void setFilePath(String path) {
            map.put("filePath", path);
        }

        public void setShareType(int type) {
            map.put("shareType", type);
        }

        public HashMap<String, Object> toMap() {
            return map;
        }
    }
}
