package com.syrorex.network.bean.homework;

import com.syrorex.common.Constant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Request parameters for pre-cutting a homework photo: the OSS object key of the uploaded image.
 */
public class QuestionPreCutBean {
    private String img;

    public QuestionPreCutBean() {
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            // A null img is sent as an empty value, "img=", not as the text "null".
            sb.append("img=" + URLEncoder.encode(img == null ? "" : img, Constant.CHARACTER_ENCODING));
        } catch (UnsupportedEncodingException e) {
            // If the charset is unsupported, only the stack trace is printed and an empty string
            // is returned.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
