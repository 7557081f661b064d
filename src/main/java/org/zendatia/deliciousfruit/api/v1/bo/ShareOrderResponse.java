package org.zendatia.deliciousfruit.api.v1.bo;

public class ShareOrderResponse {
    private Result result;
    private String introduction;
    private String pageUrl;
    private String pictureUrl;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    @Override
    public String toString() {
        return "ShareOrderResponse [result=" + result + ", introduction=" + introduction + ", pageUrl=" + pageUrl + ", pictureUrl=" + pictureUrl + "]";
    }
}
