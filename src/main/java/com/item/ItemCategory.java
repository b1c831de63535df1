/*
 * Plain holder for one category of the grid: an id, a display name and an image reference. Each is
 * kept as text and is set and read through getters and setters with no checks.
 */
package com.item;

/**
 * One category of the grid, as the server's get_category answers it.
 */
public class ItemCategory {

    private String categoryId;
    private String categoryName;
    private String categoryImage;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }
}
