package com.tortavan.jxb.common.photopick;

import java.io.Serializable;

/**
 * A photo picked in PhotoPickActivity: uri is the image's Uri as a string (file://...).
 */
public class PhotoItem implements Serializable {

    public String uri;

    public PhotoItem(String uri) {
        this.uri = uri;
    }
}
