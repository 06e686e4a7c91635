package com.renrato.gosell.rest.upload;

/**
 * Gson model of an uploaded picture as the server stored it: its id, the URL prefix of its folder
 * and its file extension (an AmazonImageModel's three parts).
 */
public class ImageUploadResponse {

    private String imageId;
    private String urlPrefix;
    private String extension;

    public String getImageId() {
        return imageId;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public String getExtension() {
        return extension;
    }
}
