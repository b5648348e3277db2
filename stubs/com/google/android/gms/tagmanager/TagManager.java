// Stand-in for Google Tag Manager's TagManager (not served on Maven Central): one per process; it
// "loads" a container by making an empty one under the given id. Nothing is fetched.
package com.google.android.gms.tagmanager;

import android.content.Context;

public class TagManager {

    private static TagManager instance;

    private TagManager() {
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            instance = new TagManager();
        }
        return instance;
    }

    public ContainerHolder loadContainer(String containerId) {
        System.out.println("[TagManager] loadContainer " + containerId);
        return new ContainerHolder(new Container(containerId));
    }
}
