// Stand-in for the EltaNex SDK's id maker, which the tree lacks: a random device fingerprint, saved
// through the tree's SaveIds.
package com.eltanex.android;

import android.content.Context;

import java.util.UUID;

public class CreateIDs {
    private final SaveIds saveIds;

    CreateIDs(SaveIds saveIds, Context context) {
        this.saveIds = saveIds;
    }

    public void setFingerPrint() {
        saveIds.setFingerPrint(UUID.randomUUID().toString());
    }
}
