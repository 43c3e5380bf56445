// Stand-in for the outside image loader's start listener: told when a request starts a download.
package com.guardanis.imageloader;

public interface CADownloadStartListener {
    void onDownloadStarted();
}
