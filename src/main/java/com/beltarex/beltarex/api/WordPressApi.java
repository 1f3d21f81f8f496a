/*
 * Declares the Retrofit calls to a WordPress REST API for categories, posts, authors, tags, users
 * and comments. Lists are paged by per_page plus offset, so page n of size k uses offset (n - 1) *
 * k; for example, page 3 of 10 uses offset 20. Categories and post lists return RxJava
 * Observables, and the other calls return plain Retrofit Calls.
 */
package com.beltarex.beltarex.api;

import com.beltarex.beltarex.model.Author;
import com.beltarex.beltarex.model.Category;
import com.beltarex.beltarex.model.Comment;
import com.beltarex.beltarex.model.Post;
import com.beltarex.beltarex.model.Tag;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WordPressApi {
    /**
     * Categories, tags and users are sorted by id, so paging with offset walks them in a stable
     * order.
     */
    @GET("categories?orderby=id")
    Observable<List<Category>> getCategories(@Query("fields") String fields,
        @Query("per_page") int perPage);

    /**
     * Retrofit leaves out query parameters whose value is null, so passing null for category or
     * tag drops that filter.
     */
    @GET("posts")
    Observable<ArrayList<Post>> getPosts(@Query("categories") String category, @Query("tags") String tag,
            @Query("fields") String fields, @Query("per_page") int limit, @Query("offset") int skip);

    /**
     * The id is a String here, but a long in getAuthor.
     */
    @GET("posts/{id}")
    Call<Post> getPost(@Path("id") final String id,
            @Query("fields") String fields);

    @GET("users/{id}")
    Call<Author> getAuthor(@Path("id") final long id,
        @Query("fields") String fields);

    /**
     * The text is sent as the search parameter. Paging uses per_page and offset.
     */
    @GET("posts")
    Call<List<Post>> searchPosts(@Query("search") final String query,
            @Query("fields") String fields, @Query("per_page") int limit, @Query("offset") int skip);

    /**
     * Filters by any mix of category, tag and author ids; the same null-omission rule applies to
     * each.
     */
    @GET("posts")
    Call<List<Post>> getPostsByAuthor(@Query("categories") String categoryId,
            @Query("tags") String tagId,
            @Query("author") String authorId,
            @Query("fields") String fields,
            @Query("per_page") int limit,
            @Query("offset") int skip);

    @GET("tags?orderby=id")
    Call<List<Tag>> getTags(@Query("fields") String fields,
            @Query("per_page") int perPage,
            @Query("offset") int skip);

    @GET("comments")
    Call<List<Comment>> getComments(@Query("post") final long postId,
            @Query("fields") String fields, @Query("per_page") int limit, @Query("offset") int skip);

    /**
     * Sent as a form-encoded body, not as JSON, with the post id and the commenter's name, email
     * and text.
     */
    @POST("comments")
    @FormUrlEncoded
    Call<Comment> postComment(@Field("post") final long postId,
        @Field("author_name") String authorName,
        @Field("author_email") String authorEmail,
        @Field("content") String content);

    @GET("users?orderby=id")
    Call<List<Author>> getUsers(@Query("fields") String fields,
        @Query("per_page") int perPage,
        @Query("offset") int skip);
}
