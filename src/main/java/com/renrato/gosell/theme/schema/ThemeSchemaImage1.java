package com.renrato.gosell.theme.schema;

import com.renrato.gosell.ui.general.model.AmazonImageModel;

/**
 * One picture of a home-theme image slider: the image, its title and where a tap leads (a link
 * type such as PRODUCT, COLLECTION, PAGE or URL, and its value).
 */
public class ThemeSchemaImage1 {
    private AmazonImageModel dataImage1;
    private String dataTitle1;
    private String dataLinkTo1;
    private String dataLinkTo1Value;

    public AmazonImageModel getDataImage1() {
        return dataImage1;
    }

    public String getDataTitle1() {
        return dataTitle1;
    }

    public String getDataLinkTo1() {
        return dataLinkTo1;
    }

    public String getDataLinkTo1Value() {
        return dataLinkTo1Value;
    }
}
