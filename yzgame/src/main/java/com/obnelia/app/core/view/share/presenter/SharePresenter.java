/*
 * Forwards share-page and share-record requests to its own ShareRequest, passing the caller's
 * callback through unchanged. When onStart, onSuccess and onError fire, and with what data, is
 * decided by ShareRequest, not here.
 */
package com.obnelia.app.core.view.share.presenter;

import com.obnelia.app.core.data.model.SharePageData;
import com.obnelia.app.core.data.model.ShareRecordDay;
import com.obnelia.app.network.request.ShareRequest;

import java.util.List;

public class SharePresenter {
    private ShareRequest repository = new ShareRequest();

    public void loadPage(SharePageCallback callback) {
        repository.getSharePage(callback);
    }

    /**
     * The page number goes to ShareRequest as given, with no range check here.
     */
    public void loadRecords(int page, ShareListCallback callback) {
        repository.getShareList(page, callback);
    }

    public interface SharePageCallback {
        void onStart();
        void onSuccess(SharePageData data);
        void onError(String message);
    }

    public interface ShareListCallback {
        void onStart();
        void onSuccess(List<ShareRecordDay> records);
        void onError(String message);
    }
}
