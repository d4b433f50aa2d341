package io.branch.indexing;

import io.branch.referral.util.ContentMetadata;

/**
 * Stand-in for Branch's BranchUniversalObject: its content metadata.
 */
public class BranchUniversalObject {

    private final ContentMetadata metadata = new ContentMetadata();

    public ContentMetadata getContentMetadata() {
        return metadata;
    }
}
