package com.misarel.hei.android.update;

import androidx.core.content.FileProvider;

/**
 * The SDK's FileProvider, authority "&lt;package&gt;.fileprovider", paths in res/xml/he_file_paths.xml.
 */
public class HeFileProvider extends FileProvider {
}
