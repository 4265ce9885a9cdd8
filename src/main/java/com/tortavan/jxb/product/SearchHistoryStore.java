package com.tortavan.jxb.product;

import android.content.Context;

import com.tortavan.jxb.model.FileStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * The product search history kept on the device (a file under the app's files directory), newest
 * query first, each query once.
 */
public class SearchHistoryStore {
    private static final String FILE_NAME = "PRODUCT_SEARCH_HISTORY";
    private final Context context;
    private final FileStorage storage = new FileStorage();

    private SearchHistoryStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SearchHistoryStore getInstance(Context context) {
        return new SearchHistoryStore(context);
    }

    public List<String> getAll() {
        return storage.loadList(context, FILE_NAME);
    }

    public void add(String query) {
        ArrayList<String> list = storage.loadList(context, FILE_NAME);
        list.remove(query);
        list.add(0, query);
        storage.saveObject(context, list, FILE_NAME);
    }

    public void clear() {
        storage.saveObject(context, new ArrayList<String>(), FILE_NAME);
    }
}
