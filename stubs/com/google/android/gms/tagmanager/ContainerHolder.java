// Stand-in for Google Tag Manager's ContainerHolder (not served on Maven Central): it holds the
// container that TagManager loaded.
package com.google.android.gms.tagmanager;

public class ContainerHolder {

    private final Container container;

    ContainerHolder(Container container) {
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }
}
