/*
 * Post is both a Room table row and the Gson target for post JSON. SerializedName annotations map
 * API keys such as plain_title and featured_image onto fields, and TypeConverters let Room store
 * the review object and the category and tag id lists. It is Parcelable, writing and reading
 * fields in one fixed order, and it nests ReviewBean and ReviewBarBean for the review data.
 * Because DIFF_CALLBACK compares contents through toString, the toString methods of all three
 * classes affect list updates.
 */
package com.beltarex.beltarex.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.util.DiffUtil;

import com.beltarex.beltarex.database.converter.IntegerListConverter;
import com.beltarex.beltarex.database.converter.ReviewBeanConverter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Entity
public class Post implements Parcelable {

    /**
     * Primary key in the Room table, and the identity used by DIFF_CALLBACK.
     */
    @PrimaryKey
    private long id;
    private String date;
    private String link;
    @SerializedName("author_name")
    private String authorName;
    /**
     * Numeric author id from the JSON author key, distinct from the display name above.
     */
    @SerializedName("author")
    private long authorId;
    @SerializedName("plain_title")
    private String title;
    @SerializedName("plain_excerpt")
    private String excerpt;
    private String format;
    private String video;
    /**
     * Local favourite flag, false by default. It has no SerializedName and is left out of
     * toString, so DIFF_CALLBACK compares it directly.
     */
    private boolean isFav = false;
    /**
     * Room stores these through the named converter classes, since it cannot hold a nested object
     * or a list in a column directly.
     */
    @TypeConverters(ReviewBeanConverter.class)
    private ReviewBean review;
    @TypeConverters(IntegerListConverter.class)
    private List<Integer> categories;
    @TypeConverters(IntegerListConverter.class)
    private List<Integer> tags;
    @SerializedName("featured_image")
    private String image;
    @SerializedName("featured_thumbnail")
    private String thumbnail;
    /**
     * Rebuilds posts from a parcel through the protected parcel constructor.
     */
    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };
    /**
     * Used by the list adapter's diffing. Items are judged by id; contents by the favourite flag
     * and every other field, which toString lists (the review's bars included).
     */
    public static final DiffUtil.ItemCallback<Post> DIFF_CALLBACK = new DiffUtil.ItemCallback<Post>() {
        @Override
        public boolean areItemsTheSame(final Post oldItem, final Post newItem) {
            return oldItem.id == newItem.id;
        }

        @Override
        public boolean areContentsTheSame(
                final Post oldItem, final Post newItem) {
            // A post whose review total goes from "7" to "8" prints a different string, so it
            // counts as changed even though its id is the same.
            return oldItem.isFav == newItem.isFav && oldItem.toString().equals(newItem.toString());
        }
    };

    /**
     * Empty constructor, from which Room and Gson can build an instance before filling its fields.
     */
    public Post() {
    }

    /**
     * Reads must follow writeToParcel's order field for field; reordering either side shifts every
     * later value.
     */
    protected Post(Parcel in) {
        id = in.readLong();
        date = in.readString();
        link = in.readString();
        authorName = in.readString();
        authorId = in.readLong();
        title = in.readString();
        excerpt = in.readString();
        format = in.readString();
        video = in.readString();
        review = in.readParcelable(ReviewBean.class.getClassLoader());
        // Lists come back as ArrayLists of Integer, pairing with writeList below.
        categories = in.readArrayList(Integer.class.getClassLoader());
        tags = in.readArrayList(Integer.class.getClassLoader());
        image = in.readString();
        thumbnail = in.readString();
        // The flag travels as one byte: 1 for true, 0 for false.
        isFav = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(date);
        dest.writeString(link);
        dest.writeString(authorName);
        dest.writeLong(authorId);
        dest.writeString(title);
        dest.writeString(excerpt);
        dest.writeString(format);
        dest.writeString(video);
        // readParcelable in the parcel constructor uses ReviewBean's class loader to find its
        // CREATOR.
        dest.writeParcelable(review, flags);
        dest.writeList(categories);
        dest.writeList(tags);
        dest.writeString(image);
        dest.writeString(thumbnail);
        dest.writeByte((byte) (isFav ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, hence 0.
        return 0;
    }

    /* Getter(s) */
    public long getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getLink() {
        return link;
    }

    public String getAuthorName() {
        return authorName;
    }

    public long getAuthorId() {
        return authorId;
    }

    public String getTitle() {
        return title;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getFormat() {
        return format;
    }

    public String getVideo() {
        return video;
    }

    public ReviewBean getReview() {
        return review;
    }

    public List<Integer> getCategories() {
        return categories;
    }

    public List<Integer> getTags() {
        return tags;
    }

    public String getImage() {
        return image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /* Setter(s) */
    public void setId(long id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setReview(ReviewBean review) {
        this.review = review;
    }

    public void setCategories(List<Integer> categories) {
        this.categories = categories;
    }

    public void setTags(List<Integer> tags) {
        this.tags = tags;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    /**
     * Omits isFav. The output doubles as the content fingerprint in DIFF_CALLBACK, so any field
     * added here changes what counts as an update.
     */
    @Override
    public String toString() {
        return "Post{" +
                "id=" + id +
                ", date='" + date + '\'' +
                ", link='" + link + '\'' +
                ", authorName='" + authorName + '\'' +
                ", authorId=" + authorId +
                ", title='" + title + '\'' +
                ", excerpt='" + excerpt + '\'' +
                ", format='" + format + '\'' +
                ", video='" + video + '\'' +
                ", review=" + review +
                ", categories=" + categories +
                ", tags=" + tags +
                ", image='" + image + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                '}';
    }

    /**
     * A single review bar with its description and rate.
     */
    public static class ReviewBarBean implements Parcelable {

        /**
         * JSON key desc maps to title and rate maps to number. Both stay strings, so the rate is
         * not parsed here.
         */
        @SerializedName("desc")
        private String title;
        @SerializedName("rate")
        private String number;

        /**
         * Parcel order is title, then number, matching writeToParcel.
         */
        protected ReviewBarBean(Parcel in) {
            title = in.readString();
            number = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(number);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ReviewBarBean> CREATOR = new Creator<ReviewBarBean>() {
            @Override
            public ReviewBarBean createFromParcel(Parcel in) {
                return new ReviewBarBean(in);
            }

            @Override
            public ReviewBarBean[] newArray(int size) {
                return new ReviewBarBean[size];
            }
        };

        /**
         * Printed inside ReviewBean's bars list, so a bar's text feeds Post's content comparison.
         */
        @Override
        public String toString() {
            return "PenciReviewMoreBean{" +
                    "title='" + title + '\'' +
                    ", number='" + number + '\'' +
                    '}';
        }

        /* Getter(s) */
        public String getTitle() {
            return title;
        }

        public String getNumber() {
            return number;
        }
    }

    /**
     * Review of a post: total score, review bars and extra data.
     */
    public static class ReviewBean implements Parcelable {

        /**
         * Total score, kept as a string.
         */
        private String total;
        private List<ReviewBarBean> bars;
        private String data;

        protected ReviewBean(Parcel in) {
            total = in.readString();
            // createTypedArrayList pairs with writeTypedList in writeToParcel and rebuilds each
            // bar through ReviewBarBean.CREATOR.
            bars = in.createTypedArrayList(ReviewBarBean.CREATOR);
            data = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(total);
            dest.writeTypedList(bars);
            dest.writeString(data);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ReviewBean> CREATOR = new Creator<ReviewBean>() {
            @Override
            public ReviewBean createFromParcel(Parcel in) {
                return new ReviewBean(in);
            }

            @Override
            public ReviewBean[] newArray(int size) {
                return new ReviewBean[size];
            }
        };

        /* Getter(s) */
        public String getTotal() {
            return total;
        }

        public List<ReviewBarBean> getBars() {
            return bars;
        }

        /* Setter(s) */
        public void setTotal(String total) {
            this.total = total;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setBars(List<ReviewBarBean> bars) {
            this.bars = bars;
        }

        /**
         * Part of Post.toString, so a change to total, bars or data marks the post's content as
         * changed.
         */
        @Override
        public String toString() {
            return "ReviewBean{" +
                    "total='" + total + '\'' +
                    ", bars=" + bars +
                    ", data=" + data +
                    '}';
        }
    }
}
