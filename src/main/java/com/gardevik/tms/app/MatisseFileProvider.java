package com.gardevik.tms.app;

import android.support.v4.content.FileProvider;

/**
 * The FileProvider of the com.gardevik.tms.fileprovider_mattise authority that the sign screens'
 * camera photos use; a provider class can be declared only once, beside the fileprovider_local one.
 */
public class MatisseFileProvider extends FileProvider {
}
