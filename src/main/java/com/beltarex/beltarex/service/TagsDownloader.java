package com.beltarex.beltarex.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.beltarex.beltarex.AppController;
import com.beltarex.beltarex.database.AppDatabaseHolder;
import com.beltarex.beltarex.database.dao.TagDao;
import com.beltarex.beltarex.model.Tag;

import java.util.List;

import retrofit2.Response;

public class TagsDownloader extends IntentService {

    private final String TAG = getClass().getSimpleName();
    private TagDao tagDao;

    public TagsDownloader() {
        super("tags_downloader");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Set before the first request, because every page is written through it.
        tagDao = AppDatabaseHolder.getDatabase(getApplicationContext()).tagDao();
        loadTags(0);
    }

    // Loads tags page by page; a full page of 100 means more may follow
    private void loadTags(int offset) {
        // Runs on the service's worker thread: each page is fetched and stored there, before
        // onHandleIntent returns.
        try {
            Response<List<Tag>> response = ((AppController) getApplication()).getApiService()
                    .getTags("id,count,link,name", 100, offset)
                    .execute();
            // A null or empty body stops paging without writing anything. A page
            // shorter than 100 is stored and is the last.
            if (response.body() != null && response.body().size() > 0) {
                tagDao.insertAll(response.body());
                if (response.body().size() == 100) {
                    // Offsets go 0, 100, 200, and so on, matching the page size.
                    loadTags(offset + 100);
                }
            }
        } catch (Exception t) {
            // A failed page is only logged. Earlier pages stay stored, and no later
            // page is requested.
            Log.e(TAG, "onFailure: " + t.getMessage());
        }
    }
}
