/*
 * Subclasses FileProvider without adding or overriding anything, so it behaves exactly like
 * FileProvider.
 */
package cn.dravilix.app.utils;

import androidx.core.content.FileProvider;

public class VideoProvider extends FileProvider {


}
