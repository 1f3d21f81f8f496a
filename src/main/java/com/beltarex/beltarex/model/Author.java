/*
 * Author record, filled by Gson from the API and saved by Room with id as its key.
 */
package com.beltarex.beltarex.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * A site user, fields "id,name,url,description,link,image,user_email".
 */
@Entity
public class Author {

    /**
     * The key used by AuthorDao.findById and passed to AuthorActivity as the "id" extra.
     */
    @PrimaryKey
    private long id;
    /**
     * May hold HTML; AuthorActivity renders the name and description with Html.fromHtml.
     */
    private String name;
    /**
     * Website address; AuthorActivity hides its website button when this is empty.
     */
    private String url;
    private String description;
    /**
     * Opened by AuthorActivity's external button.
     */
    private String link;
    private String image;
    /**
     * Maps the user_email JSON key; when it is empty, AuthorActivity hides the email button.
     */
    @SerializedName("user_email")
    private String userEmail;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }
}
