/*
 * Parses an image-upload JSON reply into an UpLoadingImageResponse. BaseParser's parseMsg fills
 * the shared message fields first, then the optional "Detail" object supplies the file name and
 * URL to the response's bean. Parse errors are printed and swallowed, so the caller gets back a
 * response that may be only partly filled rather than an exception.
 */
package com.garnetix.migu.utils.uploadimage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.parser.BaseParser;

public class UpLoadingImageParser extends BaseParser<UpLoadingImageResponse> {

    @Override
    public UpLoadingImageResponse parse(String json) {
        UpLoadingImageResponse mUpLoadingImageResponse = new UpLoadingImageResponse();
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            parseMsg(jsonObject, mUpLoadingImageResponse);
            JSONObject objDetail = jsonObject.getJSONObject("Detail");
            // Without a "Detail" object the bean keeps the values it had when it was constructed.
            if (objDetail != null) {
                mUpLoadingImageResponse.mLoadImageBean.setFileName(objDetail.getString("fileName"));
                mUpLoadingImageResponse.mLoadImageBean.setFileUrl(objDetail.getString("fileUrl"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mUpLoadingImageResponse;
    }
}
