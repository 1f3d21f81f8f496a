/*
 * Holds the app data read from the remote response and stored in Room: a drawer header image and
 * an optional popup.
 */
package com.beltarex.beltarex.model;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * App data from the Firebase endpoint: the drawer header image and the popup. Stored as a single
 * row, so every insert replaces the previous one.
 */
@Entity
public class AppData {

    /**
     * With AppDataDao's REPLACE, a row with the same id overwrites the stored one; an unset id is
     * 0.
     */
    @PrimaryKey
    private int id;
    /**
     * The JSON key differs from the field name, so SerializedName maps it.
     */
    @SerializedName("drawer_header")
    private String drawerHeader;
    /**
     * Gson reads the nested object, and Room flattens it into this table as the columns
     * popup_show, popup_image, popup_title and popup_content.
     */
    @SerializedName("popup_data")
    @Embedded(prefix = "popup_")
    private PopupData popupData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDrawerHeader() {
        return drawerHeader;
    }

    public void setDrawerHeader(String drawerHeader) {
        this.drawerHeader = drawerHeader;
    }

    public PopupData getPopupData() {
        return popupData;
    }

    public void setPopupData(PopupData popupData) {
        this.popupData = popupData;
    }

    /**
     * Plain holder for the popup; show is the flag the JSON sends alongside the image, title and
     * content.
     */
    public static class PopupData {

        private boolean show;
        private String image;
        private String title;
        private String content;

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
