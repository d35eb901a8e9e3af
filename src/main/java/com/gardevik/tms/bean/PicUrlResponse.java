/*
 * Wraps the list of picture entries, each DataBean holding one picUrl.
 */
package com.gardevik.tms.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply listing a ship point's sign pictures (Gson): {"data":[{"picUrl":"..."}]}.
 */
public class PicUrlResponse implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Relies on List's own toString, which calls each DataBean.toString, so two entries u1 and
        // u2 print as PicUrlResponse{data=[u1, u2]}, and a null list prints data=null.
        return "PicUrlResponse{data=" + data + "}";
    }

    public static class DataBean implements Serializable {

        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        @Override
        public String toString() {
            return picUrl;
        }
    }
}
