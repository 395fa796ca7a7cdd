/*
 * Plain mutable holder for one article record, with its own id, links to a magazine through
 * magazineId and brandId, magazine title, issue and thumbnail, and article title, category, page,
 * date, author, description, tag and body. All values are Strings, so nothing is parsed or
 * validated here, and each getter returns exactly what its setter stored.
 */
package com.bratevel.shoutulib.bean.org.dulan;

public class DulanContent {

    /**
     * No field has an initial value, so every getter returns null until its setter is called.
     */
    private String articleId;
    private String magazineId;
    private String brandId;
    private String magTitle;
    private String magIssue;
    private String magThumbnail;
    private String title;
    /**
     * The property is named cagegory as spelled, through getCagegory and setCagegory.
     */
    private String cagegory;
    /**
     * Kept as text, so a non-numeric page value is stored unchanged and never converted.
     */
    private String page;
    /**
     * Stored as a plain string with no date format check.
     */
    private String date;
    private String author;
    private String des;
    private String tag;
    private String content;

    public void setArticleId(String articleId){
        this.articleId = articleId;
    }
    public String getArticleId(){
        return this.articleId;
    }
    public void setMagazineId(String magazineId){
        this.magazineId = magazineId;
    }
    public String getMagazineId(){
        return this.magazineId;
    }
    public void setBrandId(String brandId){
        this.brandId = brandId;
    }
    public String getBrandId(){
        return this.brandId;
    }
    public void setMagTitle(String magTitle){
        this.magTitle = magTitle;
    }
    public String getMagTitle(){
        return this.magTitle;
    }
    public void setMagIssue(String magIssue){
        this.magIssue = magIssue;
    }
    public String getMagIssue(){
        return this.magIssue;
    }
    public void setMagThumbnail(String magThumbnail){
        this.magThumbnail = magThumbnail;
    }
    public String getMagThumbnail(){
        return this.magThumbnail;
    }
    public void setTitle(String title){
        this.title = title;
    }
    public String getTitle(){
        return this.title;
    }
    public void setCagegory(String cagegory){
        this.cagegory = cagegory;
    }
    public String getCagegory(){
        return this.cagegory;
    }
    public void setPage(String page){
        this.page = page;
    }
    public String getPage(){
        return this.page;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAuthor(String author){
        this.author = author;
    }
    public String getAuthor(){
        return this.author;
    }
    public void setDes(String des){
        this.des = des;
    }
    public String getDes(){
        return this.des;
    }
    public void setTag(String tag){
        this.tag = tag;
    }
    public String getTag(){
        return this.tag;
    }
    public void setContent(String content){
        this.content = content;
    }
    public String getContent(){
        return this.content;
    }

}
