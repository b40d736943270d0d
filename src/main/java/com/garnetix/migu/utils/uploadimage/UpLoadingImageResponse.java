/*
 * Response for an image upload; the constructor creates the bean up front so the parser can fill
 * it without null checks.
 */
package com.garnetix.migu.utils.uploadimage;

import com.garnetix.migu.bean.BaseResponse;

public class UpLoadingImageResponse extends BaseResponse {
    private static final long serialVersionUID = 1747569043717239435L;

    public UpLoadImageBean mLoadImageBean;

    public UpLoadingImageResponse() {
        mLoadImageBean = new UpLoadImageBean();
    }
}
