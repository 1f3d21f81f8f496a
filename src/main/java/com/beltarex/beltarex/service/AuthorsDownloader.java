package com.beltarex.beltarex.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.beltarex.beltarex.AppController;
import com.beltarex.beltarex.database.AppDatabaseHolder;
import com.beltarex.beltarex.database.dao.AuthorDao;
import com.beltarex.beltarex.model.Author;

import java.util.List;

import retrofit2.Response;

public class AuthorsDownloader extends IntentService {

    private final String TAG = getClass().getSimpleName();
    private AuthorDao authorDao;

    public AuthorsDownloader() {
        super("authors_downloader");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Set before the first request, because every page is written through it.
        authorDao = AppDatabaseHolder.getDatabase(getApplicationContext()).authorDao();
        loadAuthors(0);
    }

    // Loads authors page by page; a full page of 100 means more may follow
    private void loadAuthors(int offset) {
        // Runs on the service's worker thread: each page is fetched and stored there, before
        // onHandleIntent returns.
        try {
            Response<List<Author>> response = ((AppController) getApplication()).getApiService()
                    .getUsers("id,name,url,description,link,image,user_email", 100, offset)
                    .execute();
            // A null or empty body stops paging without writing anything. A page
            // shorter than 100 is stored and is the last.
            if (response.body() != null && response.body().size() > 0) {
                authorDao.insertAll(response.body());
                if (response.body().size() == 100) {
                    // Offsets go 0, 100, 200, and so on, matching the page size.
                    loadAuthors(offset + 100);
                }
            }
        } catch (Exception t) {
            // A failed page is only logged. Earlier pages stay stored, and no later
            // page is requested.
            Log.e(TAG, "onFailure: " + t.getMessage());
        }
    }
}
