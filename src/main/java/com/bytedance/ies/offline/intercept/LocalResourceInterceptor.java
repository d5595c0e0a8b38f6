package com.bytedance.ies.offline.intercept;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves web resources from files under a local base path.
 */
public class LocalResourceInterceptor {

    private String basePath;

    private List<Pattern> patterns;

    /**
     * Default checker allows every URL; setting null also allows all in isAllowed.
     */
    private UrlChecker checker = new AllowAllChecker(this);

    /**
     * Instantiates a new local resource interceptor.
     */
    private LocalResourceInterceptor(){}

    /**
     * Creates an interceptor and applies the config to it.
     *
     * @param config the config
     * @return the local resource interceptor
     */
    public static LocalResourceInterceptor create(InterceptorConfig config) {
        LocalResourceInterceptor interceptor = new LocalResourceInterceptor();
        // The config fills base path, patterns and checker; setBaseUrl must be called before
        // intercept or the path starts with "null".
        config.configure(interceptor);
        return interceptor;
    }

    /**
     * Sets the base url.
     *
     * @param baseUrl the base url
     * @return the local resource interceptor
     */
    public LocalResourceInterceptor setBaseUrl(String baseUrl) {
        // A missing trailing slash is added, so "a/b" becomes "a/b/".
        normalizeBasePath(baseUrl);
        return this;
    }

    /**
     * Sets the patterns.
     *
     * @param patterns the patterns
     * @return the local resource interceptor
     */
    public LocalResourceInterceptor setPatterns(List<Pattern> patterns) {
        this.patterns = patterns;
        return this;
    }

    /**
     * Sets the checker.
     *
     * @param checker the checker
     * @return the local resource interceptor
     */
    public LocalResourceInterceptor setChecker(UrlChecker checker) {
        this.checker = checker;
        return this;
    }

    /**
     * From the url extract the path which is between the <code>patterns</code> end and
     * the <code>?</code>.
     *
     * @param url the url
     * @return the string
     */
    public synchronized String extractPath(String url) {
        String path = null;
        if (patterns == null || patterns.isEmpty() || TextUtils.isEmpty(url)) {
            return path;
        }
        for (int i = 0; i < patterns.size(); i++) {
            Pattern p = patterns.get(i);
            if (p != null) {
                Matcher m = p.matcher(url);
                // The first pattern that matches wins, so list order decides the extracted path.
                if (m.find()) {
                    int query = url.indexOf("?", m.end());
                    if (query != -1) {
                        path = url.substring(m.end(), query);
                    } else {
                        path = url.substring(m.end());
                    }
                    // One trailing slash is removed, so "dir/" becomes "dir".
                    if (path.endsWith("/")) {
                        path = path.substring(0, path.length() - 1);
                    }
                    break;
                }
            }
        }
        return path;
    }

    /**
     * Intercept the <code>url</code>.
     *
     * @param url  the url
     * @param path the path
     * @return the web resource response
     */
    public synchronized WebResourceResponse intercept(String url, String path) {
        WebResourceResponse response = null;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)) {
            Logger2.debug("intercept thread:" + Thread.currentThread());
            // Unknown extensions get an empty MIME type; the encoding is always empty.
            response = openFile(mimeTypeOf(path), "", path);
        }
        return response;
    }

    /**
     * Mime type from the file extension.
     *
     * @param path the path
     * @return the string
     */
    private String mimeTypeOf(String path) {
        String mimeType = "";
        if (path.endsWith(".js")) {
            mimeType = "application/x-javascript";
        } else if (path.endsWith(".css")) {
            mimeType = "text/css";
        } else if (path.endsWith(".html")) {
            mimeType = "text/html";
        } else if (path.endsWith(".ico")) {
            mimeType = "image/x-icon";
        } else if (path.endsWith(".jpeg") || path.endsWith(".jpg")) {
            mimeType = "image/jpeg";
        } else if (path.endsWith(".png")) {
            mimeType = "image/png";
        } else if (path.endsWith(".gif")) {
            mimeType = "image/gif";
        }
        return mimeType;
    }

    /**
     * Normalize base path.
     *
     * @param basePath the base path
     */
    private void normalizeBasePath(String basePath) {
        this.basePath = basePath;
        // Throws on a null base URL.
        if (!this.basePath.endsWith("/")) {
            this.basePath += "/";
        }
    }

    /**
     * Open file.
     *
     * @param mimeType the mime type
     * @param encode   the encode
     * @param path     the path
     * @return the web resource response
     */
    private WebResourceResponse openFile(String mimeType, String encode, String path) {
        WebResourceResponse wrr = null;
        String filePath = basePath + path;
        // The checker sees the base path plus the first path segment.
        if (isAllowed(basePath, path)) {
            File file = new File(filePath);
            // Canonical paths keep ".." segments from escaping the base directory.
            if (isInsideBasePath(file) && file.exists()) {
                try {
                    // The stream is handed to the response, which owns closing it.
                    FileInputStream fis = new FileInputStream(file);
                    wrr = new WebResourceResponse(mimeType, encode, fis);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return wrr;
    }

    /**
     * Checks that the file resolves to a location under the base path.
     *
     * @param file the file
     * @return true, if the file lies under the base path
     */
    private boolean isInsideBasePath(File file) {
        try {
            String base = new File(basePath).getCanonicalPath();
            String target = file.getCanonicalPath();
            // The separator keeps "/data/web" from matching "/data/webx".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            Logger2.error(e.toString());
            // Paths that cannot be resolved are refused.
            return false;
        }
    }

    /**
     * Checks if is allowed.
     *
     * @param host the host
     * @param path the path
     * @return true, if is allowed
     */
    private boolean isAllowed(String host, String path) {
        if (checker == null) {
            return true;
        }
        boolean allowed = false;
        try {
            String url = host + path.split("/")[0];
            allowed = checker.allow(url);
        } catch (Exception e) {
            // A throwing checker counts as refusal.
            Logger2.error(e.toString());
        }
        return allowed;
    }
}
