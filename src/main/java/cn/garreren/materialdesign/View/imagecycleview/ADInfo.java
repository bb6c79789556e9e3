/*
 * Plain holder for one carousel entry: the image address handed to the loader, and a type string
 * that the carousel view does not read itself.
 */
package cn.garreren.materialdesign.View.imagecycleview;

/**
 * 轮播图片信息
 */
public class ADInfo {

    private String url;
    private String type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
