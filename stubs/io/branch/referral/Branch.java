package io.branch.referral;

import android.net.Uri;
import android.util.Log;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

/**
 * Stand-in for Branch's session: a link's query parameters become the universal object's metadata;
 * no link gives no object, and a link that has no query part (not hierarchical) gives an error.
 */
public class Branch {

    private static final Branch INSTANCE = new Branch();

    public static Branch getInstance() {
        return INSTANCE;
    }

    /**
     * Link metadata is read from the query string with no network call, while Branch resolves a
     * link's data from its servers.
     */
    public void initSession(BranchUniversalReferralInitListener listener, Uri data) {
        Log.d("Branch", "initSession " + data);
        if (data == null) {
            listener.onInitFinished(null, null, null);
        } else if (data.isOpaque()) {
            listener.onInitFinished(null, null, new BranchError("Not a hierarchical link: " + data, -113));
        } else {
            BranchUniversalObject object = new BranchUniversalObject();
            for (String name : data.getQueryParameterNames()) {
                object.getContentMetadata().getCustomMetadata().put(name, data.getQueryParameter(name));
            }
            listener.onInitFinished(object, new LinkProperties(), null);
        }
    }

    public interface BranchUniversalReferralInitListener {

        void onInitFinished(BranchUniversalObject branchUniversalObject, LinkProperties linkProperties, BranchError error);
    }
}
