/*
 * Plain holder for one story, filled from a server reply by ActivityStoryDetail and from the
 * favourite table by DatabaseHelper. All five values are text: the description is rendered as HTML
 * and the view count is later parsed as an int.
 */
package com.item;

/**
 * One story of a list. The description is HTML and the view count is integer text.
 */
public class ItemCategoryList {

    private String storiesId;
    private String storiesTitle;
    /**
     * Raw HTML; ActivityStoryDetail renders it through Html.fromHtml.
     */
    private String storiesDesc;
    private String storiesImage;
    /**
     * Must hold plain decimal digits that fit an int, because ActivityStoryDetail runs it through
     * Integer.parseInt before formatting. For example, "1500" is shown as "1.5K".
     */
    private String storiesView;

    public String getStoriesId() {
        return storiesId;
    }

    public void setStoriesId(String storiesId) {
        this.storiesId = storiesId;
    }

    public String getStoriesTitle() {
        return storiesTitle;
    }

    public void setStoriesTitle(String storiesTitle) {
        this.storiesTitle = storiesTitle;
    }

    public String getStoriesDesc() {
        return storiesDesc;
    }

    public void setStoriesDesc(String storiesDesc) {
        this.storiesDesc = storiesDesc;
    }

    public String getStoriesImage() {
        return storiesImage;
    }

    public void setStoriesImage(String storiesImage) {
        this.storiesImage = storiesImage;
    }

    public String getStoriesView() {
        return storiesView;
    }

    public void setStoriesView(String storiesView) {
        this.storiesView = storiesView;
    }
}
