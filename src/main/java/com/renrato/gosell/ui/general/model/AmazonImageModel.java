package com.renrato.gosell.ui.general.model;

/**
 * Gson model of a stored image: the URL prefix of its folder, its id and its file extension. The
 * full URL is prefix + "/" + id + "." + extension, e.g. "http://127.0.0.1:8085/images/logo.png".
 */
public class AmazonImageModel {

    private String urlPrefix;
    private String imageUUID;
    private String extension;

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public void setImageUUID(String imageUUID) {
        this.imageUUID = imageUUID;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * The same URL for every size: the server keeps one picture per image. An image without
     * prefix or id gives "", which callers treat as no image.
     */
    public String getFullUrl(int width, int height) {
        if (urlPrefix == null || urlPrefix.isEmpty() || imageUUID == null || imageUUID.isEmpty()) {
            return "";
        }
        String prefix = urlPrefix.endsWith("/") ? urlPrefix.substring(0, urlPrefix.length() - 1) : urlPrefix;
        String suffix = extension == null || extension.isEmpty() ? "" : "." + extension;
        return prefix + "/" + imageUUID + suffix;
    }

    /**
     * For a square of the given side.
     */
    public String getFullUrl(int size) {
        return getFullUrl(size, size);
    }
}
